/*
 * Holds the PurchaseHistory table name and its column names as string constants, and builds the
 * SQL that creates that table from them. SqLitePurchaseHistory uses the same constants when it
 * writes and reads rows, so renaming a column constant changes the schema and the row mapping
 * together. Existing data keeps the old column name, though.
 */
package com.zendeto.androidlelibrary.stock.sqlite;

public class RetailBoxSQLite {
    /**
     * Must stay equal to the literal returned by SqLitePurchaseHistory.getTableName, which does
     * not read this constant.
     */
    public static final String PURCHASEHISTORY_TABLE_NAME = "PurchaseHistory";
    public static final String PURCHASEHISTORY_COLUMN_ID = "Id";
    public static final String PURCHASEHISTORY_COLUMN_MAC_ADDRESS = "MacAddress";
    public static final String PURCHASEHISTORY_COLUMN_SERIAL_NUMBER = "SerialNumber";
    public static final String PURCHASEHISTORY_COLUMN_DEVICE_TYPE = "DeviceType";
    public static final String PURCHASEHISTORY_COLUMN_DEVICE_SUB_TYPE = "DeviceSubType";
    public static final String PURCHASEHISTORY_COLUMN_PURCHASE_TIME = "purchaseTime";
    public static final String PURCHASEHISTORY_COLUMN_PRODUCT_ID = "productId";
    public static final String PURCHASEHISTORY_COLUMN_PRODUCT_TITLE = "productTitle";
    public static final String PURCHASEHISTORY_COLUMN_PRODUCT_IMAGE = "productImage";
    public static final String PURCHASEHISTORY_COLUMN_TRANSACTION_ID = "transactionId";
    public static final String PURCHASEHISTORY_COLUMN_ORDER_UUID = "orderUUID";
    public static final String PURCHASEHISTORY_COLUMN_TRANSACTION_FAILURE_REASON = "transactionFailureReason";
    public static final String PURCHASEHISTORY_COLUMN_DOOR_NO = "DoorNo";
    public static final String PURCHASEHISTORY_COLUMN_TOTAL_QUANTITY = "totalQuantity";
    public static final String PURCHASEHISTORY_COLUMN_TOTAL_PRICE = "totalPrice";
    public static final String PURCHASEHISTORY_COLUMN_ASSET_ID = "assetId";
    public static final String PURCHASEHISTORY_COLUMN_USER_ID = "userId";


    /**
     * Because of IF NOT EXISTS, running this against a database that already has the table does
     * nothing, so a column added here never reaches an existing table. The Id column is
     * autoincrement, so SQLite does not reuse the id of a deleted row. Integer columns with
     * DEFAULT 0 get 0 when an insert leaves them out, and text columns get NULL. SQLite gives the
     * double type of totalPrice REAL affinity.
     */
    public static final String getPurchaseHistoryTable() {
        return "create table IF NOT EXISTS "
                + PURCHASEHISTORY_TABLE_NAME + "("
                + PURCHASEHISTORY_COLUMN_ID + " integer primary key autoincrement,"
                + PURCHASEHISTORY_COLUMN_MAC_ADDRESS + " text,"
                + PURCHASEHISTORY_COLUMN_SERIAL_NUMBER + " text,"
                + PURCHASEHISTORY_COLUMN_DEVICE_TYPE + " integer DEFAULT 0,"
                + PURCHASEHISTORY_COLUMN_DEVICE_SUB_TYPE + " integer DEFAULT 0,"
                + PURCHASEHISTORY_COLUMN_PURCHASE_TIME + " text,"
                + PURCHASEHISTORY_COLUMN_PRODUCT_ID + " text,"
                + PURCHASEHISTORY_COLUMN_PRODUCT_TITLE + " text,"
                + PURCHASEHISTORY_COLUMN_PRODUCT_IMAGE + " text,"
                + PURCHASEHISTORY_COLUMN_TRANSACTION_ID + " text,"
                + PURCHASEHISTORY_COLUMN_ORDER_UUID + " text,"
                + PURCHASEHISTORY_COLUMN_TRANSACTION_FAILURE_REASON + " text,"
                + PURCHASEHISTORY_COLUMN_DOOR_NO + " integer DEFAULT 0,"
                + PURCHASEHISTORY_COLUMN_TOTAL_QUANTITY + " integer DEFAULT 0,"
                + PURCHASEHISTORY_COLUMN_TOTAL_PRICE + " double,"
                + PURCHASEHISTORY_COLUMN_ASSET_ID + " text,"
                + PURCHASEHISTORY_COLUMN_USER_ID + " integer DEFAULT 0"
                + ");";
    }
}
