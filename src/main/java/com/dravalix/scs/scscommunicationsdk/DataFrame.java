package com.dravalix.scs.scscommunicationsdk;

/**
 * Plain mutable holder for one 1024-byte memory block read from the cooler: its 16-byte header
 * values and its 1008 data bytes. All the flags start false.
 */
final class DataFrame {
    int address;
    long timestamp;
    int status;
    int version;
    int crc;
    boolean crcError = false;
    byte[] data;
    boolean verifyAfterRead = false;
    boolean modified = false;
    boolean complete = false;
    boolean inFuture = false;
}
