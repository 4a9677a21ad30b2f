/*
 * Maps rows of the FDEParameterData table to objects and back, each row a parameter whose name,
 * key, unit, min, max, group and value are all text. Besides the ContentValues path through
 * GetColumnValues and fetch, rows can be saved through a statement the caller compiles from
 * SQL_QUERY. saveStatement binds the fields through getSQLiteStatementValues, runs the insert and
 * clears the bindings so the same statement can take the next row. getFDEGroupHeader lists the
 * distinct group names, and the key column is fdeId.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SqLiteFDEParameterModel extends SQLiteModel<SqLiteFDEParameterModel> implements Serializable {
    /**
     * INSERT OR REPLACE means a row that conflicts on a unique key is replaced rather than
     * rejected. The column order here fixes the bind positions, with fdeId last at position 8.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into FDEParameterData (fdeName,fdeKey,fdeUnit,fdeMin,fdeMax,fdeGroup,fdeValue,fdeId) values (?, ?, ?, ?, ?, ?, ?, ?);";

    private final static String TAG = "SqLiteFFAParameterModel";

    private String name;
    private String key;
    private String unit;
    /**
     * Min and max are text here, unlike the int limits of the EMD model, and are stored and read
     * as strings.
     */
    private String min;
    private String max;
    private String group;
    private String value;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMin() {
        return this.min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return this.max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("fdeId", this.id);
        values.put("fdeName", this.name);
        values.put("fdeKey", this.key);
        values.put("fdeUnit", this.unit);
        values.put("fdeMin", this.min);
        values.put("fdeMax", this.max);
        values.put("fdeGroup", this.group);
        values.put("fdeValue", this.value);

        return values;
    }

    @Override
    protected SqLiteFDEParameterModel create() {
        return new SqLiteFDEParameterModel();
    }

    @Override
    protected void fetch(SqLiteFDEParameterModel entity, Cursor cursor) {
        // fdeId is read with getInt and widened to the long id; the other columns are text.
        entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("fdeId")));
        entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("fdeName")));
        entity.setKey(cursor.getString(cursor.getColumnIndexOrThrow("fdeKey")));
        entity.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("fdeUnit")));
        entity.setMin(cursor.getString(cursor.getColumnIndexOrThrow("fdeMin")));
        entity.setMax(cursor.getString(cursor.getColumnIndexOrThrow("fdeMax")));
        entity.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("fdeGroup")));
        entity.setValue(cursor.getString(cursor.getColumnIndexOrThrow("fdeValue")));
    }

    // Binds the fields in the column order of SQL_QUERY.
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement sqlStatement) {
        // Text fields that are not set are bound as SQL NULL, as GetColumnValues stores them.
        bindText(sqlStatement, 1, this.name);
        bindText(sqlStatement, 2, this.key);
        bindText(sqlStatement, 3, this.unit);
        bindText(sqlStatement, 4, this.min);
        bindText(sqlStatement, 5, this.max);
        bindText(sqlStatement, 6, this.group);
        bindText(sqlStatement, 7, this.value);
        sqlStatement.bindLong(8, this.id);
        return sqlStatement;
    }

    /**
     * The statement must be compiled from SQL_QUERY, since positions 1 to 8 are bound in its
     * column order. On an error, the failure is logged and swallowed, the bindings are not
     * cleared, and id keeps its old value.
     */
    public synchronized void saveStatement(SQLiteStatement sqLiteStatement) {
        try {
            // executeInsert returns the row id of the inserted or replacing row, or -1 on failure,
            // and that id becomes this object's id.
            long rowId = getSQLiteStatementValues(sqLiteStatement).executeInsert();
            // Clearing leaves the statement ready to be bound for the next entity.
            sqLiteStatement.clearBindings();
            this.setId(rowId);
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns an empty list when context is null or the table is empty; on an error it returns the
     * groups read before the error.
     */
    public synchronized List<String> getFDEGroupHeader(Context context) {
        List<String> returnValue = new ArrayList<>();

        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    // The leading true makes the query DISTINCT, so each fdeGroup value appears
                    // once; for rows in groups A, A and B, the list holds A and B once each.
                    Cursor cursor = db.query(true, "FDEParameterData",
                            new String[]{"fdeGroup"}, null, null, null, null, null, null);

                    // On an empty cursor, isAfterLast is already true, so the loop adds nothing.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        returnValue.add(cursor.getString(cursor.getColumnIndex("fdeGroup")));

                        cursor.moveToNext();
                    }

                    cursor.close();

                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return returnValue;
    }

    @Override
    protected String getTableName() {
        return "FDEParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "fdeId";
    }

}
