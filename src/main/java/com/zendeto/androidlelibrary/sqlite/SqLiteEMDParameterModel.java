/*
 * Maps rows of the SmartDeviceEMDParameters table to objects and back, each row a named parameter
 * with a byte, integer min and max, unit, data type and text value. GetColumnValues and fetch
 * convert between fields and columns. updateEmdParameterValue writes the current fields over the
 * stored row that has the same Id. Here the Id key is itself one of the column values, so it is
 * written along with the data.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

public final class SqLiteEMDParameterModel extends SQLiteModel<SqLiteEMDParameterModel> {

    /**
     * Log tag passed to MyBugfender.Log.e in each catch block of this class.
     */
    private final static String TAG = "SqLiteEMDParameterModel";

    private String parameterName;
    private int parameterByte;
    private int parameterMinValue;
    private int parameterMaxValue;
    private String parameterUnit;
    private String parameterDataType;
    private String parameterValue;

    public String getParameterName() {
        return this.parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getParameterByte() {
        return this.parameterByte;
    }

    public void setParameterByte(int parameterByte) {
        this.parameterByte = parameterByte;
    }

    public int getParameterMinValue() {
        return this.parameterMinValue;
    }

    public void setParameterMinValue(int parameterMinValue) {
        this.parameterMinValue = parameterMinValue;
    }

    public int getParameterMaxValue() {
        return this.parameterMaxValue;
    }

    public void setParameterMaxValue(int parameterMaxValue) {
        this.parameterMaxValue = parameterMaxValue;
    }

    public String getParameterUnit() {
        return this.parameterUnit;
    }

    public void setParameterUnit(String parameterUnit) {
        this.parameterUnit = parameterUnit;
    }

    public String getParameterDataType() {
        return this.parameterDataType;
    }

    public void setParameterDataType(String parameterDataType) {
        this.parameterDataType = parameterDataType;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Id is included, so the update in updateEmdParameterValue also sets the key column, to
        // the value the where clause already matches.
        values.put("Id", this.id);
        values.put("EmdName", this.parameterName);
        values.put("EmdByte", this.parameterByte);
        values.put("EmdMin", this.parameterMinValue);
        values.put("EmdMax", this.parameterMaxValue);
        values.put("EmdUnit", this.parameterUnit);
        values.put("EmdDataType", this.parameterDataType);
        values.put("EmdValue", this.parameterValue);
        return values;
    }

    @Override
    protected SqLiteEMDParameterModel create() {
        return new SqLiteEMDParameterModel();
    }

    @Override
    protected void fetch(SqLiteEMDParameterModel entity, Cursor cursor) {
        // Column names here must match those in GetColumnValues; getColumnIndexOrThrow throws if
        // the cursor lacks one.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        entity.setParameterName(cursor.getString(cursor.getColumnIndexOrThrow("EmdName")));
        entity.setParameterByte(cursor.getInt(cursor.getColumnIndexOrThrow("EmdByte")));
        entity.setParameterMinValue(cursor.getInt(cursor.getColumnIndexOrThrow("EmdMin")));
        entity.setParameterMaxValue(cursor.getInt(cursor.getColumnIndexOrThrow("EmdMax")));
        entity.setParameterUnit(cursor.getString(cursor.getColumnIndexOrThrow("EmdUnit")));
        entity.setParameterDataType(cursor.getString(cursor.getColumnIndexOrThrow("EmdDataType")));
        entity.setParameterValue(cursor.getString(cursor.getColumnIndexOrThrow("EmdValue")));
    }

    /**
     * Synchronized on the instance, so two threads cannot run it on the same object at once. A
     * null context does nothing. Every failure, OutOfMemoryError included, is logged and
     * swallowed, so the caller gets no sign of whether a row changed.
     */
    public synchronized void updateEmdParameterValue(Context context) {
        try {
            if (context != null) {
                // All fields are written, not just the value, so the object must hold the full row
                // before this is called.
                ContentValues values = GetColumnValues();
                Boolean result = false;
                String tableName = getTableName();
                String keyColumn = getKeyColumn();
                long keyValue = getId();


                SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
                try {
                    // The key goes straight into the where text; for id 7 this gives "Id = 7",
                    // which selects only that row.
                    String whereClause = keyColumn + " = " + keyValue;
                    // update returns the number of rows changed, so result is true only if a row
                    // with that Id existed.
                    result = db.update(tableName, values, whereClause, null) > 0;
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceEMDParameters";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}
