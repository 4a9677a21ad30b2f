/*
 * Holds one row of the iCoolUUID table, a UUID string and a scan start timestamp keyed by Id. The
 * SQLiteModel overrides map these fields to their columns, and getICoolUUID runs a caller-supplied
 * query and builds one model per row, reading Id, UUID and ScanStartTimeStamp the same way fetch
 * does. Errors are logged and the rows read so far are returned.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteICoolUUIDModel extends SQLiteModel<SqLiteICoolUUIDModel> {

    private static final String TAG = "SqLiteICoolUUIDModel";

    private String UUID;
    /**
     * Written to its column as it stands; while unset it is 0.
     */
    private long ScanStartTimeStamp = 0;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(final String UUID) {
        this.UUID = UUID;
    }

    public long getScanStartTimeStamp() {
        return ScanStartTimeStamp;
    }

    public void setScanStartTimeStamp(final long scanStartTimeStamp) {
        ScanStartTimeStamp = scanStartTimeStamp;
    }

    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("UUID", UUID);
        contentValues.put("ScanStartTimeStamp", ScanStartTimeStamp);

        return contentValues;
    }

    @Override
    protected SqLiteICoolUUIDModel create() {
        return new SqLiteICoolUUIDModel();
    }

    @Override
    protected String getTableName() {
        return "iCoolUUID";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected void fetch(final SqLiteICoolUUIDModel model, final Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setUUID(cursor.getString(cursor.getColumnIndexOrThrow("UUID")));
        model.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
    }

    /**
     * Gets the iCool UUID records returned by a query.
     *
     * @param mContext the context
     * @param strQry   the SQL query
     * @return the iCool UUID records
     */
    public synchronized List<SqLiteICoolUUIDModel> getICoolUUID(final Context mContext, final String strQry) {
        // A null context or a failure opening the database leaves this empty list as the result.
        final List<SqLiteICoolUUIDModel> mCData = new ArrayList<>();
        if (mContext != null) {
            try {
                final SQLiteDatabase mDatabase = SQLiteHelper.getReadableDatabaseInstance(mContext);
                Cursor mCursor = null;
                try {
                    // The SQL string runs unchanged with no selection arguments.
                    mCursor = mDatabase.rawQuery(strQry, null);
                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        final SqLiteICoolUUIDModel iCoolUUIDModel = new SqLiteICoolUUIDModel();
                        // The query must return columns named Id, UUID and ScanStartTimeStamp; if
                        // one is missing the first row throws and an empty list comes back, so
                        // SELECT UUID FROM iCoolUUID gives an empty list even when the table has
                        // rows.
                        iCoolUUIDModel.setId(mCursor.getLong(mCursor.getColumnIndexOrThrow("Id")));
                        iCoolUUIDModel.setUUID(mCursor.getString(mCursor.getColumnIndexOrThrow("UUID")));
                        iCoolUUIDModel.setScanStartTimeStamp(mCursor.getLong(mCursor.getColumnIndexOrThrow("ScanStartTimeStamp")));

                        mCData.add(iCoolUUIDModel);
                        mCursor.moveToNext();
                    }
                } catch (final OutOfMemoryError ex) {
					// OutOfMemoryError is caught too, so a huge result ends early and the models
					// built so far are returned.
					MyBugfender.Log.e(TAG, ex);
                } catch (final Exception ex) {
					MyBugfender.Log.e(TAG, ex);
                } finally {
                    // Runs from finally, so the cursor is closed on both the normal and the
                    // failing path.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            } catch (final Exception ex) {
				MyBugfender.Log.e(TAG, ex);
            }
        }
        return mCData;
    }

}
