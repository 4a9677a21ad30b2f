package com.dravalix.scs.scscommunicationsdk;

/**
 * Message code 6, a 12-byte payload, not extended, timeout 0. The state starts at 1 and is
 * volatile because other threads may read it.
 */
final class ReadBeaconConfigurationRequest extends BaseRequest implements SCSReadBeaconConfigurationRequest, RequestHeader {

    ReadBeaconConfigurationRequest(SCSReadBeaconConfigurationRequestBuilder builder) {
        super(builder.target, builder.sequenceNumber, false, 0, 0, "ReadBeaconConfigurationRequest");
    }

    @Override
    public final long getTimeout() {
        return super.getTimeout();
    }


    final int getState() {
        return state;
    }

    final void setState(int state) {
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
