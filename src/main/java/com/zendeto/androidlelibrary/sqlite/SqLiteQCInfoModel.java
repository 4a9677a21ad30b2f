/*
 * Maps one quality-check record to and from the QCInformation table, and runs SQL supplied by the
 * caller against the same database. GetColumnValues turns the fields into a ContentValues keyed by
 * column name. fetch reads a cursor row back into a fresh instance from create. getTableName and
 * getKeyColumn name the table and its Id key for SQLiteModel. The three query methods each get the
 * readable database from SQLiteHelper, walk every row of a raw query and close the cursor. When an
 * Exception or OutOfMemoryError occurs they return an empty or partial list instead of throwing.
 * Their synchronized modifier locks only the instance they are called on.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteModel with its own type as the parameter, so create and fetch work on
 * SqLiteQCInfoModel instances directly.
 */
public class SqLiteQCInfoModel extends SQLiteModel<SqLiteQCInfoModel> {

    /**
     * Tag passed with each error that the three query methods log through MyBugfender.
     */
    private static final String TAG = "SqLiteQCInfoModel";
    private String CoolerSN;
    private String BTSN;
    private String MacAddress;
    private int ErrorType;
    private int qcType;
    private String Date;
    private String dateTime;
    private String Message;
    private String associatedCoolerSN;
    private String associatedSmartDeviceSN;
    private String associatedClient;
    private String selectedClient;
    private boolean isSDCheck;
    private boolean isCoolerCheck;
    private boolean isBrivotecCheck;
    private boolean isGMC5Check;

    public boolean isSDCheck() {
        return isSDCheck;
    }

    public void setSDCheck(boolean SDCheck) {
        isSDCheck = SDCheck;
    }

    public boolean isCoolerCheck() {
        return isCoolerCheck;
    }

    public void setCoolerCheck(boolean coolerCheck) {
        isCoolerCheck = coolerCheck;
    }

    public boolean isBrivotecCheck() {
        return isBrivotecCheck;
    }

    public void setBrivotecCheck(boolean brivotecCheck) {
        isBrivotecCheck = brivotecCheck;
    }

    public boolean isGMC5Check() {
        return isGMC5Check;
    }

    public void setGMC5Check(boolean GMC5Check) {
        isGMC5Check = GMC5Check;
    }

    public String getSelectedClient() {
        return selectedClient;
    }

    public void setSelectedClient(String selectedClient) {
        this.selectedClient = selectedClient;
    }

    public String getAssociatedClient() {
        return associatedClient;
    }

    public void setAssociatedClient(String associatedClient) {
        this.associatedClient = associatedClient;
    }

    public String getAssociatedCoolerSN() {
        return associatedCoolerSN;
    }

    public void setAssociatedCoolerSN(String associatedCoolerSN) {
        this.associatedCoolerSN = associatedCoolerSN;
    }

    public String getAssociatedSmartDeviceSN() {
        return associatedSmartDeviceSN;
    }

    public void setAssociatedSmartDeviceSN(String associatedSmartDeviceSN) {
        this.associatedSmartDeviceSN = associatedSmartDeviceSN;
    }

    public int getQcType() {
        return qcType;
    }

    public void setQcType(int qcType) {
        this.qcType = qcType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getBTSN() {
        return BTSN;
    }

    public void setBTSN(String BTSN) {
        this.BTSN = BTSN;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CoolerSN", CoolerSN);
        contentValues.put("BTSN", BTSN);
        contentValues.put("MacAddress", MacAddress);
        contentValues.put("ErrorType", ErrorType);
        contentValues.put("QCType", qcType);
        // Column names differ from the fields here: Date goes to QCDate and dateTime to
        // QCDateTime. fetch and getQCInformation must read back the same names.
        contentValues.put("QCDate", Date);
        contentValues.put("QCDateTime", dateTime);
        contentValues.put("Message", Message);
        contentValues.put("AssociatedCoolerSN", associatedCoolerSN);
        contentValues.put("AssociatedSmartDeviceSN", associatedSmartDeviceSN);
        contentValues.put("AssociatedClient", associatedClient);
        contentValues.put("SelectedClient", selectedClient);
        // Booleans are stored as the strings "1" and "0", not as integers, which is what the
        // equalsIgnoreCase("1") checks in fetch and getQCInformation expect.
        contentValues.put("IsSmartDeviceCheck", isSDCheck ? "1":"0");
        // The column names for the cooler, Brivotec and GMC5 flags end in "CheckCheck". They must
        // match the table schema exactly as spelled; correcting only this side would break both
        // the insert and fetch.
        contentValues.put("IsCoolerCheckCheck", isCoolerCheck ? "1":"0");
        contentValues.put("IsBrivotecCheckCheck", isBrivotecCheck ? "1":"0");
        contentValues.put("IsGMC5CheckCheck", isGMC5Check ? "1":"0");
        return contentValues;
    }

    @Override
    protected String getKeyColumn() {
        // Id is the key column; fetch reads it, but GetColumnValues never puts it.
        return "Id";
    }

    @Override
    protected SqLiteQCInfoModel create() {
        // Returns an empty instance for fetch to fill; all fields start at Java defaults (null, 0,
        // false).
        return new SqLiteQCInfoModel();
    }

    @Override
    protected void fetch(SqLiteQCInfoModel returnItem, Cursor cursor) {
        // Each column is looked up by name with getColumnIndexOrThrow, so a result lacking any of
        // these columns makes fetch throw IllegalArgumentException rather than leave the field
        // unset.
        returnItem.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        returnItem.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        returnItem.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        returnItem.setBTSN(cursor.getString(cursor.getColumnIndexOrThrow("BTSN")));
        returnItem.setErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("ErrorType")));
        returnItem.setQcType(cursor.getInt(cursor.getColumnIndexOrThrow("QCType")));
        returnItem.setDate(cursor.getString(cursor.getColumnIndexOrThrow("QCDate")));
        returnItem.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("QCDateTime")));
        returnItem.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
        returnItem.setAssociatedCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedCoolerSN")));
        returnItem.setAssociatedSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedSmartDeviceSN")));
        returnItem.setAssociatedClient(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedClient")));
        returnItem.setSelectedClient(cursor.getString(cursor.getColumnIndexOrThrow("SelectedClient")));
        // A flag is true only when its text equals "1"; "0" or any other text gives false. A SQL
        // NULL makes getString return null, and the equalsIgnoreCase call on it then throws.
        returnItem.setSDCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsSmartDeviceCheck")).equalsIgnoreCase("1"));
        returnItem.setCoolerCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsCoolerCheckCheck")).equalsIgnoreCase("1"));
        returnItem.setBrivotecCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsBrivotecCheckCheck")).equalsIgnoreCase("1"));
        returnItem.setGMC5Check(cursor.getString(cursor.getColumnIndexOrThrow("IsGMC5CheckCheck")).equalsIgnoreCase("1"));
    }

    /**
     * Runs query as raw SQL and collects column 0 of every row as a string; for example, "SELECT
     * CoolerSN FROM QCInformation" gives one entry per row. A null context skips the database and
     * returns an empty list, and on failure the rows read so far are returned.
     */
    public synchronized List<String> readFirstColumnList(Context context, String query) {
        List<String> dataList = new ArrayList<>();

        if (context != null) {
            // The outer try covers failures in getting the database; the inner one covers the
            // query and the row loop.
            try {
                SQLiteDatabase readable = SQLiteHelper.getReadableDatabaseInstance(context);

                Cursor cursor = null;
                try {

                    // selectionArgs is null, so query must be complete SQL with any values already
                    // in it; no ? placeholders are filled.
                    cursor = readable.rawQuery(query, null);

                    // On an empty result isAfterLast is already true after moveToFirst, so the
                    // loop body never runs and the list stays empty.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        dataList.add(cursor.getString(0));
                    }
                } catch (OutOfMemoryError out) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch;
                    // it is logged and the partial list is kept.
                    MyBugfender.Log.e(TAG, out);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    // Closing in finally releases the cursor whether the loop finished or threw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return dataList;
    }

    /**
     * Repeats the row mapping of fetch inline, so a column added or renamed must be changed here
     * as well as in fetch and GetColumnValues. The query must select every column named below, for
     * example "SELECT * FROM QCInformation".
     */
    public synchronized List<SqLiteQCInfoModel> getQCInformation(Context context, String query) {
        List<SqLiteQCInfoModel> qcModelList = new ArrayList<>();

        if (context != null) {
            try {
                SQLiteDatabase readable = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    cursor = readable.rawQuery(query, null);

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        // A new object is made per row; the instance this method is called on is
                        // not filled.
                        SqLiteQCInfoModel qcInfo = new SqLiteQCInfoModel();

                        qcInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                        qcInfo.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
                        qcInfo.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
                        qcInfo.setBTSN(cursor.getString(cursor.getColumnIndexOrThrow("BTSN")));
                        qcInfo.setErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("ErrorType")));
                        qcInfo.setQcType(cursor.getInt(cursor.getColumnIndexOrThrow("QCType")));
                        qcInfo.setDate(cursor.getString(cursor.getColumnIndexOrThrow("QCDate")));
                        qcInfo.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("QCDateTime")));
                        qcInfo.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
                        qcInfo.setAssociatedCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedCoolerSN")));
                        qcInfo.setAssociatedSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedSmartDeviceSN")));
                        qcInfo.setAssociatedClient(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedClient")));
                        qcInfo.setSelectedClient(cursor.getString(cursor.getColumnIndexOrThrow("SelectedClient")));
                        // A NULL in any of the four flag columns throws at equalsIgnoreCase. The
                        // catch below then returns only the rows added before that row.
                        qcInfo.setSDCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsSmartDeviceCheck")).equalsIgnoreCase("1"));
                        qcInfo.setCoolerCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsCoolerCheckCheck")).equalsIgnoreCase("1"));
                        qcInfo.setBrivotecCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsBrivotecCheckCheck")).equalsIgnoreCase("1"));
                        qcInfo.setGMC5Check(cursor.getString(cursor.getColumnIndexOrThrow("IsGMC5CheckCheck")).equalsIgnoreCase("1"));

                        qcModelList.add(qcInfo);
                    }

                } catch (OutOfMemoryError out) {
                    MyBugfender.Log.e(TAG, out);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }


        }
        // The list is empty for a null context and otherwise holds the complete rows read before
        // any failure.
        return qcModelList;
    }

    /**
     * Reads each row by position: column 0 is a count and column 1 an error type. For example, the
     * row (5, 2) from "SELECT COUNT(*), ErrorType FROM QCInformation GROUP BY ErrorType" becomes a
     * child with count 5 and status 2.
     */
    public synchronized List<FrigoQCOverviewChildModel> getErrorCountList(Context context, String query) {
        List<FrigoQCOverviewChildModel> dataList = new ArrayList<>();

        if (context != null) {
            try {
                SQLiteDatabase readable = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    cursor = readable.rawQuery(query, null);

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        int recordCount = cursor.getInt(0);
                        int errorType = cursor.getInt(1);
                        FrigoQCOverviewChildModel overviewChild = new FrigoQCOverviewChildModel();
                        overviewChild.setCount(recordCount);
                        overviewChild.setStatus(errorType);
                        dataList.add(overviewChild);
                    }
                } catch (OutOfMemoryError out) {
                    MyBugfender.Log.e(TAG, out);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return dataList;
    }

    @Override
    protected String getTableName() {
        // Table that every column in GetColumnValues and fetch belongs to.
        return "QCInformation";
    }
}
