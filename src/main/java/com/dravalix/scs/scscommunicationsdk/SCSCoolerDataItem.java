/*
 * Common descriptor of parameters and peripherals. It is Parcelable, so Android Bundles and
 * Intents can carry it.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.os.Parcelable;

public interface SCSCoolerDataItem extends Parcelable {
    String getId();

    String getDisplayName();

    String getUnits();

    double getPrecision();
}
