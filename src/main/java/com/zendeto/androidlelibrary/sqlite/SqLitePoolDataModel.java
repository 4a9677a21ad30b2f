/*
 * Stores pool entries of beacon identifiers (iBeacon major, minor and UUID, plus Eddystone UID and
 * namespace), each tagged with a batch id, a client beacon id and an IsUsed flag. Rows are written
 * through GetColumnValues or by saveStatement, which binds the fields into a caller-compiled
 * statement in the order of SQL_QUERY. getIBeaconPairFromPool reads one entry whose IsUsed is 0.
 * updatePoolPairStatus sets the flag for a client beacon id. Taking an entry and marking it are
 * two separate calls.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.io.Serializable;

public final class SqLitePoolDataModel extends SQLiteModel<SqLitePoolDataModel> implements Serializable {

    /**
     * The eight placeholders must stay in the same order as the bind indexes in
     * getSQLiteStatementValues. Id is not listed, so SQLite assigns it. INSERT OR REPLACE replaces
     * an existing row on a uniqueness conflict instead of failing.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into PoolData"
            + " (BatchId,"
            + "ClientBeaconId,"
            + "IBeaconMajor,"
            + "IBeaconMinor,"
            + "IBeaconUUID,"
            + "EddystoneUID,"
            + "EddystoneNameSpace,"
            + "IsUsed) "
            + "values (?, ?, ?, ?, ?, ?, ?, ?);";
    private static final String TAG = "SqLitePoolDataModel";
    private int IbeaconMajor;
    private int IbeaconMinor;
    /**
     * 0 marks a free entry, since getIBeaconPairFromPool selects only rows with IsUsed = 0.
     */
    private int IsUsed;
    private int ClientBeaconId;
    private String BatchId;
    private String IbeaconUUID;
    private String EddystoneUID;
    private String EddystoneNameSpace;

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public int getIbeaconMajor() {
        return IbeaconMajor;
    }

    public void setIbeaconMajor(int ibeaconMajor) {
        IbeaconMajor = ibeaconMajor;
    }

    public int getIbeaconMinor() {
        return IbeaconMinor;
    }

    public void setIbeaconMinor(int ibeaconMinor) {
        IbeaconMinor = ibeaconMinor;
    }

    public String getIbeaconUUID() {
        return IbeaconUUID;
    }

    public void setIbeaconUUID(String ibeaconUUID) {
        IbeaconUUID = ibeaconUUID;
    }

    public String getEddystoneUID() {
        return EddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        EddystoneUID = eddystoneUID;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public int getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(int isUsed) {
        IsUsed = isUsed;
    }

    public int getClientBeaconId() {
        return ClientBeaconId;
    }

    public void setClientBeaconId(int clientBeaconId) {
        ClientBeaconId = clientBeaconId;
    }

    @Override
    protected String getTableName() {
        return "PoolData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues m_cValues = new ContentValues();
        m_cValues.put("BatchId", BatchId);
        m_cValues.put("ClientBeaconId", ClientBeaconId);
        m_cValues.put("IBeaconMajor", IbeaconMajor);
        m_cValues.put("IBeaconMinor", IbeaconMinor);
        m_cValues.put("IBeaconUUID", IbeaconUUID);
        m_cValues.put("EddystoneUID", EddystoneUID);
        m_cValues.put("EddystoneNameSpace", EddystoneNameSpace);
        m_cValues.put("IsUsed", IsUsed);
        return m_cValues;
    }

    @Override
    protected SqLitePoolDataModel create() {
        return new SqLitePoolDataModel();
    }

    @Override
    protected void fetch(SqLitePoolDataModel pModelObject, Cursor pCursor) {
        pModelObject.setId(pCursor.getInt(pCursor.getColumnIndexOrThrow("Id")));
        pModelObject.setBatchId(pCursor.getString(pCursor.getColumnIndexOrThrow("BatchId")));
        pModelObject.setClientBeaconId(pCursor.getInt(pCursor.getColumnIndexOrThrow("ClientBeaconId")));
        pModelObject.setIbeaconMajor(pCursor.getInt(pCursor.getColumnIndexOrThrow("IBeaconMajor")));
        pModelObject.setIbeaconMinor(pCursor.getInt(pCursor.getColumnIndexOrThrow("IBeaconMinor")));
        pModelObject.setIbeaconUUID(pCursor.getString(pCursor.getColumnIndexOrThrow("IBeaconUUID")));
        pModelObject.setEddystoneUID(pCursor.getString(pCursor.getColumnIndexOrThrow("EddystoneUID")));
        pModelObject.setEddystoneNameSpace(pCursor.getString(pCursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        pModelObject.setIsUsed(pCursor.getInt(pCursor.getColumnIndexOrThrow("IsUsed")));
    }

    /**
     * Binds by position: 1 BatchId, 2 ClientBeaconId, 3 major, 4 minor, 5 iBeacon UUID, 6
     * Eddystone UID, 7 namespace, 8 IsUsed. bindString throws IllegalArgumentException on null, so
     * all four string fields must be set before this is called.
     */
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement statement) {
        statement.bindString(1, BatchId);
        statement.bindLong(2, ClientBeaconId);
        statement.bindLong(3, IbeaconMajor);
        statement.bindLong(4, IbeaconMinor);
        statement.bindString(5, IbeaconUUID);
        statement.bindString(6, EddystoneUID);
        statement.bindString(7, EddystoneNameSpace);
        statement.bindLong(8, IsUsed);
        return statement;
    }

    /**
     * The statement must be compiled from SQL_QUERY, or from SQL with the same eight parameters in
     * the same order. Errors are logged, not thrown, so the caller learns of a failure only
     * through the id.
     */
    public synchronized void saveStatement(SQLiteStatement sqLiteStatement) {
        long rawID = 0;
        try {
            sqLiteStatement = getSQLiteStatementValues(sqLiteStatement);
            // executeInsert returns the new row id, or -1 if the insert failed.
            rawID = sqLiteStatement.executeInsert();
            // Clearing the bindings lets the same compiled statement be reused for the next model
            // without carrying over this model's values.
            sqLiteStatement.clearBindings();
            // Reached only if nothing threw. After an exception the model keeps its previous id.
            setId(rawID);
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Never returns null. With a null context, no free row, or a failure, the result is a blank
     * model with zero ints and null strings, so callers must check a field such as IbeaconUUID.
     * The id is never set on the result, and a found row always has IsUsed 0.
     */
    public SqLitePoolDataModel getIBeaconPairFromPool(Context context) {
        SqLitePoolDataModel model = new SqLitePoolDataModel();
        if (context != null) {

            try {
                SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);

                try {
                    // Picks one unused entry from the pool
                    Cursor m_cCursor = database.query(true, "PoolData", null,
                            "IsUsed = ?", new String[]{"0"},
                            null, null, null, "1");
                    m_cCursor.moveToFirst();
                    // The count check skips the column reads for an empty result, where the cursor
                    // has no row to read.
                    if (m_cCursor.getCount() > 0) {
                        model.setBatchId(m_cCursor.getString(m_cCursor.getColumnIndexOrThrow("BatchId")));
                        model.setClientBeaconId(m_cCursor.getInt(m_cCursor.getColumnIndexOrThrow("ClientBeaconId")));
                        model.setIbeaconMajor(m_cCursor.getInt(m_cCursor.getColumnIndexOrThrow("IBeaconMajor")));
                        model.setIbeaconMinor(m_cCursor.getInt(m_cCursor.getColumnIndexOrThrow("IBeaconMinor")));
                        model.setIbeaconUUID(m_cCursor.getString(m_cCursor.getColumnIndexOrThrow("IBeaconUUID")));
                        model.setEddystoneUID(m_cCursor.getString(m_cCursor.getColumnIndexOrThrow("EddystoneUID")));
                        model.setEddystoneNameSpace(m_cCursor.getString(m_cCursor.getColumnIndexOrThrow("EddystoneNameSpace")));
                        model.setIsUsed(m_cCursor.getInt(m_cCursor.getColumnIndexOrThrow("IsUsed")));
                    }
                    m_cCursor.close();
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return model;
    }

    /**
     * Sets IsUsed on every row with the given client beacon id. For example, (context, 42, 1)
     * marks all rows for beacon 42 as used. A null context does nothing, and failures are only
     * logged.
     */
    public void updatePoolPairStatus(Context context, int clientBeaconId, int isUsed) {
        SQLiteStatement sqLiteStatement = null;
        if (context != null) {

            try {
                SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
                sqLiteStatement = database.compileStatement("update PoolData SET IsUsed = '" + isUsed + "' where ClientBeaconId = " + clientBeaconId);
                try {
                    sqLiteStatement.executeUpdateDelete();
                } finally {
                    // The finally block closes the compiled statement even when the update throws;
                    // the outer catch then logs the error.
                    sqLiteStatement.close();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field except the inherited row id.
        return "SqLitePoolDataModel{" +
                "IbeaconMajor=" + IbeaconMajor +
                ", IbeaconMinor=" + IbeaconMinor +
                ", IsUsed=" + IsUsed +
                ", ClientBeaconId=" + ClientBeaconId +
                ", BatchId='" + BatchId + '\'' +
                ", IbeaconUUID='" + IbeaconUUID + '\'' +
                ", EddystoneUID='" + EddystoneUID + '\'' +
                ", EddystoneNameSpace='" + EddystoneNameSpace + '\'' +
                '}';
    }
}
