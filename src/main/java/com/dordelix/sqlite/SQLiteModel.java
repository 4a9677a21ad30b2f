/*
 * Generic base for persisting one kind of model object in a table of a SQLCipher database, where
 * each subclass supplies the table name, key column, a factory, a cursor-to-object mapper and the
 * column values to write. Read methods get a readable database from SQLiteHelper, run a query, and
 * for each result row call create and then fetch, collecting the objects into a list; cursors are
 * closed in finally blocks. Write methods rely on the id field, where 0 means not stored yet: save
 * updates by id or by getOtherUpdateCondition, inserts when no row changed, and stores the new
 * rowid back into id. Most methods log failures, including OutOfMemoryError, and return an empty
 * list, 0 or false instead of throwing.
 */
package com.dordelix.sqlite;

import android.content.ContentValues;
import android.content.Context;

import bugfender.sdk.MyLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SQLiteModel<T> {

    private static final String TAG = "SQLiteModel";
    /**
     * Rowid of this object's row, or 0 while unsaved; insert and save overwrite it with the value
     * returned by db.insert, which, as in the Android API, is -1 when the insert fails.
     */
    protected long id = 0;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    protected abstract String getTableName();
    /**
     * Must return a fresh, empty instance; fetch then fills it, so each result row becomes its own
     * object.
     */
    protected abstract T create();
    /**
     * Copies the cursor's current row into m; it must not move the cursor, because the read loops
     * advance it themselves and would skip rows.
     */
    protected abstract void fetch(T m, Cursor c);
    /**
     * The same values are used for both update and insert in save, so they describe the whole row
     * as it should end up.
     */
    protected abstract ContentValues GetColumnValues();
    

    /**
     * This column name is joined directly with the numeric id into where-clauses such as "_id = 7"
     * in save, delete and load.
     */
    protected abstract String getKeyColumn();

    // Fallback where-clause used by save/delete when the row has no id yet
    protected String getOtherUpdateCondition() {
        // Returning null means an unsaved object (id 0) is always inserted by save, and
        // delete(Context) returns false for it without touching the table.
        return null;
    }
    
    /**
     * A limit of 0 means no LIMIT clause, so every row of the table is returned.
     */
    public synchronized List<T> list(Context context) {
    	return list(context, 0);
    }
    
    /**
     * A limit of 0 leaves limitStr null, so no LIMIT is applied; a limit of 20 becomes the string
     * "20". If fetch throws partway through, the rows added so far are still returned, because the
     * list is built before the exception is caught.
     */
    public synchronized List<T> list(Context context, int limit) {
    	List<T> list = new ArrayList<T>();
    	
    	if (context != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
    			
    			// No database handle is treated like an empty table.
    			if (db == null)
    				return list;
    			
    			String table = this.getTableName();
    			String limitStr = null;
    			
        		String[] selectionArgs = new String[0];
        		if (limit != 0) {
        			limitStr = Integer.toString(limit);
        		}
        		
        		Cursor cursor = null;
        		try {
        			// Null columns select every column, and the empty args array matches the
        			// absence of ? placeholders in a null where-clause.
        			cursor = db.query(table, null, null, selectionArgs, null, null, null, limitStr);
        			// moveToFirst is false for an empty result, which leaves the list empty.
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        	                fetch(m, cursor);
        	                list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * orderByParam goes verbatim into ORDER BY, for example "name DESC"; null leaves the order to
     * SQLite.
     */
    public synchronized List<T> listOrderBy(Context context, int limit, String orderByParam) {
    	List<T> list = new ArrayList<T>();
    	
    	if (context != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
    			
    			if (db == null)
    				return list;
    			
    			String table = this.getTableName();
    			String limitStr = null;
    			
        		String[] selectionArgs = new String[0];
        		if (limit != 0) {
        			limitStr = Integer.toString(limit);
        		}

        		Cursor cursor = null;
        		try {
        			cursor = db.query(table, null, null, selectionArgs, null, null, orderByParam, limitStr);
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * Each ? in where is bound to the matching entry of selectionArgs. Unlike the other list
     * overloads, this one catches only Exception, so an OutOfMemoryError propagates to the caller.
     */
    public synchronized List<T> list(Context context, int limit, String where, String[] selectionArgs) {
    	List<T> list = new ArrayList<T>();
    	
    	if (context != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
    			
    			if (db == null)
    				return list;
    			
    			String table = this.getTableName();
    			String limitStr = null;
    			if (limit != 0) {
        			limitStr = Integer.toString(limit);
        		}
        		
        		Cursor cursor = null;
        		try {
        			cursor = db.query(table, null, where, selectionArgs, null, null, null, limitStr);
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * Runs arbitrary SQL and turns each row into a JSONObject that maps column name to text value.
     * Every value is read with getString, so numbers arrive as strings and SQL NULL becomes "". If
     * two columns share a name, the later one overwrites the earlier key.
     */
    protected synchronized JSONArray list(Context context, String sql) {
    	JSONArray array = new JSONArray();
    	
    	if (context != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
    			
    			if (db == null)
    				return array;

    			Cursor cursor = null;
    			try {
        			cursor = db.rawQuery(sql, null);
        			// For an empty result isAfterLast is already true, so the loop is skipped and
        			// an empty array is returned.
        			cursor.moveToFirst();
        			while (!cursor.isAfterLast()) {
        				int columnCount = cursor.getColumnCount();
        				JSONObject row = new JSONObject();
        				
        				for (int i=0; i<columnCount; i++) {
        					String columnName = cursor.getColumnName(i);
        					if (columnName!=null) {
        						// A failure on one column is logged and only that column is left
        						// out; the row is still added.
        						try {
	        						String columnValue = cursor.getString(i);
	        						// This read only decides between the value and ""; put reads
	        						// the column again.
	        						if (columnValue!=null)
	        							row.put(cursor.getColumnName(i), cursor.getString(i));
	        						else
	        							row.put(cursor.getColumnName(i), "");
        						} catch (OutOfMemoryError ome) {
                					MyLog.Log.e(TAG, ome);
                				} catch (Exception inner) {
                					MyLog.Log.e(TAG, inner);
                				}
        					}
        				}
        				
    					array.put(row);
        				cursor.moveToNext();
        			}
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
    			} finally {
    				if (cursor != null) {
    					cursor.close();
    				}
    			}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return array;
    }
    
    /**
     * Always inserts a new row, whatever id holds, and replaces id with the new rowid, so calling
     * it twice stores two rows.
     */
    public synchronized void insert (Context c) {
        if (c != null) {
            try {
                ContentValues cv = this.GetColumnValues();
                String table = this.getTableName();
                String idcol = this.getKeyColumn();
                long id = this.getId();

                SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(c);
                if (db == null)
                    return;

                try {
                    id = db.insert(table, null, cv);
                    setId(id);
                } catch (OutOfMemoryError ome) {
                    MyLog.Log.e(TAG, ome);
                } catch (Exception err) {
                    MyLog.Log.e(TAG, err);
                }
            } catch (Exception err) {
                MyLog.Log.e(TAG, err);
            }
        }
    }
    
    // Updates the existing row if one matches, otherwise inserts a new one
    public synchronized void save (Context c) {
    	if (c != null) {
    		try {
    			ContentValues cv = this.GetColumnValues();
    			String table = this.getTableName();
    			String idcol = this.getKeyColumn();
    			long id = this.getId();
    			
    			SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(c);
    			if (db == null)
    				return;
    			// Set when no existing row was updated, so the values must be inserted instead.
    			Boolean create = false;
    			
    			try {
    				// With id 42 and key column "_id", the update uses "_id = 42". If no such row
    				// exists, the values are inserted, and id becomes the new rowid, which need
    				// not be 42 unless the column values include the key.
    				if (id != 0) {
        				if (db.update(table, cv, idcol + " = " + id, new String[0]) == 0)
    						create = true;
        			} else {
        				// For an unsaved object the subclass condition decides which row to
        				// update; with no condition the values go straight to an insert.
        				String otherUpdateCondition = this.getOtherUpdateCondition();
        				if (otherUpdateCondition != null) {
        					if (db.update(table, cv, otherUpdateCondition, new String[0]) == 0)
        						create = true;
        				}
        				else
    						create = true;
    				}
    				
    				// Storing the new rowid lets a later save on this object update the same row
    				// instead of inserting again.
    				if (create) {
    					id = db.insert(table, null, cv);
    					this.setId(id);
    				}
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    }
    
    /**
     * Same update-or-insert logic as save(Context), but it writes through the handle passed in, so
     * several saves can share one database the caller already holds. Context is only checked for
     * null and is not used to open a database.
     */
    public synchronized void save (Context c, SQLiteDatabase db) {
    	if (c != null) {
    		try {
    			ContentValues cv = this.GetColumnValues();
    			String table = this.getTableName();
    			String idcol = this.getKeyColumn();
    			long id = this.getId();
    			
    			Boolean create = false;
    			
    			if (db == null)
    				return;
    			
				try {
	    			if (id != 0) {
	    				if (db.update(table, cv, idcol + " = " + id, new String[0]) == 0)
	    					create = true;
	    			} else {
	    				String otherUpdateCondition = this.getOtherUpdateCondition();
	    				if (otherUpdateCondition != null) {
	    					if (db.update(table, cv, otherUpdateCondition, new String[0]) == 0)
	    						create = true;
	    				}
	    				else
	    					create = true;
	    			}
	    			
	    			if (create) {
	    				id = db.insert(table, null, cv);
	    				this.setId(id);
	    			}
	    		} catch (OutOfMemoryError ome) {
	    			MyLog.Log.e(TAG, ome);
	    		} catch (Exception err) {
	    			MyLog.Log.e(TAG, err);
	    		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    }
    
    public synchronized boolean delete (Context c) {
    	if (c != null) {
    		String idcol = this.getKeyColumn();
			long id = this.getId();
			
			String where = "";
			// An id of 0 means not stored yet, so the subclass condition is used; if that is null,
			// no row is identified and nothing is deleted.
			if (id != 0)
				where = idcol + " = " + id;
			else
				where = this.getOtherUpdateCondition();
			if (where == null)
				return false;
			
			// With key column "_id" and id 7 this deletes where "_id = 7"; the result is true only
			// if at least one row was removed.
			return delete (c, where);
    	}  	
    	return false;
    }
    
    /**
     * where is used as given with no bound arguments; as in the Android API, a null where deletes
     * every row in the table.
     */
    public synchronized boolean delete (Context c, String where) {
    	boolean result = false; 
    	
    	if (c != null) {
    		try {
    			String table = this.getTableName();
    			
    			SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(c);
    			if (db == null)
    				return false;
    			
    			try {
    				if (db.delete(table, where, new String[0]) > 0)
    					result = true;	
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	return result;
    }
    
    /**
     * Each ? in where is bound to the matching entry of args.
     */
    public synchronized boolean delete (Context c, String where, String[] args) {
    	boolean result = false; 
    	
    	if (c != null) {
    		try {
    			String table = this.getTableName();
    			
    			SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(c);
    			if (db == null)
    				return false;
    			
    			try {
    				if (db.delete(table, where, args) > 0)
    					result = true;	
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	return result;
    }
    
    /**
     * Selects rows whose key column equals id, so with a unique key the list holds zero or one
     * object.
     */
    public synchronized List<T> load (Context c, int id) {
    	List<T> list = new ArrayList<T>();
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return list;
    			
    			String table = this.getTableName();
    			String idcol = this.getKeyColumn();
    			
        		String[] selectionArgs = new String[0];
        		
        		Cursor cursor = null;
        		try {
        			String where = idcol + " = " + id;
        			cursor = db.query(table, null, where, selectionArgs, null, null, null, null);
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * where is inserted into the query as given with no bound arguments; null selects the whole
     * table.
     */
    public synchronized List<T> load (Context c, String where) {
    	List<T> list = new ArrayList<T>();
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return list;
    			String table = this.getTableName();
    			
        		String[] selectionArgs = new String[0];
        		
        		Cursor cursor = null;
        		try {
        			cursor = db.query(table, null, where, selectionArgs, null, null, null, null);

        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * Counts every row in the table; it returns 0 when the context or the database is missing or
     * the query fails.
     */
    public synchronized long count(Context c) {
    	long count = 0;
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return count;
    			String table = this.getTableName();
    			
        		try {
        			count = DatabaseUtils.queryNumEntries(db, table);
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
		return count;
    }
    
    /**
     * A count(*) projection returns a single row with a single column holding the count.
     */
    private static final String [] countProjection = {"count(*)"};
    /**
     * Counts rows that match where, with no bound arguments; a null where counts all rows.
     */
    public synchronized long count (Context c, String where) {
    	long count = 0;
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return count;
    			String table = this.getTableName();
    			
        		try {
        			count = queryNumEntries(db, table, where);
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
		return count;
    }
    
    /**
     * Unlike the instance methods, this one catches nothing, so query errors reach the caller;
     * count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
     * count.
     */
    public static long queryNumEntries(SQLiteDatabase db, String table, String selection) {
        if (db != null) {
            Cursor cursor = db.query(table, countProjection, selection, null, null, null, null);
            try {
                cursor.moveToFirst();
                return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        } else {
            return 0;
        }
     }
    
    /**
     * Same row-to-object loop as the other load overloads, with each ? in where bound from
     * whereArgs.
     */
    public synchronized List<T> load (Context c, String where, String[] whereArgs) {
    	List<T> list = new ArrayList<T>();
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return list;
    			String table = this.getTableName();
    			
        		Cursor cursor = null;
        		try {
        			cursor = db.query(table, null, where, whereArgs, null, null, null, null);
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * Combines bound where-arguments, ORDER BY and LIMIT; a limit of 0 means no limit and a null
     * orderByParam leaves the order unspecified.
     */
    public synchronized List<T> load (Context c, String where, String[] whereArgs, int limit, String orderByParam) {
    	List<T> list = new ArrayList<T>();
    	
    	if (c != null) {
    		try {
    			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(c);
    			if (db == null)
    				return list;
    			String table = this.getTableName();
    			
    			String limitStr = null;
        		if (limit != 0) {
        			limitStr = Integer.toString(limit);
        		}
        		
        		Cursor cursor = null;
        		try {
        			cursor = db.query(table, null, where, whereArgs, null, null, orderByParam, limitStr);
        			if (cursor.moveToFirst()) {
        				while (!cursor.isAfterLast()) {
        					T m = create();
        					fetch(m, cursor);
                            list.add(m);
                            cursor.moveToNext();
                        }
                    }
        		} catch (OutOfMemoryError ome) {
        			MyLog.Log.e(TAG, ome);
        		} catch (Exception err) {
        			MyLog.Log.e(TAG, err);
        		} finally {
        			if (cursor != null) {
        				cursor.close();
        			}
        		}
    		} catch (Exception err) {
    			MyLog.Log.e(TAG, err);
    		}
    	}
    	
    	return list;
    }
    
    /**
     * Compiles one SQL statement and returns the number of rows changed by executeUpdateDelete. It
     * returns 0 when there is no database or the statement fails, and it is not synchronized,
     * unlike the instance methods above.
     */
    public int executeUpdateDeleteStatement(Context c, String query) {
    	int result = 0;
    	
    	try {
        	SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(c);
        	if (db == null)
				return 0;
        	SQLiteStatement statement = db.compileStatement(query);
        	try {
        		result = statement.executeUpdateDelete();
        	} finally {
        		// Closing in finally releases the compiled statement even when execution throws.
        		statement.close();
        	}
        } catch (Exception err) {
        	MyLog.Log.e(TAG, err);
        }
		return result;
    }
}
