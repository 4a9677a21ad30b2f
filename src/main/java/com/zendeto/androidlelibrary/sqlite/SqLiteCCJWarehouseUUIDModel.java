/*
 * Holds one row of the CCJWarehouseUUID table: a UUID string, a scan start timestamp and an
 * isUploaded integer. GetColumnValues converts these to ContentValues, and fetch reads them back.
 * getCCJWarehouseUUID runs caller-supplied SQL and turns each result row into a model through
 * fetch, so that query must return every column fetch reads.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteCCJWarehouseUUIDModel extends SQLiteModel<SqLiteCCJWarehouseUUIDModel> {

    private static final String TAG = "SqLiteCCJWarehouseUUIDModel";
    private String UUID;
    private long ScanStartTimeStamp = 0;
    /**
     * A plain int rather than a boolean, starting at 0; the column uses the same lower-case name
     * as the field.
     */
    private int isUploaded = 0;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getScanStartTimeStamp() {
        return ScanStartTimeStamp;
    }

    public void setScanStartTimeStamp(long scanStartTimeStamp) {
        ScanStartTimeStamp = scanStartTimeStamp;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("UUID", UUID);
        contentValues.put("ScanStartTimeStamp", ScanStartTimeStamp);
        contentValues.put("isUploaded", isUploaded);
        return contentValues;
    }

    @Override
    protected SqLiteCCJWarehouseUUIDModel create() {
        return new SqLiteCCJWarehouseUUIDModel();
    }

    @Override
    protected void fetch(SqLiteCCJWarehouseUUIDModel model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setUUID(cursor.getString(cursor.getColumnIndexOrThrow("UUID")));
        model.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
        model.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")));
    }

    @Override
    protected String getTableName() {
        return "CCJWarehouseUUID";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }


    /**
     * Returns one model per row of the given raw SQL, which runs with no bind arguments. A null
     * context gives an empty list. Any exception or OutOfMemoryError while reading is logged, and
     * the models built so far are returned. Locking is per instance.
     */
    public synchronized List<SqLiteCCJWarehouseUUIDModel> getCCJWarehouseUUID(Context context, String query) {
        List<SqLiteCCJWarehouseUUIDModel> warehouseUUIDList = new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase myDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor scannedRecoredsC = null;
                try {
                    scannedRecoredsC = myDatabase.rawQuery(query, null);
                    scannedRecoredsC.moveToFirst();
                    while (!scannedRecoredsC.isAfterLast()) {
                        SqLiteCCJWarehouseUUIDModel model = new SqLiteCCJWarehouseUUIDModel();
                        // fetch uses getColumnIndexOrThrow, so a query without Id, UUID,
                        // ScanStartTimeStamp or isUploaded throws on the first row and the method
                        // returns an empty list.
                        fetch(model, scannedRecoredsC);
                        warehouseUUIDList.add(model);
                        scannedRecoredsC.moveToNext();
                    }
                } catch (OutOfMemoryError error) {
                    MyBugfender.Log.e(TAG, error);
                } catch (Exception exception) {
                    MyBugfender.Log.e(TAG, exception);
                } finally {
                    // Closes the cursor whether reading finished, threw or ran out of memory; it
                    // stays null only if rawQuery itself failed.
                    if (scannedRecoredsC != null) {
                        scannedRecoredsC.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return warehouseUUIDList;
    }


}
