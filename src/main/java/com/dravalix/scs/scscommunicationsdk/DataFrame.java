package com.dravalix.scs.scscommunicationsdk;

/**
 * Plain mutable holder for one message frame. All the flags start false.
 */
final class DataFrame {
    boolean extended = false;
    boolean deferred = false;
    boolean compressed = false;
    boolean acknowledged = false;
    boolean retry = false;
    long timestamp;
    int sequence;
    int messageCode;
    byte[] payload;
    int payloadLength;
    int timeout;
}
