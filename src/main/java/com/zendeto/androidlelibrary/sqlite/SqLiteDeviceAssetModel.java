/*
 * Links an asset serial number to a smart device serial number in the DeviceAssetData table.
 * Unlike the other models, the asset serial number is the key column. getOtherUpdateCondition also
 * builds an extra SQL condition on that serial, and fetch reads only the two serial columns.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteDeviceAssetModel extends SQLiteModel<SqLiteDeviceAssetModel> {

    private String assetSerialNo;
    private String smartDeviceSerialNo;

    public String getAssetSerialNo() {
        return assetSerialNo;
    }

    public void setAssetSerialNo(String assetSerialNo) {
        this.assetSerialNo = assetSerialNo;
    }

    public String getSmartDeviceSerialNo() {
        return smartDeviceSerialNo;
    }

    public void setSmartDeviceSerialNo(String smartDeviceSerialNo) {
        this.smartDeviceSerialNo = smartDeviceSerialNo;
    }

    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues values = new ContentValues();
        values.put(TableKeys.AssetSerialNo, assetSerialNo);
        values.put(TableKeys.SmartDeviceSerialNo, smartDeviceSerialNo);
        return values;
    }

    /**
     * Returns a literal WHERE fragment matching this asset's serial, or null when there is no
     * serial. For example, AB'12 gives AssetSerialNo = 'AB''12'.
     */
    @Override
    protected String getOtherUpdateCondition() {
        // single quotes are doubled so the serial number stays a literal
        return assetSerialNo == null || assetSerialNo.isEmpty() ? null : TableKeys.AssetSerialNo + " = \'"+ assetSerialNo.replace("'", "''") +"\'";
    }

    @Override
    protected SqLiteDeviceAssetModel create() {
        return new SqLiteDeviceAssetModel();
    }

    /**
     * Reads only the two serial columns, so the model's id is left untouched.
     */
    @Override
    protected void fetch(SqLiteDeviceAssetModel model, Cursor cursor) {
        model.setAssetSerialNo(cursor.getString(cursor.getColumnIndex(TableKeys.AssetSerialNo)));
        model.setSmartDeviceSerialNo(cursor.getString(cursor.getColumnIndex(TableKeys.SmartDeviceSerialNo)));
    }

    /**
     * The asset serial number, not a numeric Id, identifies a row in this table.
     */
    @Override
    protected String getKeyColumn() {
        return TableKeys.AssetSerialNo;
    }


    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    protected final static class TableKeys {
        public final static String AssetSerialNo = "AssetSerialNo";
        public final static String SmartDeviceSerialNo = "SmartDeviceSerialNo";
    }

    public final static String TABLE_NAME = "DeviceAssetData";
}
