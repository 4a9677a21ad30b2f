/*
 * Same grouping of Context, UTC period time and raw bytes as InputData, but paired with a
 * SyncDataBase instead of a SyncData; the sync data and raw bytes start null until set.
 */
package com.dordelix.model.cloud;

import android.content.Context;

import java.util.Date;

public class InputDataBase {

	private Date periodTimeUTC;
	private Context context;
	private SyncDataBase syncDataBase = null;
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

	public SyncDataBase getSyncDataBase() {
		return syncDataBase;
	}

	/**
	 * Unlike the other setters, this one returns the instance, so setting the SyncDataBase can be
	 * chained.
	 */
	public InputDataBase setSyncDataBase(SyncDataBase syncDataBase) {
		this.syncDataBase = syncDataBase;

		return this;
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
