/*
 * Reads store hours as a data-item request that, unlike its parent, keeps a settable, initially
 * empty item list and reports itself as extended. Its dataItems field is separate from the
 * parent's private one, and because the parent's equals and hashCode call getDataItems, they use
 * this list too.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Request reading the store hours data items.
 */
final class ReadStoreHoursRequestImpl
    extends ReadDataItemsRequestImpl
    implements SCSReadStoreHoursRequest, RequestHeader {

    ReadStoreHoursRequestImpl(SCSReadStoreHoursRequestBuilder builder) {
        // The TimedRecord constructor leaves the parent's own list null; this class's list is used
        // instead.
        super(builder, "ReadStoreHoursRequest");
    }

    @Override
    public final DeviceIdentifier getTarget() {
        return super.getTarget();
    }

    @Override
    public final List<String> getDataItems() {
        return dataItems;
    }

    @Override
    public final void setDataItems(List<String> dataItems) {
        // Must not be null, since equals and hashCode call methods on the list.
        this.dataItems = dataItems;
    }

    @Override
    public final long getTimeout() {
        return super.getTimeout();
    }


    private List<String> dataItems = new ArrayList<>();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ReadStoreHoursRequestImpl that = (ReadStoreHoursRequestImpl) o;

        return getDataItems().equals(that.getDataItems());

    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 89 * result + getDataItems().hashCode();
        return result;
    }

    @Override
    public final boolean isExtended() {
        return true;
    }
}
