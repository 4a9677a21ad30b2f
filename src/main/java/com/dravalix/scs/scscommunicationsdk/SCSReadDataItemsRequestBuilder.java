package com.dravalix.scs.scscommunicationsdk;

import java.util.Iterator;
import java.util.List;

/**
 * A SCSReadDataItemsRequestBuilder is a helper builder class that can be used by a consuming application to build a
 * properly constructed SCSReadDataItemsRequest. It uses the builder pattern and the builder methods each return the
 * builder to allow chaining of the builder methods.
 */
public final class SCSReadDataItemsRequestBuilder extends TimedRecord {

    private List<String> dataItems;
    private boolean coolerStatusRequested;

    public SCSReadDataItemsRequestBuilder(String mac, Long creationTime, boolean fullAccess, int idleDisconnectSeconds) {
        super(mac, creationTime, fullAccess, idleDisconnectSeconds);
    }

    /**
     * Request the cooler to read a series of data items from the cooler.  Builder requestReadDataItems resets the
     * same-named values in the resulting SCSReadDataItemsRequest object to that given in the parameter.
     *
     * @param dataItems A list of String Ids representing the Ids of the data items whose values are to be returned
     * @return The SCSReadDataItemsRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSReadDataItemsRequestBuilder requestReadDataItems(List<String> dataItems) {
        // Blank and null ids are removed from the caller's own list through its iterator, so the
        // list passed in is changed in place and must be mutable. An unmodifiable list such as one
        // from Arrays.asList or List.of throws UnsupportedOperationException here, and a null list
        // throws NullPointerException.
        for (Iterator<String> iterator = dataItems.iterator(); iterator.hasNext(); ) {
            String item = iterator.next();
            if (item == null || item.equals("")) {
                iterator.remove();
            }
        }
        // The builder keeps a reference to the caller's list rather than a copy, so later changes
        // to that list by the caller still show through the builder.
        this.dataItems = dataItems;
        return this;
    }

    /**
     * Request the cooler status along with the data items.
     *
     * @param isEnabled       true to request the cooler status, false otherwise
     * @return The SCSReadDataItemsRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSReadDataItemsRequestBuilder requestCoolerStatus(boolean isEnabled) {
        this.coolerStatusRequested = isEnabled;
        return this;
    }

    /**
     * Build the SCSReadDataItemsRequest and return it.
     *
     * @return The SCSReadDataItemsRequestObject containing all of the values requested
     */
    public final SCSReadDataItemsRequest build() {
        // A request needs at least one id. A list left empty after blank ids are stripped, or a
        // build() without any call to requestReadDataItems, fails here with IllegalStateException.
        if (dataItems == null || dataItems.isEmpty()) {
            throw new IllegalStateException();
        }
        return new ReadDataItemsRequestImpl(this);
    }

    final List<String> getDataItems() {
        return dataItems;
    }

    final boolean isCoolerStatusRequested() {
        return coolerStatusRequested;
    }
}
