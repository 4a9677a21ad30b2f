/*
 * A cooler record that maps to the "Coolers" table and can also travel between Android components
 * as a Parcelable. The key column is AssetId, and getId returns it, so the record's identity is
 * the asset id rather than a separate row id. Several getters turn null strings into "", while
 * GetColumnValues and writeToParcel use the raw fields, so a null stays null in the database and
 * in the parcel. The Parcel constructor and writeToParcel handle the fields in the same order and
 * must change together.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SqLiteCoolerModel extends SQLiteModel<SqLiteCoolerModel> implements Parcelable {

    private int AssetId;
    private int StoreId;
    private String CoolerId;
    private String CoolerType;
    private String ControllerId;
    private String ControllerType;
    private String TagId;
    private String TagType;
    private String TechnicalId;
    private String SmartDeviceMac;
    private String SmartDeviceSerial;
    private String Status;
    private String EquipmentNumber;
    private int typeOfCooler;
    private int doorNumber;
    /**
     * Defaults to 0 for objects built in code, where no parent is set.
     */
    private int parentAssetId = 0;

    /**
     * fetch fills an instance built with this constructor, and callers can use it too.
     */
    public SqLiteCoolerModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping two reads of the
     * same type would silently exchange their values.
     */
    protected SqLiteCoolerModel(Parcel in) {
        AssetId = in.readInt();
        StoreId = in.readInt();
        CoolerId = in.readString();
        CoolerType = in.readString();
        ControllerId = in.readString();
        ControllerType = in.readString();
        TagId = in.readString();
        TagType = in.readString();
        TechnicalId = in.readString();
        SmartDeviceMac = in.readString();
        SmartDeviceSerial = in.readString();
        Status = in.readString();
        EquipmentNumber = in.readString();
        typeOfCooler = in.readInt();
        doorNumber = in.readInt();
        parentAssetId = in.readInt();
    }

    /**
     * Parcelable requires this static field to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<SqLiteCoolerModel> CREATOR = new Creator<SqLiteCoolerModel>() {
        @Override
        public SqLiteCoolerModel createFromParcel(Parcel in) {
            return new SqLiteCoolerModel(in);
        }

        @Override
        public SqLiteCoolerModel[] newArray(int size) {
            return new SqLiteCoolerModel[size];
        }
    };

    public int getParentAssetId() {
        return parentAssetId;
    }

    public void setParentAssetId(int parentAssetId) {
        this.parentAssetId = parentAssetId;
    }

    public int getTypeOfCooler() {
        return typeOfCooler;
    }

    public void setTypeOfCooler(int typeOfCooler) {
        this.typeOfCooler = typeOfCooler;
    }

    public int getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(int doorNumber) {
        this.doorNumber = doorNumber;
    }

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getCoolerId() {
        // A null CoolerId comes back as "", so callers can compare or concatenate without a null
        // check.
        return CoolerId == null ? "" : CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public String getCoolerType() {
        return CoolerType == null ? "" : CoolerType;
    }

    public void setCoolerType(String coolerType) {
        CoolerType = coolerType;
    }

    public String getControllerId() {
        return ControllerId;
    }

    public void setControllerId(String controllerId) {
        ControllerId = controllerId;
    }

    public String getControllerType() {
        return ControllerType;
    }

    public void setControllerType(String controllerType) {
        ControllerType = controllerType;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getTagType() {
        return TagType;
    }

    public void setTagType(String tagType) {
        TagType = tagType;
    }

    public String getTechnicalId() {
        return TechnicalId == null ? "" : TechnicalId;
    }

    public void setTechnicalId(String technicalId) {
        TechnicalId = technicalId;
    }

    public String getSmartDeviceMac() {
        return SmartDeviceMac == null ? "" : SmartDeviceMac;
    }

    public void setSmartDeviceMac(String smartDeviceMac) {
        SmartDeviceMac = smartDeviceMac;
    }

    public String getSmartDeviceSerial() {
        // TextUtils.isEmpty is true for both null and "", so every case that returns "" would have
        // given "" anyway; the result matches the null checks in the other getters.
        return TextUtils.isEmpty(SmartDeviceSerial) ? "" : SmartDeviceSerial;
    }

    public void setSmartDeviceSerial(String smartDeviceSerial) {
        SmartDeviceSerial = smartDeviceSerial;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getEquipmentNumber() {
        return EquipmentNumber;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        EquipmentNumber = equipmentNumber;
    }

    @Override
    protected String getTableName() {
        return "Coolers";
    }

    @Override
    protected String getKeyColumn() {
        return "AssetId";
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("AssetId", AssetId);
        contentValues.put("StoreId", StoreId);
        contentValues.put("CoolerId", CoolerId);
        contentValues.put("CoolerType", CoolerType);
        contentValues.put("ControllerId", ControllerId);
        contentValues.put("ControllerType", ControllerType);
        contentValues.put("TagId", TagId);
        contentValues.put("TagType", TagType);
        contentValues.put("TechnicalId", TechnicalId);
        contentValues.put("SmartDeviceMac", SmartDeviceMac);
        contentValues.put("SmartDeviceSerial", SmartDeviceSerial);
        contentValues.put("Status", Status);
        // The key "equipmentNumber" starts in lower case, unlike the other columns; fetch reads it
        // with the same spelling, and both must stay in step.
        contentValues.put("equipmentNumber", EquipmentNumber);
        contentValues.put("TypeOfCooler", typeOfCooler);
        contentValues.put("DoorNumber", doorNumber);
        contentValues.put("ParentAssetId", parentAssetId);
        return contentValues;
    }

    @Override
    public long getId() {
        // Returns AssetId instead of the base id; fetch never calls setId, so the asset id is this
        // record's only identity.
        return getAssetId();
    }

    @Override
    protected SqLiteCoolerModel create() {
        return new SqLiteCoolerModel();
    }

    @Override
    protected void fetch(SqLiteCoolerModel sq, Cursor c) {
        // Filling AssetId also decides what getId returns for this row.
        sq.setAssetId(c.getInt(c.getColumnIndexOrThrow("AssetId")));
        sq.setStoreId(c.getInt(c.getColumnIndexOrThrow("StoreId")));
        sq.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
        sq.setCoolerType(c.getString(c.getColumnIndexOrThrow("CoolerType")));
        sq.setControllerId(c.getString(c.getColumnIndexOrThrow("ControllerId")));
        sq.setControllerType(c.getString(c.getColumnIndexOrThrow("ControllerType")));
        sq.setTagId(c.getString(c.getColumnIndexOrThrow("TagId")));
        sq.setTagType(c.getString(c.getColumnIndexOrThrow("TagType")));
        sq.setTechnicalId(c.getString(c.getColumnIndexOrThrow("TechnicalId")));
        sq.setSmartDeviceMac(c.getString(c.getColumnIndexOrThrow("SmartDeviceMac")));
        sq.setSmartDeviceSerial(c.getString(c
                .getColumnIndexOrThrow("SmartDeviceSerial")));
        sq.setStatus(c.getString(c.getColumnIndexOrThrow("Status")));
        sq.setEquipmentNumber(c.getString(c
                .getColumnIndexOrThrow("equipmentNumber")));
        sq.setTypeOfCooler(c
                .getInt(c.getColumnIndexOrThrow("TypeOfCooler")));
        sq.setDoorNumber(c.getInt(c.getColumnIndexOrThrow("DoorNumber")));
        sq.setParentAssetId(c.getInt(c.getColumnIndexOrThrow("ParentAssetId")));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field.
        dest.writeInt(AssetId);
        dest.writeInt(StoreId);
        dest.writeString(CoolerId);
        dest.writeString(CoolerType);
        dest.writeString(ControllerId);
        dest.writeString(ControllerType);
        dest.writeString(TagId);
        dest.writeString(TagType);
        dest.writeString(TechnicalId);
        dest.writeString(SmartDeviceMac);
        dest.writeString(SmartDeviceSerial);
        dest.writeString(Status);
        dest.writeString(EquipmentNumber);
        dest.writeInt(typeOfCooler);
        dest.writeInt(doorNumber);
        dest.writeInt(parentAssetId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }
}
