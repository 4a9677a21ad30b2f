package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for SQLite Models.  Handles basic CRUD operations
 *  with all models.  Sets the id of the model after insert.
 * @param <T> The type defined in the implementing class
 */
public abstract class SQLiteModel<T> {

    private static final String TAG = SQLiteModel.class.getName();

    // The Id field in all SQLite tables
    protected long id = 0;
    /**
     * The id of the model
     * @return The Id as defined in the SQLite table
     */
    public long getId() {
        return id;
    }
    /**
     * Set the Id of the model 
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Get the name of the table in the Sqlite database used 
     *  by this model.  Used by all CRUD operations
     * @return Name of SQLite Table
     */
    protected abstract String getTableName();

    /**
     * Name of the key column in SQLite Table.  Used by
     *  update and delete operations to specify a single record.
     * @return The name of the Key Column in SQLite
     */
    protected abstract String getKeyColumn();

    /**
     * Create method used to generically instantiate specific 
     *  implementations of this model
     * @return Instance of the implementation
     */
    protected abstract T create();

    /**
     * Fetch function used to auto populate a model with 
     *  data from an SQLite Cursor
     * @param record The instance of the model to fetch into
     * @param c The SQLite cursor 
     */
    protected abstract void fetch(T record, Cursor c);

    /**
     * Binds text at index, or SQL NULL when it is not set, as GetColumnValues stores it.
     */
    protected static void bindText(SQLiteStatement statement, int index, String text) {
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }

    /**
     * Adds one fetched record per row of the cursor to items, then closes the cursor, also when
     * fetch throws.
     */
    private void fetchAll(Cursor c, List<T> items) {
        try {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    T item = this.create();
                    this.fetch(item, c);
                    items.add(item);
                    c.moveToNext();
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Get list of all records in the implementation's DB table
     * @param context Android application context
     * @return Model instances loaded from DB
     */
    public synchronized List<T> list(Context context) {
        return list(context, 0);
    }

    /**
     * Get a list of model instances loaded from DB
     * @param context Android application context
     * @return List of model instances
     */
    public synchronized List<T> list(Context context, int takeQty) {
        // Every query path returns an empty list, never null, when the context is null or the
        // query fails; callers cannot tell "no rows" from "error".
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();
                String takeText = null;
                // A take of 0 means no limit: the LIMIT argument stays null. Any other value
                // becomes the LIMIT text, e.g. 25 gives "25".
                if (takeQty != 0)
                    takeText = Integer.toString(takeQty);

                try {
                    // Passing null for the column list selects every column, which fetch relies on
                    // when it looks columns up by name.
                    Cursor c = db.query(table, null, null, null, null, null, null,
                            takeText);
                    fetchAll(c, items);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }
    /**
     * Get list of records in the implementation's DB table, ordered
     * @param context Android application context
     * @return Model instances loaded from DB
     */
    public synchronized List<T> listOrderBy(Context context, int takeQty,
                                            String orderBy) {
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();
                String takeText = null;
                if (takeQty != 0)
                    takeText = Integer.toString(takeQty);

                try {
                    // orderBy is passed straight into the ORDER BY clause, so it must be a valid
                    // SQL ordering expression built by the caller, not user input.
                    Cursor c = db.query(table, null, null, null, null, null,
                            orderBy, takeText);
                    fetchAll(c, items);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    /**
     * Get the list of model instances loaded with filter and take
     * @param context Android application context
     * @param take Maximum number of records, 0 for no limit
     * @return Model instances of loaded from DB
     */
    public synchronized List<T> list(Context context, int take,
                                     String filter, String[] filterParams) {
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();
                String takeText = null;
                if (take != 0)
                    takeText = Integer.toString(take);

                try {
                    // filter is a WHERE clause without the keyword; "?" placeholders in it are
                    // bound in order from filterParams.
                    Cursor c = db.query(table, null, filter, filterParams,
                            null, null, null, takeText);
                    fetchAll(c, items);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    /**
     * Write a new instance of this model to the database
     * and set id to the returned value from the SQLite DB (new id)
     * @param context Android Application Context
     */
    public synchronized void insert(Context context) {
        // A null context makes insert a silent no-op and leaves the id unchanged.
        if(context == null ) {return;}
        try {
            ContentValues values = this.GetColumnValues();

            String table = this.getTableName();
            String keyColumn = this.getKeyColumn();
            long id = this.getId();

            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            try {
                // SQLiteDatabase.insert returns -1 on failure, so after a failed insert the id
                // becomes -1 rather than staying at its old value.
                this.setId(db.insert(table, null, values));
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Update the matching record in the database, or insert a new one if none matched
     * @param context Android Application Context
     */
    public synchronized void save(Context context) {
        // Upsert rule: with a non-zero id, update by key column; with id 0, update by
        // getOtherUpdateCondition; insert only when the update touched no rows or there is no
        // condition to match on.
        if(context == null ) {return;}
        try {
            ContentValues values = this.GetColumnValues();
            Boolean insertNeeded = false;

            String table = this.getTableName();
            String keyColumn = this.getKeyColumn();
            long id = this.getId();

            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            try {
                if (id != 0) {
                    // Check for dups
                    if (db.update(table, values, keyColumn + " = " + id, null)
                            == 0)
                        insertNeeded = true;
                } else {
                    String otherUpdateCondition =
                            this.getOtherUpdateCondition();
                    if (otherUpdateCondition != null) {
                        // If the subclass condition matches several rows, every one of them is
                        // updated and the model's id stays 0.
                        if (db.update(table, values, otherUpdateCondition, null)
                                == 0)
                            insertNeeded = true;
                    } else {

                        // No way to identify an existing record, so always insert
                        insertNeeded = true;
                    }
                }
                if (insertNeeded) {
                    // Not found in DB -- so insert new record
                    this.setId(db.insert(table, null, values));
                }
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Update the matching record in the given database, or insert a new one if none matched
     * @param context Android Application Context
     */
    public synchronized void save(Context context, SQLiteDatabase db) {
        // Same upsert rules as save(Context), but it runs on the caller's database handle, so it
        // can join the caller's transaction. A null db makes it a no-op.
        if(context == null ) {return;}
        try {
            ContentValues values = this.GetColumnValues();
            Boolean insertNeeded = false;

            String table = this.getTableName();
            String keyColumn = this.getKeyColumn();
            long id = this.getId();

            if(db != null) {
                try {
                    if (id != 0) {
                        // Check for dups
                        if (db.update(table, values, keyColumn + " = " + id, null) == 0) {
                            insertNeeded = true;
                        }
                    } else {
                        String otherUpdateCondition =
                                this.getOtherUpdateCondition();
                        if (otherUpdateCondition != null) {
                            if (db.update(table, values, otherUpdateCondition, null) == 0) {
                                insertNeeded = true;
                            }
                        } else {

                            // No way to identify an existing record, so always insert
                            insertNeeded = true;
                        }
                    }
                    if (insertNeeded) {
                        // Not found in DB -- so insert new record
                        this.setId(db.insert(table, null, values));
                    }

                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Deletes by key when id is non-zero, otherwise by getOtherUpdateCondition. If that condition
     * is null, the filter is null and the delete below removes every row in the table.
     */
    public synchronized boolean delete(Context context) {
        boolean ret = false;
        if (context != null) {
            String keyColumn = this.getKeyColumn();
            long id = this.getId();
            String filter = null;
            if (id != 0) {
                filter = keyColumn +
                        " = " + id;
            } else
                filter = this.getOtherUpdateCondition();
            // Returns true only if at least one row was deleted.
            ret = this.delete(context, filter);
        }
        return ret;
    }

    public synchronized boolean delete(Context context, String filter) {
        boolean ret = false;
        try {
            if (context == null) {
                return ret;
            }
            String table = this.getTableName();
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            try {

                // A null filter deletes all rows, per SQLiteDatabase.delete.
                if (db.delete(table, filter, null) > 0)
                    ret = true;
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
                ret = false;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return ret;
    }

    public synchronized boolean delete(Context context, String filter,
                                       String[] filterParams) {
        boolean ret = false;
        try {
            if (context == null) {
                return ret;
            }
            String table = this.getTableName();
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            try {

                if (db.delete(table, filter, filterParams) > 0)
                    ret = true;
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return ret;
    }

    /**
     * Returns a list rather than one model because the key match is done with a query; the list is
     * empty when no row has this key.
     */
    public synchronized List<T> load(Context context, int id) {
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();
                String keyColumn =getKeyColumn();

                String filter = keyColumn +
                        " = " + id;
                try {
                    Cursor c = db.query(table, null, filter, null, null,
                            null, null, null);
                    fetchAll(c, items);
                }
                catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                }
                catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    public synchronized List<T> load(Context context, String filter) {
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();

                try {
                    // filter is used as raw SQL with no bound arguments, so any literal values in
                    // it must already be escaped.
                    Cursor c = db.query(table, null, filter, null, null, null,
                            null, null);
                    fetchAll(c, items);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    public synchronized List<T> load(Context context, String filter,
                                     String[] filterParams) {
        List<T> items = new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();

                try {
                    Cursor c = db.query(table, null, filter, filterParams, null,
                            null, null, null);
                    fetchAll(c, items);
                }
                catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                }
                catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return items;
    }

    public synchronized List<T> load(Context context, String filter,
                                     String[] filterParams, int take,
                                     String order) {
        List<T> items = new ArrayList<>();
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();
                String takeText = null;
                if (take != 0)
                    takeText = Integer.toString(take);

                try {
                    Cursor c = db.query(table, null, filter, filterParams, null,
                            null, order, takeText);
                    fetchAll(c, items);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    /**
     * queryNumEntries runs SELECT COUNT(*) on the table; the result is 0 both when the table is
     * empty and when the count fails.
     */
    public synchronized long count(Context context) {
        long total = 0;
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();

                try {
                    total = DatabaseUtils.queryNumEntries(db, table);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return total;
    }

    public synchronized long count(Context context, String filter) {
        long total = 0;
        try {
            if (context != null) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();

                try {
                    total = DatabaseUtils.queryNumEntries(db, table, filter);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        } catch (Exception e) {}
        return total;
    }

    public synchronized long count(Context context, String filter,
                                   String[] filterParams) {
        long total = 0;
        if (context != null) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                String table =getTableName();

                try {
                    total = DatabaseUtils.queryNumEntries(db, table, filter,
                            filterParams);
                } catch (OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG, e);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return total;
    }

    /**
     * Returns the number of rows changed by an UPDATE or DELETE statement, or 0 on a null context
     * or any failure. The statement is closed whether or not execution throws.
     */
    public synchronized int executeUpdateDeleteStatement(
            Context context, String sql) {
        int result = 0;
        if (context != null) {
            try {
                SQLiteStatement statement = SQLiteHelper.getWritableDatabaseInstance(context).
                        compileStatement(sql);
                try {
                    result = statement.executeUpdateDelete();
                } finally {
                    statement.close();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * Keys must be the table's column names; the id column is left out so that insert lets SQLite
     * assign it.
     */
    protected abstract ContentValues GetColumnValues();

    /**
     * Subclasses override this to return a WHERE clause that identifies an existing row when no id
     * is known; null means such a row can only be found by id.
     */
    protected String getOtherUpdateCondition() {
        return null;
    }

}
