/*
 * Describes a non-extended request with message code 6 and a 12-byte payload, built from its
 * builder through BaseRequest, and carries a volatile stage that starts at 1 and that getStage and
 * setStage read and replace.
 */
package com.dravalix.scs.scscommunicationsdk;

final class BeaconConfigurationRequestImpl extends BaseRequest implements SCSReadBeaconConfigurationRequest, RequestHeader {

    BeaconConfigurationRequestImpl(SCSReadBeaconConfigurationRequestBuilder builder) {
        super(builder, "BeaconConfigurationRequestImpl");
    }

    @Override
    public final long getTimeout() {
        return super.getTimeout();
    }


    final int getStage() {
        return state;
    }

    final void setStage(int state) {
        this.state = state;
    }

    private volatile int state = 1;

    @Override
    public final int getMessageCode() {
        return 6;
    }

    @Override
    public final int getPayloadLength() {
        return 12;
    }

    @Override
    public final boolean isExtended() {
        return false;
    }
}
