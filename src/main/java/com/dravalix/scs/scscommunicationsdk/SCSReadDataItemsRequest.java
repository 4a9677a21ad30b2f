/*
 * Request naming the data items to read as a list of strings that can be replaced through
 * setDataItems.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSReadDataItemsRequest extends SCSRequest {
    List<String> getDataItems();

    void setDataItems(List<String> dataItems);
}
