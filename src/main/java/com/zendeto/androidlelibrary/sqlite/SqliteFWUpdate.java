/*
 * Holds one firmware update record per row of the FWUpdate table. GetColumnValues turns the fields
 * into column values, fetch fills an instance from the current cursor row, and getFWUpdateHistory
 * runs a caller-written query and applies fetch to each row. Fields start with non-null defaults,
 * so a record saved before all setters are called writes empty strings and zeros rather than
 * nulls. Column names are repeated as string literals in GetColumnValues and fetch, and they must
 * match each other and the table.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqliteFWUpdate extends SQLiteModel<SqliteFWUpdate> {

	/**
	 * Values for the status field; a new record has status 0, which equals DFU_NO_ACTION.
	 */
	public static final int DFU_NO_ACTION = 0;
	public static final int DFU_SUCCESSFUL = 1;
	public static final int DFU_UNSUCCESSFUL = 2;

	private static final String TAG = "SqliteFWUpdate";

	private String deviceSN = "";
	private String deviceMac = "";
	private String staticMac = "";
	/**
	 * Starts at 1, not 0, unlike the other numeric fields.
	 */
	private int retryAttempts = 1;
	private int rssi = 0;
	private int status = 0;
	private float oldFW = 0.0f;
	private float newFW = 0.0f;
	private String message = "";
	private long dateTime = 0;
	private boolean isUploaded = false;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getStaticMac() {
        return staticMac;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getOldFW() {
        return oldFW;
    }

    public void setOldFW(float oldFW) {
        this.oldFW = oldFW;
    }

    public float getNewFW() {
        return newFW;
    }

    public void setNewFW(float newFW) {
        this.newFW = newFW;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

	// Abstract Methods
	@Override
	protected ContentValues GetColumnValues() {
		ContentValues values = new ContentValues();
		values.put("deviceSN", deviceSN);
		values.put("deviceMAC", deviceMac);
		values.put("staticMAC", staticMac);
		values.put("retryAttempts", retryAttempts);
		values.put("rssi", rssi);
		values.put("oldFW",oldFW);
		values.put("newFW",newFW);
		values.put("status",status);
		values.put("message",message);
		// The dateTime field is stored in the column updateDateTime, and fetch reads it back from
		// there into dateTime.
		values.put("updateDateTime",dateTime);
		// Stored as 1 or 0; fetch maps only 1 back to true.
		values.put("isUploaded",isUploaded ? 1 : 0);
		return values;
	}

	@Override
	protected SqliteFWUpdate create() {
		return new SqliteFWUpdate();
	}

	@Override
	protected String getKeyColumn() {
		return "Id";
	}

	@Override
	protected String getTableName() {
		return "FWUpdate";
	}

	@Override
	protected void fetch(SqliteFWUpdate sqliteFWUpdate, Cursor cursor) {
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
		// cursor. Any query whose rows reach here must therefore select all twelve columns read
		// below, including Id.
		sqliteFWUpdate.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
		sqliteFWUpdate.setDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("deviceSN")));
		sqliteFWUpdate.setDeviceMac(cursor.getString(cursor.getColumnIndexOrThrow("deviceMAC")));
		sqliteFWUpdate.setStaticMac(cursor.getString(cursor.getColumnIndexOrThrow("staticMAC")));
		sqliteFWUpdate.setRetryAttempts(cursor.getInt(cursor.getColumnIndexOrThrow("retryAttempts")));
		sqliteFWUpdate.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("rssi")));
		sqliteFWUpdate.setOldFW(cursor.getFloat(cursor.getColumnIndexOrThrow("oldFW")));
		sqliteFWUpdate.setNewFW(cursor.getFloat(cursor.getColumnIndexOrThrow("newFW")));
		sqliteFWUpdate.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
		sqliteFWUpdate.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
		sqliteFWUpdate.setDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("updateDateTime")));
		sqliteFWUpdate.setUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")) == 1);
	}

	// Runs the given query and maps every resulting row to an SqliteFWUpdate
	public synchronized List<SqliteFWUpdate> getFWUpdateHistory(Context context, String selectQuery){
		// This list is returned in every case, so a null context or a failure yields whatever rows
		// were mapped before it, possibly none.
		List<SqliteFWUpdate> fixData = new ArrayList<>();
		if (context != null) {
			try {
				// If opening the database fails, the outer catch logs the error and the list stays
				// empty.
				SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
				Cursor c = null;
				try {
					// rawQuery gets no bind arguments, so selectQuery must be complete SQL with
					// any values already written into it.
					c = db.rawQuery(selectQuery, null);
					// On an empty result isAfterLast is true at once, so the loop is skipped and
					// an empty list is returned.
					c.moveToFirst();
					while (!c.isAfterLast()) {
						SqliteFWUpdate fwUpdate = new SqliteFWUpdate();
						// fetch fills the new object, not this one; this instance is only used to
						// call it.
						fetch(fwUpdate, c);
						fixData.add(fwUpdate);
						c.moveToNext();
					}

				} catch (OutOfMemoryError err) {
					MyBugfender.Log.e(TAG, err);
				} catch (Exception ex) {
					MyBugfender.Log.e(TAG, ex);
				} finally {
					// c is still null if rawQuery threw, hence the check; otherwise the cursor is
					// closed on every path.
					if (c != null) {
						c.close();
					}
				}
			} catch (Exception ex) {
				MyBugfender.Log.e(TAG, ex);
			}
		}

		return fixData;
	}

	@Override
	public String toString() {
		return "SqliteFWUpdate{" +
				"id=" + id +
				", DeviceSN='" + deviceSN + '\'' +
				", DeviceMAC='" + deviceMac + '\'' +
				", StaticMAC=" + staticMac +
				", RetryAttempts='" + retryAttempts + '\'' +
				", RSSI='" + rssi + '\'' +
				", Status='" + status + '\'' +
				", OLDFW='" + oldFW + '\'' +
				", NEWFW='" + newFW + '\'' +
				", Message='" + message + '\'' +
				", DateTime=" + dateTime +
				", isUploaded=" + isUploaded +
				'}';
	}
}
