package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * ZendeTo Asset device model
 */

public final class SqLiteAssetDeviceModel
        extends SQLiteModel<SqLiteAssetDeviceModel> {

    /**
     * Returns the assetId
     * @return the assetId value
     */
    public int getAssetId() {
        return assetId;
    }

    /**
     * Sets the assetId
     * @param assetId the assetId value
     */
    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    /**
     * Maps to column AssetId. Each field here is written by GetColumnValues and read by fetch
     * under the column name used there.
     */
    private
    int assetId;

    /**
     * Returns the assetType
     * @return the assetType value
     */
    public
    String getAssetType() {
        return assetType;
    }

    /**
     * Sets the assetType
     * @param assetType the assetType value
     */
    public
    void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    private
    String assetType;


    /**
     * Returns the serialNumber
     * @return the serialNumber value
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the serialNumber
     * @param serialNumber the serialNumber value
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    private
    String serialNumber;

    /**
     * Returns the tagNumber
     * @return the tagNumber value
     */
    public String getTagNumber() {
        return tagNumber;
    }

    /**
     * Sets the tagNumber
     * @param tagNumber the tagNumber value
     */
    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    private
    String tagNumber;

    /**
     * Returns the longitude
     * @return the longitude value
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Sets the longitude
     * @param longitude the longitude value
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Stored as a SQLite REAL in column Longitude; a null column value reads back as 0.0 through
     * Cursor.getDouble.
     */
    private
    double longitude;

    /**
     * Returns the latitude
     * @return the latitude value
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Sets the latitude
     * @param latitude latitude value
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    private
    double latitude;

    /**
     * Returns the gatewaySerial
     * @return the gatewaySerial value
     */
    public String getGatewaySerial() {
        return gatewaySerial;
    }

    /**
     * Sets the gatewaySerial
     * @param gatewaySerial the gatewaySerial value
     */
    public void setGatewaySerial(String gatewaySerial) {
        this.gatewaySerial = gatewaySerial;
    }

    private String gatewaySerial;

    /**
     * Returns the gatewayType
     * @return the gatewayType value
     */
    public String getGatewayType() {
        return gatewayType;
    }

    /**
     * Sets the gatewayType
     * @param gatewayType the gatewayType value
     */
    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    private String gatewayType;

    /**
     * Returns the smartDeviceSerial
     * @return the smartDeviceSerial value
     */
    public String getSmartDeviceSerial() {
        return smartDeviceSerial;
    }

    /**
     * Sets the smartDeviceSerial
     * @param smartDeviceSerial the smartDeviceSerial value
     */
    public void setSmartDeviceSerial(String smartDeviceSerial) {
        this.smartDeviceSerial = smartDeviceSerial;
    }

    private String smartDeviceSerial;

    /**
     * Returns the smartDeviceType
     * @return the smartDeviceType value
     */
    public String getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * Sets the smartDeviceType
     * @param smartDeviceType the smartDeviceType value
     */
    public void setSmartDeviceType(String smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    private String smartDeviceType;

    /**
     * Returns the country
     * @return the country value
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the country
     * @param country the country value
     */
    public void setCountry(String country) {
        this.country = country;
    }

    private
    String country;

    /**
     * Returns the state
     * @return the state value
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the state
     * @param state the state value
     */
    public void setState(String state) {
        this.state = state;
    }

    private
    String state;

    /**
     * Returns the city
     * @return the city value
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the city
     * @param city the city value
     */
    public void setCity(String city) {
        this.city = city;
    }

    private
    String city;

    /**
     * Returns the street3
     * @return the street3 value
     */
    public String getStreet3() {
        return street3;
    }

    /**
     * Sets the street3
     * @param street3 the street3 value
     */
    public void setStreet3(String street3) {
        this.street3 = street3;
    }

    private
    String street3;

    /**
     * Returns the street2
     * @return the street2 value
     */
    public String getStreet2() {
        return street2;
    }

    /**
     * Sets the street2
     * @param street2 the street2 value
     */
    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    private
    String street2;

    /**
     * Returns the street
     * @return the street value
     */
    public String getStreet() {
        return street;
    }

    /**
     * Sets the street
     * @param street the street value
     */
    public void setStreet(String street) {
        this.street = street;
    }

    private
    String street;

    /**
     * Returns the location
     * @return the location value
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location
     * @param location the location value
     */
    public void setLocation(String location) {
        this.location = location;
    }

    private
    String location;

    @Override
    protected
    String getTableName() {
        return "AssetDevice";
    }

    @Override
    protected
    String getKeyColumn() {
        return "Id";
    }

    /**
     * Column names must match the AssetDevice table exactly, since fetch reads them back with
     * getColumnIndexOrThrow. Latitude and longitude are stored in that order.
     */
    @Override
    protected
    ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("AssetId", this.assetId);
        values.put("AssetType", this.assetType);
        values.put("SerialNumber", this.serialNumber);
        values.put("TagNumber", this.tagNumber);
        values.put("Latitude", this.latitude);
        values.put("Longitude", this.longitude);
        values.put("Location", this.location);
        values.put("Street", this.street);
        values.put("Street2", this.street2);
        values.put("Street3", this.street3);
        values.put("City", this.city);
        values.put("State", this.state);
        values.put("Country", this.country);
        values.put("SmartDeviceType", this.smartDeviceType);
        // The field smartDeviceSerial maps to column SmartDeviceSerialNumber, and gatewaySerial to
        // GatewaySerialNumber; fetch must use the same column names.
        values.put("SmartDeviceSerialNumber", this.smartDeviceSerial);
        values.put("GatewayType", this.gatewayType);
        values.put("GatewaySerialNumber", this.gatewaySerial);
        return values;
    }

    @Override
    protected
    SqLiteAssetDeviceModel create() {
        return new SqLiteAssetDeviceModel();
    }

    @Override
    protected
    void fetch(SqLiteAssetDeviceModel record, Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, which
        // aborts the whole load for the calling list or load method.
        record.setId(
            c.getLong(
                c.getColumnIndexOrThrow("Id")));
        record.setAssetId(
            c.getInt(
                c.getColumnIndexOrThrow("AssetId")));
        record.setAssetType(
            c.getString(
                c.getColumnIndexOrThrow("AssetType")));
        record.setSerialNumber(
            c.getString(
                c.getColumnIndexOrThrow("SerialNumber")));
        record.setTagNumber(
            c.getString(
                c.getColumnIndexOrThrow("TagNumber")));
        record.setLatitude(
            c.getDouble(
                c.getColumnIndexOrThrow("Latitude")));
        record.setLongitude(
            c.getDouble(
                c.getColumnIndexOrThrow("Longitude")));
        record.setLocation(
            c.getString(
                c.getColumnIndexOrThrow("Location")));
        record.setStreet(
            c.getString(
                c.getColumnIndexOrThrow("Street")));
        record.setStreet2(
            c.getString(
                c.getColumnIndexOrThrow("Street2")));
        record.setStreet3(
            c.getString(
                c.getColumnIndexOrThrow("Street3")));
        record.setCity(
            c.getString(
                c.getColumnIndexOrThrow("City")));
        record.setState(
            c.getString(
                c.getColumnIndexOrThrow("State")));
        record.setCountry(
            c.getString(
                c.getColumnIndexOrThrow("Country")));
        record.setSmartDeviceType(
            c.getString(
                c.getColumnIndexOrThrow("SmartDeviceType")));
        record.setSmartDeviceSerial(
            c.getString(
                c.getColumnIndexOrThrow("SmartDeviceSerialNumber")));
        record.setGatewayType(
            c.getString(
                c.getColumnIndexOrThrow("GatewayType")));
        record.setGatewaySerial(
            c.getString(
                c.getColumnIndexOrThrow("GatewaySerialNumber")));
    }

}
