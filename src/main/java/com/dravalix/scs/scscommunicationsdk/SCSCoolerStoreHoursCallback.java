/*
 * Extends the cooler callback with the store hours read from a cooler and a notice when writing
 * them finishes.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSCoolerStoreHoursCallback extends SCSCoolerCallback {
    void onSCSGetStoreHoursRequestComplete(String coolerName, List<SCSStoreHours> storeHoursList);

    void onSCSCoolerWriteStoreHoursComplete(String coolerName);
}
