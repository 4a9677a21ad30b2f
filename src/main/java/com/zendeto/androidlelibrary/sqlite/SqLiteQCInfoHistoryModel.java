/*
 * Maps rows of the QCInfoHistory table. Each row holds cooler and BT serial strings, an error
 * type, a QC type, a message and a date-time string. GetColumnValues writes the fields under their
 * column names, and fetch reads the same columns back into a given object, so renaming a column
 * requires changing both.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteQCInfoHistoryModel extends SQLiteModel<SqLiteQCInfoHistoryModel> {

    private String CoolerSN;
    private String BTSN;
    private String Message;
    private int ErrorType;
    /**
     * Stored in the QCType column, not a column named after the field.
     */
    private int qcType;
    /**
     * Kept as text in the QCDateTime column. It is stored and read back unchanged, with no parsing
     * here.
     */
    private String dateTime;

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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    @Override
    protected String getTableName() {
        return "QCInfoHistory";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues m_cValues = new ContentValues();
        m_cValues.put("CoolerSN", CoolerSN);
        m_cValues.put("BTSN", BTSN);
        m_cValues.put("ErrorType", ErrorType);
        m_cValues.put("QCType", qcType);
        m_cValues.put("Message", Message);
        m_cValues.put("QCDateTime", dateTime);
        return m_cValues;
    }

    @Override
    protected SqLiteQCInfoHistoryModel create() {
        return new SqLiteQCInfoHistoryModel();
    }

    @Override
    protected void fetch(SqLiteQCInfoHistoryModel sqLiteQCInfoHistoryModel, Cursor cursor) {
        // The id is read as a long. The cursor must contain all seven columns, or
        // getColumnIndexOrThrow throws IllegalArgumentException.
        sqLiteQCInfoHistoryModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        sqLiteQCInfoHistoryModel.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        sqLiteQCInfoHistoryModel.setBTSN(cursor.getString(cursor.getColumnIndexOrThrow("BTSN")));
        sqLiteQCInfoHistoryModel.setErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("ErrorType")));
        sqLiteQCInfoHistoryModel.setQcType(cursor.getInt(cursor.getColumnIndexOrThrow("QCType")));
        sqLiteQCInfoHistoryModel.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
        sqLiteQCInfoHistoryModel.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("QCDateTime")));
    }
}
