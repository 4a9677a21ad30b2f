/*
 * Adds progress reporting to the binary callback: record index, record total and a label.
 */
package com.zendeto.androidlelibrary.ifsa.callback;

public interface WSBinaryProgressCallback extends WSBinaryCallback {
	public void onProgress(int currentRecordIndex, int totalRecords, String msgLabel);
}
