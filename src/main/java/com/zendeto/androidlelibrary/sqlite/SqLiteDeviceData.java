/*
 * Maps one row of the DeviceData table to a Java object and back. GetColumnValues turns the fields
 * into a ContentValues row, fetch copies a cursor row into an instance made by create, and
 * getTableName and getKeyColumn name the table and its Id key for the SQLiteModel base. The
 * download fields are held as strings, and GetColumnValues replaces any null among them with a
 * default before writing.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteDeviceData extends SQLiteModel<SqLiteDeviceData> {

    private int assetId;
    private String macAddress;
    /**
     * Stored in the Data blob column; unlike the text fields, it is put without a default, so a
     * null array goes into the values as null.
     */
    private byte[] data;
    private String rawData;
    /**
     * Kept only in memory: neither GetColumnValues nor fetch reads or writes it, so it does not
     * survive a save and reload.
     */
    private String jsonData;
    private String downloadStartTime;
    private String downloadFinishTime;
    private String downloadFailureReason;
    /**
     * Lengths and counts are kept as strings; GetColumnValues writes "0" for them when they are
     * null.
     */
    private String downloadDataLength;
    private String downloadRecordCount;

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(final String jsonData) {
        this.jsonData = jsonData;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Package-private, so only code in the sqlite package can set or read the RawData value.
     */
    void setRawData(final String rawData) {
        this.rawData = rawData;
    }

    String getRawData() {
        return this.rawData;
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

    public void setDownloadFailureReason(String downloadFinishReason) {
        this.downloadFailureReason = downloadFinishReason;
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

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        // Id is not among these values, so the key column gets nothing from this map.
        values.put("AssetId", assetId);
        values.put("MacAddress", macAddress);
        values.put("Data", this.data);
        // A null rawData is stored as an empty string, so a reloaded row has "" where the field
        // was null.
        values.put("RawData", this.rawData != null ? this.rawData : "");
        // Null times, lengths and counts become "0", and a null failure reason becomes "". For
        // example, a new entity with only assetId 5 and a MAC address set stores downloadStartTime
        // "0" and downloadFailureReason "".
        values.put("downloadStartTime", this.downloadStartTime != null ? this.downloadStartTime : "0");
        values.put("downloadFinishTime", this.downloadFinishTime != null ? this.downloadFinishTime : "0");
        values.put("downloadFailureReason", this.downloadFailureReason != null ? this.downloadFailureReason : "");
        values.put("downloadDataLength", this.downloadDataLength != null ? this.downloadDataLength : "0");
        values.put("downloadRecordCount", this.downloadRecordCount != null ? this.downloadRecordCount : "0");

        return values;
    }

    @Override
    protected SqLiteDeviceData create() {
        return new SqLiteDeviceData();
    }

    @Override
    protected void fetch(SqLiteDeviceData entity, Cursor cursor) {
        // Each column is found by name with getColumnIndexOrThrow, which throws
        // IllegalArgumentException if the cursor lacks it, so the query must return every column
        // listed here, Id included.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        entity.setAssetId(cursor.getInt(cursor.getColumnIndexOrThrow("AssetId")));
        entity.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        entity.setRawData(cursor.getString(cursor.getColumnIndexOrThrow("RawData")));
        entity.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("Data")));
        entity.setDownloadStartTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadStartTime")));
        entity.setDownloadFinishTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadFinishTime")));
        entity.setDownloadFailureReason(cursor.getString(cursor.getColumnIndexOrThrow("downloadFailureReason")));
        entity.setDownloadDataLength(cursor.getString(cursor.getColumnIndexOrThrow("downloadDataLength")));
        entity.setDownloadRecordCount(cursor.getString(cursor.getColumnIndexOrThrow("downloadRecordCount")));
    }

    @Override
    protected String getTableName() {
        return "DeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

}
