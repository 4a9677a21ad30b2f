/*
 * Holds one row of the FailAssignedDevice table: smart device, cooler, technical and store ids,
 * MAC address, association time, response text and failure time. The SQLiteModel overrides map
 * each field to the column of the same name, keyed by Id, and fetch copies one cursor row back
 * into a model. getChildDataList and readFirstColumnList run a caller-supplied SQL string on the
 * readable database from SQLiteHelper and turn the rows into models or strings. Neither read
 * method throws: errors are logged under TAG and whatever list was built so far is returned.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteFailAssignedDeviceModel extends SQLiteModel<SqLiteFailAssignedDeviceModel> {

    /**
     * Log tag passed with every exception or error caught in this class.
     */
    private static final String TAG = "SqLiteFailAssignedDevic";

	/**
	 * Stored in an integer column; while unset it is 0, and 0 is what GetColumnValues writes.
	 */
	private int SmartDeviceId;
    private String CoolerId;
    private String TechnicalId;
    private String MacAddress;
    private int StoreId;
    /**
     * Date and time values are kept as plain strings and are written and read back unchanged, so
     * no format is checked or converted here.
     */
    private String AssociatedOn;
    private String Response;
    private String FailDateTime;

    public String getTechnicalId() {return TechnicalId;}

    public void setTechnicalId(final String technicalId) {TechnicalId = technicalId;}

    public int getSmartDeviceId() {return SmartDeviceId;}

    public void setSmartDeviceId(final int smartDeviceId) {SmartDeviceId = smartDeviceId;}

    public String getCoolerId() {return CoolerId;}

    public void setCoolerId(final String coolerId) {CoolerId = coolerId;}

    public String getMacAddress() {return MacAddress;}

    public void setMacAddress(final String macAddress) {MacAddress = macAddress;}

    public int getStoreId() {return StoreId;}

    public void setStoreId(final int storeId) {StoreId = storeId;}

    public String getAssociatedOn() {return AssociatedOn;}

    public void setAssociatedOn(final String associatedOn) {AssociatedOn = associatedOn;}

    public String getResponse() {return Response;}

    public void setResponse(final String response) {Response = response;}

    public String getFailDateTime() {return FailDateTime;}

    public void setFailDateTime(final String failDateTime) {FailDateTime = failDateTime;}

    /**
     * Puts every field of this class under its column name; a null string is stored as SQL NULL.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("SmartDeviceId", SmartDeviceId);
        contentValues.put("CoolerId", CoolerId);
        contentValues.put("TechnicalId", TechnicalId);
        contentValues.put("MacAddress", MacAddress);
        contentValues.put("StoreId", StoreId);
        contentValues.put("AssociatedOn", AssociatedOn);
        contentValues.put("Response", Response);
        contentValues.put("FailDateTime", FailDateTime);

        return contentValues;
    }

    @Override
    protected SqLiteFailAssignedDeviceModel create() {
        return new SqLiteFailAssignedDeviceModel();
    }

    @Override
    protected String getTableName() {
        return "FailAssignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Uses getColumnIndexOrThrow, so a cursor that lacks any of these nine columns throws
     * IllegalArgumentException instead of reading a wrong index.
     */
    @Override
    protected void fetch(final SqLiteFailAssignedDeviceModel model, final Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        model.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        model.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        model.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
        model.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
        model.setResponse(cursor.getString(cursor.getColumnIndexOrThrow("Response")));
        model.setFailDateTime(cursor.getString(cursor.getColumnIndexOrThrow("FailDateTime")));
    }

    /**
     * Gets the failed device assignments returned by a query.
     *
     * @param mContext the context
     * @param strQry   the SQL query
     * @return the list of failed device assignments
     */
    public synchronized List<SqLiteFailAssignedDeviceModel> getChildDataList(final Context mContext,
                                                                             final String strQry) {
        // The list exists before any check, so a null context or any failure still returns a
        // non-null list, possibly empty; synchronized locks only this instance, so calls on
        // different model objects can run at the same time.
        final List<SqLiteFailAssignedDeviceModel> mCData = new ArrayList<>();
        if (mContext != null) {
            try {
                // This outer try guards opening the database; failures in the query or while
                // reading rows are caught by the inner try instead.
                final SQLiteDatabase mDatabase = SQLiteHelper.getReadableDatabaseInstance(mContext);
                Cursor mCursor = null;
                try {
                    // The query runs exactly as given with no selection arguments, so any values
                    // it needs must already be in the string.
                    mCursor = mDatabase.rawQuery(strQry, null);
                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop runs zero times and the list stays empty.
                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        // Id is not read here, so the query does not have to select the Id column
                        // and the model's id is left unset.
                        final SqLiteFailAssignedDeviceModel failedDevice = new SqLiteFailAssignedDeviceModel();

                        failedDevice.setSmartDeviceId(mCursor.getInt(mCursor.getColumnIndex("SmartDeviceId")));
                        failedDevice.setCoolerId(mCursor.getString(mCursor.getColumnIndex("CoolerId")));
                        failedDevice.setTechnicalId(mCursor.getString(mCursor.getColumnIndex("TechnicalId")));
                        failedDevice.setMacAddress(mCursor.getString(mCursor.getColumnIndex("MacAddress")));
                        failedDevice.setStoreId(mCursor.getInt(mCursor.getColumnIndex("StoreId")));
                        failedDevice.setAssociatedOn(mCursor.getString(mCursor.getColumnIndex("AssociatedOn")));
                        failedDevice.setResponse(mCursor.getString(mCursor.getColumnIndex("Response")));
                        failedDevice.setFailDateTime(mCursor.getString(mCursor.getColumnIndex("FailDateTime")));

                        // Rows are added one at a time, so if the third row throws, the first two
                        // are still in the returned list.
                        mCData.add(failedDevice);
                        mCursor.moveToNext();
                    }
                } catch (final Exception ex) {
					MyBugfender.Log.e(TAG, ex);
                } finally {
                    // The cursor is closed on every path, including an exception inside the loop.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            } catch (final Exception ex) {
				MyBugfender.Log.e(TAG, ex);
            }
        }
        return mCData;
    }

    /**
     * Read first column list, skipping empty values.
     *
     * @param mContext the context
     * @param query    the query
     * @return the list
     */
    public synchronized List<String> readFirstColumnList(final Context mContext, final String query) {
        // A null context or any failure returns this list as it stands, empty or partly filled.
        final List<String> mColumnValues = new ArrayList<>();
        if (mContext != null) {

            try {
                final SQLiteDatabase mDatabase = SQLiteHelper.getReadableDatabaseInstance(mContext);
                Cursor mCursor = null;
                try {

                    mCursor = mDatabase.rawQuery(query, null);

                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        // Reads column index 0 whatever its name, so the first selected column
                        // decides the values; for example SELECT MacAddress, CoolerId yields MAC
                        // addresses.
                        final String mColumnValue = mCursor.getString(0);
                        // TextUtils.isEmpty is true for both null and "", so rows "A", null, "",
                        // "B" give ["A", "B"]; duplicate values are kept.
                        if (!TextUtils.isEmpty(mColumnValue)) {
                            mColumnValues.add(mColumnValue);
                        }
                        mCursor.moveToNext();
                    }
                } catch (final OutOfMemoryError ex) {
					// OutOfMemoryError is caught alongside exceptions, so a very large result is
					// cut short and the values read so far are returned.
					MyBugfender.Log.e(TAG, ex);
                } catch (final Exception ex) {
					MyBugfender.Log.e(TAG, ex);
                } finally {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            } catch (final Exception ex) {
				MyBugfender.Log.e(TAG, ex);
            }

        }

        return mColumnValues;
    }
}
