/*
 * Stores motion records in motion.db and reads them back for the current account. Call
 * createDbHelper first. After that, each operation gets a writable connection through getDatabase,
 * which caches it in the database field. Insert, delete and the table check close that connection
 * again, so the next call reopens it. The table name and its CREATE statement are static and
 * shared with the nested helper, whose onCreate and onUpgrade use whatever setTableName stored
 * last.
 */
package com.draritra.equalizer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.draritra.message.action.UploadMotionDataReqProto.UploadMotionDataReq;
import com.draritra.n2.application.N2Application;
import com.priderio.common.StringUtils;

public class MotionDataDao {
	
	public static String tableName = "motion_list";
	private static String createTableSql = ("create table if not exists " + tableName + " " +
			"(" +
			"_id" + " " + "INTEGER" + " " + "PRIMARY KEY" + "," +
			"start_time" + " " + "INTERGER" + "," +
			"course_id" + " " + "INTERGER" + "," +
			"data_type" + " " + "INTERGER" + "," +
			"steps" + " " + "INTERGER" + "," +
			"calories" + " " + "INTERGER" + "," +
			"distance" + " " + "INTERGER" + "," +
			"heart_rate" + " " + "INTERGER" + "," +
			"bpm" + " " + "INTERGER" + "," +
			"map_image" + " " + "TEXT" + "," +
			"user_id" + " " + "TEXT" + "," +
			"condition_id_list" + " " + "BLOB" + "," +
			"duration" + " " + "INTERGER" +
			")"
			);
	
    private static final String[] columns = new String[] {
        "_id",
        "start_time",
        "course_id",
        "data_type",
        "steps",
        "calories",
        "distance",
        "heart_rate",
        "bpm",
        "duration",
        "map_image",
        "condition_id_list",
        "user_id",
    };
    
    private SQLiteDatabase database = null;
    private MotionDbHelper dbHelper = null;
    
	private Context context;
	
	public MotionDataDao(Context c) {
		context = c;
	}
	
	/**
	 * Rewrites both static fields, so the new name applies to every instance and to the helper's
	 * later onCreate or onUpgrade.
	 */
	public void setTableName(String name){
		tableName = name;
		createTableSql = ("create table if not exists " + tableName + " " +
				"(" +
				"_id" + " " + "INTEGER" + " " + "PRIMARY KEY" + "," +
				"start_time" + " " + "INTERGER" + "," +
				"course_id" + " " + "INTERGER" + "," +
				"data_type" + " " + "INTERGER" + "," +
				"steps" + " " + "INTERGER" + "," +
				"calories" + " " + "INTERGER" + "," +
				"distance" + " " + "INTERGER" + "," +
				"heart_rate" + " " + "INTERGER" + "," +
				"bpm" + " " + "INTERGER" + "," +
				"map_image" + " " + "TEXT" + "," +
				"user_id" + " " + "TEXT" + "," +
				"condition_id_list" + " " + "BLOB" + "," +
				"duration" + " " + "INTERGER" +
				")"
				);
	}
	
	/**
	 * Must run before any method that opens the database, because getDatabase dereferences
	 * dbHelper, which starts null.
	 */
	public void createDbHelper() {
        dbHelper = new MotionDbHelper(context);
	}
	
	public void createTable() {
		try{
			SQLiteDatabase db = getDatabase();
			db.execSQL(createTableSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		closeDatabase();
		dbHelper.close();
	}
	
	/**
	 * Returns the cached handle when one exists, so calls share a single connection until
	 * closeDatabase clears it.
	 */
	private SQLiteDatabase getDatabase(){
		if(database != null){
			return database;
		}
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	public void closeDatabase(){
		try{
			if(database != null){
				database.close();
				// Nulling the field makes the next getDatabase open a fresh connection instead of
				// returning a closed one.
				database = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one row from the builder plus the map image path, tagged with the current account id.
	 * course_id, data_type and condition_id_list are not set and stay NULL. Returns the new row
	 * id, or -1 when the insert fails or throws.
	 */
	public long insertMotion(UploadMotionDataReq.Builder motion, String path){
		long rowId = -1;
		try{
			ContentValues values = new ContentValues();
			values.put("start_time", motion.getStartTime());
			values.put("steps", motion.getSteps());
			values.put("calories", motion.getCalories());
			values.put("distance", motion.getDistance());
			values.put("heart_rate", motion.getHeartRate());
			values.put("bpm", motion.getBpm());
			values.put("duration", motion.getDuration());
			values.put("map_image", path);
			values.put("user_id", N2Application.getInstance().getAccountId());
			SQLiteDatabase db = getDatabase();
			rowId = db.insert(tableName, BaseColumns._ID, values);
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		return rowId;
	}
	
    public boolean deleteMotion(int id) {
    	SQLiteDatabase db = getDatabase();
        // Matches on start_time, not _id, so the argument is a start time and every row with that
        // start time is removed. Returns true when at least one row went.
        String selection = "start_time" + "=" + id;
        int count = db.delete(tableName, selection, null);
        closeDatabase();
        return count > 0;
    	
    }
    
    /**
     * Returns null when no account id is set or when the query throws.
     */
    public Cursor queryMotions() {
        try {
            String userId = N2Application.getInstance().getAccountId();
            if (StringUtils.isEmpty(userId)) {
                return null;
            }
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(true, 
            		tableName, 
            		columns, 
            		"user_id" + "=?", 
            		new String[]{userId}, 
            		null, 
            		null, 
            		null, 
            		null);
            if (cursor != null) {
                // Positions on the first row so callers can loop with isAfterLast and moveToNext.
                // The connection stays open, and the caller must close it together with the
                // cursor.
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
	/**
	 * A null name gives false without touching the database. Otherwise it counts sqlite_master
	 * tables whose name matches the trimmed argument. A failed query also gives false.
	 */
	public boolean tableExists(String tableName) {
		if (tableName == null)
			return false;
		Cursor cursor = null;
		boolean result = false;
		try{
			SQLiteDatabase db = getDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		closeDatabase();
		if(cursor != null){
			cursor.close();
		}
		return result;
	}
    
    /**
     * Opens motion.db at version 2. An upgrade drops the table under the current static name, with
     * all its rows, and recreates it from createTableSql.
     */
    private static class MotionDbHelper extends SQLiteOpenHelper {
        
        MotionDbHelper(Context context) {
            super(context, "motion.db", null, 2);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
        	db.execSQL(createTableSql);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	db.execSQL("DROP TABLE IF EXISTS " + tableName);
        	onCreate(db);
        }
    }
}
