/*
 * Holds one parameter row of the GMC4V2ParameterData table, with name, key, unit, min, max, group
 * and value all kept as strings and the base class id stored in gmc4v2Id. Rows can be written
 * through the SQLiteModel overrides, or by compiling SQL_QUERY once and passing that statement to
 * saveStatement for each model, which binds the fields in the query's column order, executes it
 * and clears the bindings for the next model. getGMC4V2GroupHeader reads back the distinct group
 * names. Errors are logged and swallowed, never thrown to the caller.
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

public final class SqLiteGMC4V2ParameterModel extends SQLiteModel<SqLiteGMC4V2ParameterModel> implements Serializable {

    /**
     * INSERT OR REPLACE replaces a row that clashes on a primary key or unique column instead of
     * failing; the eight placeholders are filled by getSQLiteStatementValues in exactly this
     * column order, id last.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into GMC4V2ParameterData (gmc4v2Name,gmc4v2Key,gmc4v2Unit,gmc4v2Min,gmc4v2Max,gmc4v2Group,gmc4v2Value,gmc4v2Id) values (?, ?, ?, ?, ?, ?, ?, ?);";
    private static final String TAG = "SqLiteGMC4V2ParameterModel";

    private String name;
    private String key;
    private String unit;
    /**
     * min and max are stored and returned as text; nothing here parses them or checks value
     * against them.
     */
    private String min;
    private String max;
    private String group;
    private String value;

    public String getName() {return name;}

    public void setName(final String name) {this.name = name;}

    public String getKey() {return key;}

    public void setKey(final String key) {this.key = key;}

    public String getUnit() {return unit;}

    public void setUnit(final String unit) {this.unit = unit;}

    public String getMin() {return min;}

    public void setMin(final String min) {this.min = min;}

    public String getMax() {return max;}

    public void setMax(final String max) {this.max = max;}

    public String getGroup() {return group;}

    public void setGroup(final String group) {this.group = group;}

    public String getValue() {return value;}

    public void setValue(final String value) {this.value = value;}

    /**
     * The key gmc4v2Id is written along with the data, so the id set on the model is the one
     * stored.
     */
    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues mContentValues = new ContentValues();

        mContentValues.put("gmc4v2Id", id);
        mContentValues.put("gmc4v2Name", name);
        mContentValues.put("gmc4v2Key", key);
        mContentValues.put("gmc4v2Unit", unit);
        mContentValues.put("gmc4v2Min", min);
        mContentValues.put("gmc4v2Max", max);
        mContentValues.put("gmc4v2Group", group);
        mContentValues.put("gmc4v2Value", value);

        return mContentValues;
    }

    @Override
    protected SqLiteGMC4V2ParameterModel create() {
        return new SqLiteGMC4V2ParameterModel();
    }

    @Override
    protected String getTableName() {
        return "GMC4V2ParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "gmc4v2Id";
    }

    @Override
    protected void fetch(final SqLiteGMC4V2ParameterModel model, final Cursor cursor) {
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("gmc4v2Id")));
        model.setName(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Name")));
        model.setKey(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Key")));
        model.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Unit")));
        model.setMin(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Min")));
        model.setMax(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Max")));
        model.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Group")));
        model.setValue(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Value")));
    }

    // Binds the values in the column order of SQL_QUERY
    private SQLiteStatement getSQLiteStatementValues(final SQLiteStatement sqLiteStatement) {

        // String fields that are not set are bound as SQL NULL, as GetColumnValues stores them.
        bindText(sqLiteStatement, 1, name);
        bindText(sqLiteStatement, 2, key);
        bindText(sqLiteStatement, 3, unit);
        bindText(sqLiteStatement, 4, min);
        bindText(sqLiteStatement, 5, max);
        bindText(sqLiteStatement, 6, group);
        bindText(sqLiteStatement, 7, value);
        // Binding is by position, so if SQL_QUERY's column list is reordered these indexes must
        // change to match.
        sqLiteStatement.bindLong(8, id);

        return sqLiteStatement;
    }

    /**
     * Save.
     *
     * @param sqLiteStatement the compiled insert statement
     */
    public synchronized void saveStatement(final SQLiteStatement sqLiteStatement) {
        // If binding or executing throws, the error is logged and the model id keeps its previous
        // value.
        try {
            // The caller owns the statement: it must be compiled from SQL_QUERY, and this method
            // neither closes it nor opens a transaction.
            final SQLiteStatement statement = getSQLiteStatementValues(sqLiteStatement);
            // executeInsert returns the new row id, or -1 when the insert fails without throwing,
            // and that value becomes this model's id.
            final long lastInsertedId = statement.executeInsert();
            // Clearing the bindings after the insert leaves the same statement ready for the next
            // model's values.
            statement.clearBindings();
            setId(lastInsertedId);
        } catch (final OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
        } catch (final Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Gets the distinct GMC4 v2 group headers.
     *
     * @param mContext the context
     * @return the GMC4 v2 group headers
     */
    public synchronized List<String> getGMC4V2GroupHeader(final Context mContext) {
        final List<String> result = new ArrayList<>();
        // A null context gives an empty list.
        if (mContext != null) {
            try {
                final SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(mContext);
                try {
                    final String[] arrCol = {"gmc4v2Group"};
                    // Equivalent to SELECT DISTINCT gmc4v2Group FROM GMC4V2ParameterData with no
                    // filter, order or limit, so each group name appears once, NULL groups
                    // collapse into a single null entry, and the order is whatever SQLite returns.
                    final Cursor cursor = database.query(true, "GMC4V2ParameterData", arrCol, null, null, null, null, null, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result.add(cursor.getString(cursor.getColumnIndex("gmc4v2Group")));
                        cursor.moveToNext();
                    }

                    cursor.close();
                } catch (final OutOfMemoryError e) {
					MyBugfender.Log.e(TAG, e);
                } catch (final Exception e) {
					MyBugfender.Log.e(TAG, e);
                }
            } catch (final Exception e) {
				MyBugfender.Log.e(TAG, e);
            }
        }

        return result;
    }
}
