/*
 * Maps rows of the ManufacturerList table to objects holding a row id, a manufacturer id and a
 * name. GetColumnValues and fetch convert between these fields and a database row.
 * getManufacturerList runs caller-supplied SQL on the readable database and builds one new object
 * per result row, using the same three column reads as fetch.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteManufacturerModel extends SQLiteModel<SqLiteManufacturerModel> {

    /**
     * Log tag for the errors sent to MyBugfender.
     */
    private static final String TAG = "SqLiteManufacturerModel";
    private int ManufacturerId;
    private String ManufacturerName;

    public int getManufacturerId() {
        return ManufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        ManufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return ManufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        ManufacturerName = manufacturerName;
    }

    @Override
    protected String getTableName() {
        return "ManufacturerList";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues m_cValues = new ContentValues();
        m_cValues.put("ManufacturerId", ManufacturerId);
        m_cValues.put("ManufacturerName", ManufacturerName);
        return m_cValues;
    }

    @Override
    protected SqLiteManufacturerModel create() {
        return new SqLiteManufacturerModel();
    }

    @Override
    protected void fetch(SqLiteManufacturerModel pModelObject, Cursor pCursor) {
        pModelObject.setId(pCursor.getLong(pCursor.getColumnIndexOrThrow("Id")));
        pModelObject.setManufacturerId(pCursor.getInt(pCursor.getColumnIndexOrThrow("ManufacturerId")));
        pModelObject.setManufacturerName(pCursor.getString(pCursor.getColumnIndexOrThrow("ManufacturerName")));
    }

    /**
     * Returns an empty list when the context is null or the database cannot be opened. If a column
     * read fails partway through, the rows read before it stay in the returned list. The query
     * must return the Id, ManufacturerId and ManufacturerName columns. synchronized locks only
     * this instance, so calls on different model objects can run at the same time.
     */
    public synchronized List<SqLiteManufacturerModel> getManufacturerList(Context mContext, String sqlQuery) {

        List<SqLiteManufacturerModel> arrayList = new ArrayList<>();
        SqLiteManufacturerModel model;
        if (mContext != null) {

            try {
                SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(mContext);

                Cursor m_cCursor = null;
                try {
                    m_cCursor = database.rawQuery(sqlQuery, null);
                    // For an empty result, moveToFirst fails and isAfterLast is already true, so
                    // the loop never runs and an empty list is returned.
                    m_cCursor.moveToFirst();
                    while (!m_cCursor.isAfterLast()) {
                        model = new SqLiteManufacturerModel();
                        model.setId(m_cCursor.getLong(m_cCursor.getColumnIndexOrThrow("Id")));
                        model.setManufacturerId(m_cCursor.getInt(m_cCursor.getColumnIndexOrThrow("ManufacturerId")));
                        model.setManufacturerName(m_cCursor.getString(m_cCursor.getColumnIndexOrThrow("ManufacturerName")));
                        arrayList.add(model);
                        m_cCursor.moveToNext();
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    // Closing in finally releases the cursor even when a column lookup throws
                    // inside the loop.
                    if (m_cCursor != null) {
                        m_cCursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return arrayList;
    }
}
