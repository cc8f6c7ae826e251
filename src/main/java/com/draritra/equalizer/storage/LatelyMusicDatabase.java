/*
 * Stores recently played tracks in a SQLite table whose name and create statement are static and
 * can be changed through setTableName. The constructor builds no helper, so recreateHelper must
 * run before the first database call. The repository also checks tableExists and calls
 * createTable, because the helper's onCreate runs only when the database file is first created.
 * Inserts and deletes open the connection, run one statement and close it, while queryAll leaves
 * it open for the cursor. Several track fields are stored in columns with other names, so readers
 * must use the same mapping as insertMusic.
 */
package com.draritra.equalizer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;

public class LatelyMusicDatabase {

    private Context context;
    private SQLiteDatabase database = null;
    /**
     * Null until recreateHelper runs, and getDatabase does not create it, so a database call made
     * earlier throws a NullPointerException.
     */
    private LatelyMusicDbHelper dbHelper = null;

    /**
     * Static and public, so a name set through setTableName affects every instance and the
     * helper's onCreate and onUpgrade.
     */
    public static String tableName ="lately_music_list";
    private static String createTableSql = "create table if not exists " + tableName +
            " (_id INTEGER PRIMARY KEY," +
            "music_name TEXT," +
            "music_singer TEXT,"+
            "music_album TEXT,"+
            "music_len LONG," +
            "music_file_size LONG," +
            "music_id LONG," +
            "music_pic TEXT," +
            "music_url TEXT," +
            "music_file_name TEXT,"+
            "music_path TEXT,"+
            "file_extension TEXT,"+
            "music_bpm INTERGER"+ ")";

    public LatelyMusicDatabase(Context ctx) {
        this.context = ctx;
    }

    /**
     * Rebuilds the create statement for the new name, with the same columns listed in a different
     * order.
     */
    public void setTableName(String name){
        tableName = name;
        createTableSql = "create table if not exists " + tableName +
                " (_id INTEGER PRIMARY KEY," +
                "music_name TEXT," +
                "music_singer TEXT,"+
                "music_file_name TEXT,"+
                "music_album TEXT,"+
                "music_len LONG," +
                "music_file_size LONG," +
                "music_id LONG," +
                "music_url TEXT," +
                "music_pic TEXT," +
                "music_path TEXT,"+
                "file_extension TEXT,"+
                "music_bpm INTERGER"+ ")";
    }


    public void recreateHelper() {
         this.dbHelper = new LatelyMusicDbHelper(context);
    }


    /**
     * Runs the current create statement. Because of "if not exists", repeat calls leave an
     * existing table as it is, and SQL errors are printed rather than thrown.
     */
    public void createTable(){
        try {
            this.getDatabase().execSQL(createTableSql);
        }catch (SQLException e){
            e.printStackTrace();
        }


    }

    public void closeAll() {
        //优先关闭数据库
        closeDatabase();
        dbHelper.close();
    }



    /**
     * Opens the database through the helper on first use and reuses the cached connection until
     * closeDatabase runs.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        } else {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {

        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static class LatelyMusicDbHelper extends SQLiteOpenHelper {
        LatelyMusicDbHelper(Context context) {
                super(context,"lately_music.db",null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS "+ tableName);
                onCreate(db);
            }
    }



    /**
     * With info present, its JSON goes to music_path and its hash to music_pic; otherwise the
     * subtitle and image URL go there. The source id goes to music_file_size, extra info to
     * music_file_name, position to music_bpm, sub id to music_album and tag to file_extension.
     */
    public synchronized long insertMusic(PlayableTrack data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("music_id", data.getSongId());
        if (data.getInfo() != null) {
            Gson gson = new Gson();
            initialValues.put("music_path", gson.toJson(data.getInfo()));
            initialValues.put("music_name", data.getInfo().getRemark());
            initialValues.put("music_singer", data.getInfo().getFilename());
            initialValues.put("music_pic", data.getInfo().getHash());
        } else {
            initialValues.put("music_path", data.getSubtitle());
            initialValues.put("music_name", data.getSongName());
            initialValues.put("music_singer", data.getSingerName());
            initialValues.put("music_pic", data.getImageUrl());
        }
        initialValues.put("music_file_size", data.getSourceId());
        initialValues.put("music_file_name", data.getExtraInfo());
        initialValues.put("music_bpm", data.getPosition());
        initialValues.put("music_album", data.getSubId());
        initialValues.put("music_len", data.getDuration());
        initialValues.put("music_url", data.getSongUrl());
        initialValues.put("file_extension", data.getTag());
        long result = getDatabase().insert(tableName, "_id", initialValues);
        closeDatabase();
        return result;
    }

    /**
     * For rows inserted with info, music_pic holds the info hash, so this removes earlier copies
     * of the same info track.
     */
    public synchronized boolean deleteByPicKey(String keyId) {
        boolean result = getDatabase().delete(tableName, "music_pic=?", new String[]{String.valueOf(keyId)}) > 0;
        closeDatabase();
        return result;
    }

    public synchronized boolean deleteByUrl(String keyId) {
        boolean result = getDatabase().delete(tableName, "music_url=?", new String[]{String.valueOf(keyId)}) > 0;
        closeDatabase();
        return result;
    }

    public synchronized boolean deleteByPath(String keyId) {
        boolean result = getDatabase().delete(tableName, "music_path=?", new String[]{String.valueOf(keyId)}) > 0;
        closeDatabase();
        return result;
    }



    /**
     * The returned cursor sits on its first row, or past the end when the table is empty.
     */
    public synchronized Cursor queryAll() {
        Cursor mCursor = getDatabase().query(true, tableName, new String[]{"_id", "music_name", "music_singer", "music_file_name", "music_file_size", "music_id", "music_pic", "music_album", "music_len", "music_url", "music_path", "file_extension", "music_bpm"}, null, null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Counts the sqlite_master rows of type table that match the trimmed name. Returns false for a
     * null name, on any error, or when the count is 0, and closes the connection either way.
     */
    public boolean tableExists(String tableName) {
        if (tableName == null) {
            return false;
        }
        Cursor mCursor = null;
        boolean tableExists = false;
        try {
            String sSql = "select count(*) as c from sqlite_master where type ='table' and name =? ";

            mCursor = getDatabase().rawQuery(sSql, new String[]{tableName.trim()});
            if (mCursor.moveToNext()) {
                int count = mCursor.getInt(0);
                if (count > 0) {
                    tableExists = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.closeDatabase();

        if (mCursor != null) {
            mCursor.close();
        }
        return tableExists;
    }




}
