/*
 * Holds a client id and name for the "ClientConfig" table. The Gson annotations map the fields to
 * the JSON keys "clientId" and "clientName". A row can be saved through the base class's
 * ContentValues path, or through saveStatement, which binds this object's fields to a statement
 * compiled from SQL_QUERY, runs it and keeps the returned row id. The private columns class is the
 * one source of column names for the SQL text, GetColumnValues and fetch.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SqLiteClientConfigModel extends SQLiteModel<SqLiteClientConfigModel> implements Serializable {
    /**
     * INSERT OR REPLACE makes an insert that breaks a unique or primary-key constraint replace the
     * existing row instead of failing; the two "?" positions match getSQLiteStatementValues.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into " + "ClientConfig" + " ("
            + columns.CLIENT_ID + "," + columns.ClIENT_NAME + ") " +
            "values (?, ?);";
    private static final String TAG = "SqLiteFFAParameterModel";
    @Expose
    @SerializedName("clientId")
    private int clientId;
    @Expose
    @SerializedName("clientName")
    private String clientName;

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    @Override
    protected String getTableName() {
        return "ClientConfig";
    }

    @Override
    protected String getKeyColumn() {
        return columns.COLUMN_ID;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(columns.CLIENT_ID, clientId);
        contentValues.put(columns.ClIENT_NAME, clientName);
        return contentValues;
    }

    @Override
    protected SqLiteClientConfigModel create() {
        return new SqLiteClientConfigModel();
    }

    @Override
    protected void fetch(SqLiteClientConfigModel sq, Cursor c) {
        // The key column is read with getInt and then widened into the base id.
        sq.setId(c.getInt(c.getColumnIndexOrThrow(columns.COLUMN_ID)));
        sq.setClientId(c.getInt(c.getColumnIndexOrThrow(columns.CLIENT_ID)));
        sq.setClientName(c.getString(c.getColumnIndexOrThrow(columns.ClIENT_NAME)));
    }

    /**
     * Bind positions 1 and 2 follow the column order in SQL_QUERY; reordering either one alone
     * swaps the values. A null clientName is bound as SQL NULL, as GetColumnValues stores it.
     */
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement statement) {
        statement.bindLong(1, clientId);
        bindText(statement, 2, clientName);
        return statement;
    }

    /**
     * Binds this object's two fields to the statement and runs the insert. It then clears the
     * bindings so the same compiled statement can serve the next object, and stores the returned
     * row id, which executeInsert gives as -1 when no row was inserted. On an exception the id is
     * unchanged.
     */
    public synchronized void saveStatement(SQLiteStatement statement) {
        try {
            SQLiteStatement preparedStatement = getSQLiteStatementValues(statement);
            long id = preparedStatement.executeInsert();
            statement.clearBindings();
            setId(id);
        } catch (OutOfMemoryError outOfMemoryError) {
            MyBugfender.Log.e(TAG, outOfMemoryError);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Column names shared by SQL_QUERY, GetColumnValues and fetch, so a rename here reaches all
     * three.
     */
    private static final class columns {
        private static final String COLUMN_ID = "Id";
        private static final String CLIENT_ID = "ClientId";
        private static final String ClIENT_NAME = "ClientName";
    }
}
