package com.dravalix.scs.scscommunicationsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Request reading a list of cooler data items.
 */
class ReadDataItemsRequestImpl
    extends BaseRequest
    implements SCSReadDataItemsRequest, RequestHeader {


    /**
     * Create the request instance
     * @param builder The builder containing the required data items.
     */
    ReadDataItemsRequestImpl(SCSReadDataItemsRequestBuilder builder) {
        super(builder, "ReadDataItemRequest");
        this.dataItems = builder.getDataItems();
        // With cooler status requested, skipEmpty is true. Nothing shown reads it.
        skipEmpty = builder.isCoolerStatusRequested();
    }

    /**
     * For subclasses. This constructor leaves dataItems null, so the base getDataItems returns
     * null; subclasses override it.
     */
    ReadDataItemsRequestImpl(TimedRecord builder, String requestName)
    {
        super(builder, requestName);
    }


    @Override
    public long getTimeout() {
        return super.getTimeout();
    }

    /**
     * The field is read from the builder only, so set values are ignored.
     */
    @Override
    public void setDataItems(List<String> dataItems) {
        // data items are taken from the builder; setting them has no effect
    }

    @Override
    public List<String> getDataItems() {
        return dataItems;
    }
    final DataItem getCurrentItem() {
        return currentItem;
    }

    private DataItem currentItem;

    final List<DataItem> getItems() { return items; }



    final void setCurrentItem(DataItem currentItem) {
        this.currentItem = currentItem;
    }

    private List<String> dataItems;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ReadDataItemsRequestImpl that = (ReadDataItemsRequestImpl) o;

        // Compares getDataItems(), which a subclass may override. A null list throws here.
        return getDataItems().equals(that.getDataItems());

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 89 * result + getDataItems().hashCode();
        return result;
    }

    @Override
    public final int getMessageCode() {
        return 1;
    }

    @Override
    public final int getPayloadLength() {
        return 12;
    }

    @Override
    public boolean isExtended() { return false; }

    /**
     * Volatile, so the current stage of the read is visible to other threads.
     */
    volatile int stage = 0;
    int itemIndex = 0;
    private final List<DataItem> items = new ArrayList<>();
    private boolean skipEmpty;
}
