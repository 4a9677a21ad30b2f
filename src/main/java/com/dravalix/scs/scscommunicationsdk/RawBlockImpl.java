/*
 * Describes one block of event memory read from a cooler. Package-private setters fill its
 * address, timestamp, status, protocol version, CRC, data and read-state flags one at a time, and
 * toString reports them. Equality and hashing depend on startAddress, which setAddress can still
 * change. A block's address must therefore be set before the block goes into a HashSet or is used
 * as a HashMap key, because changing it afterwards leaves the block in the wrong bucket.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * An event memory block. Equality and hash use only startAddress.
 */
final class RawBlockImpl implements RawBlock {

    private int startAddress;
    private long rawTimestamp;
    private int status;
    private int protocolVersion;
    private int dataCrc;

    private boolean crcError = false;
    //never set, always reported as false
    private boolean headerClockError = false;
    /**
     * setData stores the caller's array reference without copying it, so later writes to that
     * array show through this block.
     */
    private byte data[];
    private boolean firstBlockToRead;
    private boolean dataChangedDuringRead;
    private boolean downloadComplete;
    final void setAddress(int startAddress) {
        this.startAddress = startAddress;
    }
    final void setTimestamp(long rawTimestamp) {
        this.rawTimestamp = rawTimestamp;
    }
    final void setStatus(int status) {
        this.status = status;
    }
    final void setVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
    final void setCrc(int dataCrc) {
        this.dataCrc = dataCrc;
    }
    final void setCrcError(boolean crcError) {
        this.crcError = crcError;
    }
    final void setData(byte[] data) {
        this.data = data;
    }
    /**
     * This setter stores firstBlockToRead despite its name, and toString prints the value as
     * isFirstBlockToRead.
     */
    final void setVerifyAfterRead(boolean firstBlockToRead) {
        this.firstBlockToRead = firstBlockToRead;
    }
    final void setModified(boolean dataChangedDuringRead) {
        this.dataChangedDuringRead = dataChangedDuringRead;
    }
    final void setComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    /**
     * Two blocks at the same address are equal even when their data or CRC differ.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RawBlockImpl that = (RawBlockImpl) o;
        return startAddress == that.startAddress;
    }

    @Override
    public final int hashCode() {
        // The hash is startAddress itself, which agrees with equals, so blocks at different
        // addresses always get different hash codes.
        return startAddress;
    }

    @Override
    public final String toString() {
        // The data array is left out of this text, so two blocks that print the same can still
        // hold different bytes.
        return "SCSEventBlock{" +
                "startAddress=" + startAddress +
                ", rawTimestamp=" + rawTimestamp +
                ", status=" + status +
                ", protocolVersion=" + protocolVersion +
                ", dataCrc=" + dataCrc +
                ", crcError=" + crcError +
                ", headerClockError=" + headerClockError +
                ", isFirstBlockToRead=" + firstBlockToRead +
                ", dataChangedDuringRead=" + dataChangedDuringRead +
                ", downloadComplete=" + downloadComplete +
                '}';
    }
}
