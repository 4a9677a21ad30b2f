/*
 * Contract for parameter values that take a text value and raw bytes.
 */
package com.dravalix.scs.scscommunicationsdk;

interface ParameterValue {

    String getId();
    void setValue(String value);
    void setRawBytes(byte[] rawBytes);
    int getIndex();
    int getDataOffset();

}
