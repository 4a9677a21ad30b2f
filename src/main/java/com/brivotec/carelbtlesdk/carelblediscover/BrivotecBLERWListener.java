/*
 * Callback receiving RX bytes; onRXChanged may throw InterruptedException.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

/**
 * RW Listener.
 */
public interface BrivotecBLERWListener {

    public void onRXChanged(byte[] data) throws InterruptedException;
}
