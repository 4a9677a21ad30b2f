/*
 * Maps rows of the FactoySetup table to objects and back, each row a serial number plus three room
 * readings and three retrieved readings of temperature, humidity and light. GetColumnValues writes
 * all seven values. fetch reads them together with the Id key, using getDouble for the readings so
 * fractional values survive the round trip.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteFactorySetupModel extends SQLiteModel<SqLiteFactorySetupModel> {
    private int serialNumber;
    /**
     * Each room field pairs with the retrieved field for the same quantity; the code stores both
     * and does not compare them.
     */
    private double roomTemperature;
    private double roomHumidity;
    private double roomLight;
    private double retrievedTemperature;
    private double retrievedHumidity;
    private double retrievedLight;

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public double getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(double roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public double getRetrievedTemperature() {
        return retrievedTemperature;
    }

    public void setRetrievedTemperature(double retrievedTemperature) {
        this.retrievedTemperature = retrievedTemperature;
    }

    public double getRetrievedHumidity() {
        return retrievedHumidity;
    }

    public void setRetrievedHumidity(double retrievedHumidity) {
        this.retrievedHumidity = retrievedHumidity;
    }

    public double getRetrievedLight() {
        return retrievedLight;
    }

    public void setRetrievedLight(double retrievedLight) {
        this.retrievedLight = retrievedLight;
    }

    public double getRoomHumidity() {
        return roomHumidity;
    }

    public void setRoomHumidity(double roomHumidity) {
        this.roomHumidity = roomHumidity;
    }

    public double getRoomLight() {
        return roomLight;
    }

    public void setRoomLight(double roomLight) {
        this.roomLight = roomLight;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        // Id is not in the map. The primitive fields are always put, so readings that were never
        // set are stored as 0 or 0.0, not NULL.
        values.put("SerialNumber", serialNumber);
        values.put("RoomTemperature", roomTemperature);
        values.put("RoomHumidity", roomHumidity);
        values.put("RoomLight", roomLight);
        values.put("RetrievedTemperature", retrievedTemperature);
        values.put("RetrievedHumidity", retrievedHumidity);
        values.put("RetrievedLight", retrievedLight);

        return values;
    }

    @Override
    protected SqLiteFactorySetupModel create() {
        return new SqLiteFactorySetupModel();
    }

    @Override
    protected void fetch(SqLiteFactorySetupModel entity, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks any of these eight columns, so queries
        // for this model must return all of them.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        entity.setSerialNumber(cursor.getInt(cursor.getColumnIndexOrThrow("SerialNumber")));
        entity.setRoomTemperature(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomTemperature")));
        entity.setRoomHumidity(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomHumidity")));
        entity.setRoomLight(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomLight")));
        entity.setRetrievedTemperature(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedTemperature")));
        entity.setRetrievedHumidity(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedHumidity")));
        entity.setRetrievedLight(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedLight")));
    }

    @Override
    protected String getTableName() {
        // Must match the schema's table name exactly as spelled here.
        return "FactoySetup";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }
}
