/*
 * Stores a song list in n2_music.db and reads it back. Call createDbHelper first. After that,
 * operations share one cached writable connection until closeDatabase drops it. The table name and
 * CREATE statement are static and shared with the nested helper, so setTableName changes what
 * every instance and the helper use.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicListDao {
	public static String tableName = "n2_music_list";
    private static String createTableSql = ("create table if not exists " + tableName + " " +
            "(" +
            "_id" + " " + "INTEGER" + " " + "PRIMARY KEY" + "," +
            "music_name" + " " + "TEXT" + "," +
            "music_singer" + " " + "TEXT" + "," +
            "music_album" + " " + "TEXT" + "," +
            "music_len" + " " + "LONG" + "," +
            "music_pic" + " " + "TEXT" + "," +
            "music_url" + " " + "TEXT" + "," +
            "music_file_name" + " " + "TEXT" + "," +
            "music_path" + " " + "TEXT" + "," +
            "music_bpm" + " " + "INTERGER" +
            ")"
    );
    private SQLiteDatabase database = null;
    private MusicDbHelper dbHelper = null;
    private Context context;

    public MusicListDao(Context c) {
        context = c;
    }

    /**
     * Rebuilds the static CREATE statement with the same columns as the initial one in a different
     * order. It only affects tables created afterwards.
     */
    public void setTableName(String name) {
        tableName = name;
        createTableSql = ("create table if not exists " + tableName + " " +
                "(" +
                "_id" + " " + "INTEGER" + " " + "PRIMARY KEY" + "," +
                "music_name" + " " + "TEXT" + "," +
                "music_singer" + " " + "TEXT" + "," +
                "music_file_name" + " " + "TEXT" + "," +
                "music_album" + " " + "TEXT" + "," +
                "music_len" + " " + "LONG" + "," +
                "music_url" + " " + "TEXT" + "," +
                "music_pic" + " " + "TEXT" + "," +
                "music_path" + " " + "TEXT" + "," +
                "music_bpm" + " " + "INTERGER" +
                ")"
        );
    }

    /**
     * Must run before any call that opens the database, since getDatabase uses dbHelper, which
     * starts null.
     */
    public void createDbHelper() {
        dbHelper = new MusicDbHelper(context);
    }

    public void createTable() {
        try {
            SQLiteDatabase db = getDatabase();
            db.execSQL(createTableSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        closeDatabase();
        dbHelper.close();
    }

    /**
     * Reuses the open handle when present, so queries share one connection until closeDatabase.
     */
    private SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        database = dbHelper.getWritableDatabase();
        return database;
    }

    /**
     * Clearing the field stops getDatabase from handing back a closed handle.
     */
    public void closeDatabase() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every distinct row with no filter, positioned on the first row. The connection stays
     * open, so the caller closes both the cursor and the database.
     */
    public Cursor queryMusicList() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(true,
                tableName,
                new String[]{
                        "_id",
                        "music_name",
                        "music_singer",
                        "music_file_name",
                        "music_pic",
                        "music_album",
                        "music_len",
                        "music_url",
                        "music_path",
                        "music_bpm"
                },
                null,
                null,
                null,
                null,
                null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * A null name returns false without opening the database. Otherwise it counts sqlite_master
     * tables with the trimmed name, and any error also gives false. The connection is closed
     * before returning.
     */
    public boolean tableExists(String tableName) {
        if (tableName == null)
            return false;
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = getDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Opens n2_music.db at version 1. An upgrade drops the table under the current static name and
     * recreates it from createTableSql.
     */
    private static class MusicDbHelper extends SQLiteOpenHelper {

        MusicDbHelper(Context context) {
            super(context, "n2_music.db", null, 1);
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
