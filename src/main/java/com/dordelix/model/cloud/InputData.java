/*
 * Groups the inputs for one operation: an Android Context, a UTC period time, a SyncData and an
 * optional raw byte array. sync data and raw bytes start null until set.
 */
package com.dordelix.model.cloud;

import android.content.Context;

import java.util.Date;

public class InputData {

	private Date periodTimeUTC;
	/**
	 * Holding a Context keeps it reachable for as long as this object is.
	 */
	private Context context;
	private SyncData syncData = null;
	private byte[] rawData = null;

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public SyncData getSyncData() {
		return syncData;
	}

	public void setSyncData(SyncData syncData) {
		this.syncData = syncData;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public Date getPeriodTimeUTC() {
		return periodTimeUTC;
	}

	public void setPeriodTimeUTC(Date periodTimeUTC) {
		this.periodTimeUTC = periodTimeUTC;
	}    

}
