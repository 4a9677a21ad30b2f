/*
 * Extends the cooler callback with two results. A data-item read delivers a status, a message and
 * responses keyed by String. A parameter write delivers a success flag.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Map;

public interface SCSCoolerDataItemsCallback extends SCSCoolerCallback {
    void onSCSCoolerDataItemsRequestComplete(String coolerName,
                                             int statusCode,
                                             String messageToDisplay,
                                             Map<String, SCSDataItemResponse> dataItemResponseMap);

    void onSCSCoolerWriteParameterRequestComplete(String coolerName, boolean parameterWrittenSuccessfully);
}
