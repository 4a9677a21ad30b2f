/*
 * Maps one PurchaseHistory row to a Java object and back, and runs a query that returns such rows
 * as a list. GetColumnValues turns the fields into ContentValues keyed by the RetailBoxSQLite
 * column constants. fetch does the reverse, copying one cursor row into an instance through its
 * setters. getPurchaseHistory opens the readable database, runs a caller-supplied SQL string and
 * calls fetch once per row. Failures are logged rather than thrown, so callers always get a list
 * back, possibly empty or cut short. getTableName, getKeyColumn and create supply the SQLiteModel
 * base class with the table, its key column and new empty instances.
 */
package com.zendeto.androidlelibrary.stock.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

import java.util.ArrayList;
import java.util.List;

public final class SqLitePurchaseHistory extends SQLiteModel<SqLitePurchaseHistory> {



    private static final String TAG = SqLitePurchaseHistory.class.getSimpleName();

    private String macAddress;
    private String serialNumber;
    private int deviceType = 0;
    private int deviceSubType = 0;
    private String purchaseTime;
    private String productId;
    private String productTitle;
    private String productImage;
    private String transactionId;
    private String orderUUID;
    /**
     * Starts as an empty string rather than null, so a record saved without a reason stores "" in
     * the column instead of NULL.
     */
    private String transactionFailureReason = "";
    private double doorNo = 0;
    private int totalQuantity = 0;
    private double totalPrice = 0;
    private String assetId;
    /**
     * Has no initializer, so it is 0 until set, the same as the column default.
     */
    private int userId;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOrderUUID() {
        return orderUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public String getTransactionFailureReason() {
        return transactionFailureReason;
    }

    public void setTransactionFailureReason(String transactionFailureReason) {
        this.transactionFailureReason = transactionFailureReason;
    }

    public double getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(double doorNo) {
        this.doorNo = doorNo;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected String getTableName() {
        // Repeats the table name as a literal; it must match
        // RetailBoxSQLite.PURCHASEHISTORY_TABLE_NAME for reads and writes to hit the table that
        // getPurchaseHistoryTable creates.
        return "PurchaseHistory";
    }

    @Override
    protected String getKeyColumn() {
        return RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ID;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not put here, so an insert built from these values leaves the id to the table's
        // autoincrement. A null String field is stored as NULL.
        ContentValues values = new ContentValues();
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_MAC_ADDRESS, macAddress);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_SERIAL_NUMBER, serialNumber);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DEVICE_TYPE, deviceType);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DEVICE_SUB_TYPE, deviceSubType);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PURCHASE_TIME, purchaseTime);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_ID, productId);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_TITLE, productTitle);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_IMAGE, productImage);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TRANSACTION_ID, transactionId);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ORDER_UUID, orderUUID);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TRANSACTION_FAILURE_REASON, transactionFailureReason);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DOOR_NO, doorNo);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TOTAL_QUANTITY, totalQuantity);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TOTAL_PRICE, totalPrice);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ASSET_ID, assetId);
        values.put(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_USER_ID, userId);
        return values;
    }

    @Override
    protected SqLitePurchaseHistory create() {
        // Returns a fresh instance with field defaults only; fetch fills it from a row.
        return new SqLitePurchaseHistory();
    }


    @Override
    protected void fetch(SqLitePurchaseHistory history, Cursor cursor) {
        // getColumnIndexOrThrow throws if a column is missing from the result. A query passed to
        // getPurchaseHistory must therefore select every column read below, for example SELECT *
        // FROM PurchaseHistory. Otherwise the first row throws and the list comes back empty.
        history.setId(cursor.getLong(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ID)));
        history.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_MAC_ADDRESS)));
        history.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_SERIAL_NUMBER)));
        history.setDeviceType(cursor.getInt(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DEVICE_TYPE)));
        history.setDeviceSubType(cursor.getInt(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DEVICE_SUB_TYPE)));
        history.setPurchaseTime(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PURCHASE_TIME)));
        history.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_ID)));
        history.setProductTitle(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_TITLE)));
        history.setProductImage(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_PRODUCT_IMAGE)));
        history.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TRANSACTION_ID)));
        history.setOrderUUID(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ORDER_UUID)));
        history.setTransactionFailureReason(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TRANSACTION_FAILURE_REASON)));
        history.setDoorNo(cursor.getInt(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_DOOR_NO)));
        history.setTotalQuantity(cursor.getInt(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TOTAL_QUANTITY)));
        history.setTotalPrice(cursor.getDouble(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_TOTAL_PRICE)));
        history.setAssetId(cursor.getString(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_ASSET_ID)));
        history.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(RetailBoxSQLite.PURCHASEHISTORY_COLUMN_USER_ID)));

    }

    /**
     * The query runs as raw SQL with no bind arguments, so it must be a complete statement with
     * any values already in it. A null context skips everything and returns an empty list.
     * synchronized locks this instance only, so calls on different instances can still run at the
     * same time.
     */
    public synchronized List<SqLitePurchaseHistory> getPurchaseHistory(Context context, String query) {
        List<SqLitePurchaseHistory> list = new ArrayList<>();
        if (null != context) {
            try {
                // Sits inside the outer try so that a failure to open the database is logged and
                // yields an empty list.
                SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery(query, null);
                    // On an empty result isAfterLast is already true here, so the loop body never
                    // runs and the list stays empty.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Each row gets its own new object, so the returned elements do not share
                        // state with this instance or with each other.
                        SqLitePurchaseHistory history = new SqLitePurchaseHistory();
                        fetch(history, cursor);
                        list.add(history);
                        cursor.moveToNext();
                    }
                } catch (OutOfMemoryError error) {
                        MyBugfender.Log.e(TAG, error);
                } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                } finally {
                    // Runs when the loop finishes and also when fetch throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return list;
    }

    @Override
    public String toString() {
        // Leaves out the Id, so two rows with the same field values print the same.
        return "SqLitePurchaseHistory{" +
                "macAddress='" + macAddress + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", deviceType=" + deviceType +
                ", deviceSubType=" + deviceSubType +
                ", purchaseTime='" + purchaseTime + '\'' +
                ", productId='" + productId + '\'' +
                ", productTitle='" + productTitle + '\'' +
                ", productImage='" + productImage + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", orderUUID='" + orderUUID + '\'' +
                ", transactionFailureReason='" + transactionFailureReason + '\'' +
                ", doorNo=" + doorNo +
                ", totalQuantity=" + totalQuantity +
                ", totalPrice=" + totalPrice +
                ", assetId='" + assetId + '\'' +
                ", userId=" + userId +
                '}';
    }
}
