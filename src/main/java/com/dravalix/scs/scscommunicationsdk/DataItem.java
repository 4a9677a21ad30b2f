package com.dravalix.scs.scscommunicationsdk;

/**
 * A data item read from a cooler register, filled in from raw bytes and a string value.
 */
interface DataItem {

    String getName();
    void setValue(String value);
    void setRawValue(byte[] rawBytes);
    int getAddress();
    int getLength();

}
