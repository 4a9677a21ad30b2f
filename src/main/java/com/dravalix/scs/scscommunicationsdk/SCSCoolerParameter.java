/*
 * Parameter descriptor that repeats the data-item getters and adds writability, float bounds and a
 * list of discrete values as strings.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSCoolerParameter extends SCSCoolerDataItem {
    String getId();

    String getDisplayName();

    String getUnits();

    boolean isWriteable();

    float getMinValue();

    float getMaxValue();

    List<String> getDiscreteValues();

    double getPrecision();
}
