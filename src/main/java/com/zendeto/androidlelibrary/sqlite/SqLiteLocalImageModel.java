/*
 * Maps one row of the Image table to a Java object and back. GetColumnValues turns the fields into
 * ContentValues for writing, and fetch copies a cursor row into a given object through the
 * setters. Both methods must use the same column names. On write, four download fields that are
 * null become "0" and the failure reason becomes an empty string. create returns a new empty
 * instance, and the row id is handled through the inherited setId.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayOutputStream;

public final class SqLiteLocalImageModel extends SQLiteModel<SqLiteLocalImageModel> {

    private int assetId;
    private byte[] image;
    private String macAddress;

    /**
     * The download fields are held as strings, not numbers. Reading a row back returns exactly the
     * stored text, so a field written while null comes back as "0" or "", not null.
     */
    private String downloadStartTime;

    private String downloadFinishTime;

    private String downloadFailureReason;

    private String downloadDataLength;

    private String downloadRecordCount;

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * toByteArray copies the stream's current contents, so later writes to the stream do not
     * change the stored image. A null stream throws NullPointerException.
     */
    public void setImage(ByteArrayOutputStream image) {
        this.image = image.toByteArray();
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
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

    @Override
    protected String getTableName() {
        return "Image";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Unlike the download fields, AssetId, MacAddress and Image are put as they stand, so a
        // null MacAddress or image is written as SQL NULL.
        ContentValues m_cValues = new ContentValues();
        m_cValues.put("AssetId", assetId);
        m_cValues.put("MacAddress", macAddress);
        m_cValues.put("Image", image);
        // Null is treated as unset. For example, a model with only assetId 5 set writes
        // downloadStartTime, downloadFinishTime, downloadDataLength and downloadRecordCount as "0"
        // and downloadFailureReason as "".
        m_cValues.put("downloadStartTime", downloadStartTime != null ? downloadStartTime : "0");
        m_cValues.put("downloadFinishTime", downloadFinishTime != null ? downloadFinishTime : "0");
        m_cValues.put("downloadFailureReason", downloadFailureReason != null ? downloadFailureReason : "");
        m_cValues.put("downloadDataLength", downloadDataLength != null ? downloadDataLength : "0");
        m_cValues.put("downloadRecordCount", downloadRecordCount != null ? downloadRecordCount : "0");
        return m_cValues;
    }

    @Override
    protected void fetch(SqLiteLocalImageModel pModelObject, Cursor pCursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException if its column is not in the
        // cursor. The query feeding fetch must therefore select all nine columns, and the Image
        // column must hold a blob for getBlob.
        pModelObject.setId(pCursor.getInt(pCursor.getColumnIndexOrThrow("Id")));
        pModelObject.setAssetId(pCursor.getInt(pCursor.getColumnIndexOrThrow("AssetId")));
        pModelObject.setMacAddress(pCursor.getString(pCursor.getColumnIndexOrThrow("MacAddress")));
        pModelObject.setImage(pCursor.getBlob(pCursor.getColumnIndexOrThrow("Image")));
        pModelObject.setDownloadStartTime(pCursor.getString(pCursor.getColumnIndexOrThrow("downloadStartTime")));
        pModelObject.setDownloadFinishTime(pCursor.getString(pCursor.getColumnIndexOrThrow("downloadFinishTime")));
        pModelObject.setDownloadFailureReason(pCursor.getString(pCursor.getColumnIndexOrThrow("downloadFailureReason")));
        pModelObject.setDownloadDataLength(pCursor.getString(pCursor.getColumnIndexOrThrow("downloadDataLength")));
        pModelObject.setDownloadRecordCount(pCursor.getString(pCursor.getColumnIndexOrThrow("downloadRecordCount")));
    }

    @Override
    protected SqLiteLocalImageModel create() {
        return new SqLiteLocalImageModel();
    }
}
