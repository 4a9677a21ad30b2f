/*
 * Callback for reporting a scan error or requesting that a scan start.
 */
package com.melretia.frigoglass.barcode;

public interface BarcodeCallback {

    void onError();

    void startScan();
}
