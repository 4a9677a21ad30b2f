package com.dravalix.scs.scscommunicationsdk;

import java.util.Map;

public interface SCSCoolerDataItemsCallback extends SCSCoolerCallback {
    /**
     * Map keys are data item ids, matching those requested through SCSReadDataItemsRequest.
     */
    void onSCSCoolerDataItemsRequestComplete(String macAddress,
                                             int requestId,
                                             String messageToDisplay,
                                             Map<String, SCSDataItemResponse> dataItemResponseMap);

    void onSCSCoolerWriteParameterRequestComplete(String macAddress, boolean parameterWrittenSuccessfully);
}
