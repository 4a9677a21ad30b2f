/*
 * Maps one row of the DataUploadDownloadLog table to and from an in-memory object recording when,
 * and how, a transfer from one device and on to a server started, finished or failed, and how much
 * data moved. The setters fill the fields, GetColumnValues turns them into a ContentValues row
 * with defaults for missing values, and fetch copies a cursor row back through the same setters.
 * create, getKeyColumn and getTableName supply the factory, the Id key column and the table name
 * to the generic SQLiteModel base, and the nested TableKeys class holds every column name both
 * directions use.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteDataUploadDownloadLog  extends SQLiteModel<SqLiteDataUploadDownloadLog> {


    // MAC address
    private String macAddress;
    /**
     * Stored as an integer column. The nested DataType class defines 1 (DATA) and 2 (IMAGE) as its
     * named values, but any int is written unchanged.
     */
    private int dataType;
    /**
     * Time the download started.
     */
    private String downloadStartTime;
    /**
     *  Time the download finished.
     */
    private String downloadFinishTime;
    /**
     *  Download Failure Reason
     */
    private String downloadFailureReason;
    /**
     *  Data Length download from device
     */
    private String downloadDataLength;
    /**
     *  Total record count download from device
     */
    private String downloadRecordCount;
    /**
     *  Time the upload started.
     */
    private String uploadStartTime;
    /**
     *  Time the upload finished.
     */
    private String uploadFinishTime;
    /**
     *  Upload Failure Reason
     */
    private String uploadFailureReason;
    /**
     *  Uploaded data length
     */
    private String uploadDataLength;
    /**
     *  Total record count upload to server
     */
    private String uploadRecordCount;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(String downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public String getDownloadFinishTime() {
        return downloadFinishTime;
    }

    public void setDownloadFinishTime(String downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public String getDownloadFailureReason() {
        return downloadFailureReason;
    }

    public void setDownloadFailureReason(String downloadFailureReason) {
        this.downloadFailureReason = downloadFailureReason;
    }

    public String getDownloadDataLength() {
        return downloadDataLength;
    }

    public void setDownloadDataLength(String downloadDataLength) {
        this.downloadDataLength = downloadDataLength;
    }

    public String getDownloadRecordCount() {
        return downloadRecordCount;
    }

    public void setDownloadRecordCount(String downloadRecordCount) {
        this.downloadRecordCount = downloadRecordCount;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getUploadFinishTime() {
        return uploadFinishTime;
    }

    public void setUploadFinishTime(String uploadFinishTime) {
        this.uploadFinishTime = uploadFinishTime;
    }

    public String getUploadFailureReason() {
        return uploadFailureReason;
    }

    public void setUploadFailureReason(String uploadFailureReason) {
        this.uploadFailureReason = uploadFailureReason;
    }

    public String getUploadDataLength() {
        return uploadDataLength;
    }

    public void setUploadDataLength(String uploadDataLength) {
        this.uploadDataLength = uploadDataLength;
    }

    public String getUploadRecordCount() {
        return uploadRecordCount;
    }

    public void setUploadRecordCount(String uploadRecordCount) {
        this.uploadRecordCount = uploadRecordCount;
    }
    /**
     * Builds the insert or update row from the current fields. Nulls are replaced so that no time,
     * length or count column is written as SQL NULL. For example, a log with only uploadStartTime
     * set stores "0" in every other time, length and count column.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues values = new ContentValues();
        values.put(TableKeys.MACAddress, macAddress);
        values.put(TableKeys.DataType, dataType);
        // Times, lengths and counts are kept as text; a missing value becomes the string "0".
        // fetch does not undo this, so after a round trip the getter returns "0", not null.
        values.put(TableKeys.DownloadStartTime, (downloadStartTime == null) ? "0" : downloadStartTime);
        values.put(TableKeys.DownloadFinishTime, (downloadFinishTime == null) ? "0" : downloadFinishTime);
        // Failure reasons default to an empty string rather than "0". An empty reason is already
        // "", so the isEmpty test only folds null into the same result.
        values.put(TableKeys.DownloadFailureReason, (downloadFailureReason == null || (downloadFailureReason.isEmpty())) ? "" : downloadFailureReason);
        values.put(TableKeys.DownloadDataLength, (downloadDataLength == null) ? "0" : downloadDataLength);
        values.put(TableKeys.DownloadRecordCount, (downloadRecordCount == null) ? "0" : downloadRecordCount);
        values.put(TableKeys.UploadStartTime, (uploadStartTime == null) ? "0" : uploadStartTime);
        values.put(TableKeys.UploadFinishTime, (uploadFinishTime == null) ? "0" : uploadFinishTime);
        values.put(TableKeys.UploadFailureReason, (uploadFailureReason == null || (uploadFailureReason.isEmpty())) ? "" : uploadFailureReason);
        values.put(TableKeys.UploadDataLength, (uploadDataLength == null) ? "0" : uploadDataLength);
        values.put(TableKeys.UploadRecordCount, (uploadRecordCount == null) ? "0" : uploadRecordCount);

        return values;
    }

    @Override
    protected SqLiteDataUploadDownloadLog create() {
        return new SqLiteDataUploadDownloadLog();
    }

    /**
     * Reads the row the cursor is positioned on into the given model, including the primary key.
     * getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException instead of
     * reading a wrong index.
     */
    @Override
    protected void fetch(SqLiteDataUploadDownloadLog model, Cursor cursor) {
        // The row id is read as a long, so large ids are kept intact.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TableKeys.Id)));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.MACAddress)));
        model.setDataType(cursor.getInt(cursor.getColumnIndexOrThrow(TableKeys.DataType)));
        model.setDownloadStartTime(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.DownloadStartTime)));
        model.setDownloadFinishTime(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.DownloadFinishTime)));
        model.setDownloadFailureReason(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.DownloadFailureReason)));
        model.setDownloadDataLength(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.DownloadDataLength)));
        model.setDownloadRecordCount(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.DownloadRecordCount)));
        model.setUploadStartTime(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.UploadStartTime)));
        model.setUploadFinishTime(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.UploadFinishTime)));
        model.setUploadFailureReason(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.UploadFailureReason)));
        model.setUploadDataLength(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.UploadDataLength)));
        model.setUploadRecordCount(cursor.getString(cursor.getColumnIndexOrThrow(TableKeys.UploadRecordCount)));

    }

    /**
     * Rows are identified by the Id column, which GetColumnValues never writes, so the id is only
     * set through setId, by fetch or by the base class.
     */
    @Override
    protected String getKeyColumn() {
        return TableKeys.Id;
    }


    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Named values for the dataType field and column.
     */
    public final static class DataType {
        public final static int DATA = 1;
        public final static int IMAGE = 2;
    }

    /**
     * Column names shared by GetColumnValues and fetch; the MAC column is spelled "MacAddress" in
     * the table, so renaming here changes the schema the class expects.
     */
    protected final static class TableKeys {
        public final static String Id = "Id";
        public final static String MACAddress = "MacAddress";
        public final static String DataType = "dataType";
        public final static String DownloadStartTime = "downloadStartTime";
        public final static String DownloadFinishTime = "downloadFinishTime";
        public final static String DownloadFailureReason = "downloadFailureReason";
        public final static String DownloadDataLength = "downloadDataLength";
        public final static String DownloadRecordCount = "downloadRecordCount";
        public final static String UploadStartTime = "uploadStartTime";
        public final static String UploadFinishTime = "uploadFinishTime";
        public final static String UploadFailureReason = "uploadFailureReason";
        public final static String UploadDataLength = "uploadDataLength";
        public final static String UploadRecordCount = "uploadRecordCount";
    }

    /**
     * Table name returned by getTableName and therefore used for every query this model makes.
     */
    public final static String TABLE_NAME = "DataUploadDownloadLog";
}
