/*
 * Stores per-user track lists in one SQLite table, where each row carries a list key built from
 * the list id and the current account id. Each operation opens the writable database lazily
 * through the helper and runs one insert, delete or query. The insert and delete methods close the
 * connection again before returning. queryByListId hands back a cursor on its first row, so the
 * caller must read it, close it and then call closeDatabase. Methods that use the connection are
 * synchronized on the instance, which keeps the shared database field consistent across threads.
 */
package com.draritra.equalizer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;
import com.priderio.common.Logger2;

public class CollectionMusicDatabase {

    private Context context;
    /**
     * Cached open connection: null means the next getDatabase call opens a new one, and
     * closeDatabase resets it to null.
     */
    private SQLiteDatabase database = null;

    private CollectionMusicDbHelper dbHelper;


    public static String tableName ="collection_music_list";

    /**
     * The list_id column holds the string built by buildListKey, not the raw numeric id, so every
     * lookup by list must go through that method.
     */
    private static String createTableSql = "create table if not exists " + tableName + " (_id INTEGER PRIMARY KEY,music_name TEXT,music_singer TEXT,music_album TEXT,music_pic TEXT,music_url TEXT,music_path TEXT,music_key TEXT,user_id TEXT,list_id TEXT)";


    public CollectionMusicDatabase(Context ctx) {
        this.context = ctx;
        Logger2.traceTagged("xjp","CollectionMusicDataBase");
        this.dbHelper = new CollectionMusicDbHelper(context);
        Logger2.traceTagged("xjp","new DatabaseHelper");
    }

    public void recreateHelper() {
        this.dbHelper = new CollectionMusicDbHelper(context);
    }


    /**
     * Reuses the cached connection when present. Otherwise it rebuilds a missing helper and opens
     * a writable database; on the first open of the file this also runs onCreate or onUpgrade.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }else{
            if (dbHelper == null) {
                recreateHelper();
            }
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

    /**
     * Opens the database file at version 1; a higher version passed here makes onUpgrade drop the
     * table and recreate it empty.
     */
    private static class CollectionMusicDbHelper extends SQLiteOpenHelper {

        CollectionMusicDbHelper(Context context) {
            super(context,"collection_music.db",null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
            Logger2.traceTagged("xjp","CollectionMusicDataBase DB_CREATE_DRIVE_TABLE");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.traceTagged("xjp","CollectionMusicDataBase onUpgrade");
            db.execSQL("DROP TABLE IF EXISTS "+tableName);
            onCreate(db);
        }
    }


    /**
     * When the track carries an info object, its remark and filename fill the name and singer
     * columns and the whole object is stored as JSON in music_pic. Otherwise the plain song name,
     * singer and image URL are used. Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public synchronized long insertMusic(PlayableTrack data,long listId) {

        Logger2.traceTagged("xjp","insertData listId = " + listId);
        Logger2.traceTagged("xjp","insertData UserID = " + N2Application.getInstance().getAccountId());
        Logger2.traceTagged("xjp","insertData getMusicKey = " + buildMusicKey(data,listId));

        ContentValues initialValues = new ContentValues();
        if (data.getInfo() != null) {
            initialValues.put("music_name", data.getInfo().getRemark());
            initialValues.put("music_singer", data.getInfo().getFilename());
            Gson gson = new Gson();
            initialValues.put("music_pic", gson.toJson(data.getInfo()));
        } else {
            initialValues.put("music_name", data.getSongName());
            initialValues.put("music_singer", data.getSingerName());
            initialValues.put("music_pic", data.getImageUrl());
        }
        initialValues.put("music_path", data.getSubtitle());
        initialValues.put("music_album", data.getSubId());
        initialValues.put("music_url", data.getSongUrl());
        initialValues.put("music_key",buildMusicKey(data,listId));
        initialValues.put("list_id",buildListKey(listId));
        initialValues.put("user_id",N2Application.getInstance().getAccountId());
        long result = getDatabase().insert(tableName, "_id", initialValues);
        closeDatabase();
        return result;
    }

    /**
     * Joins list id, account id and subtitle with no separator; list 5, account "a" and subtitle
     * "x" give "5ax".
     */
    private String buildMusicKey(PlayableTrack info,long id ){
        return id + N2Application.getInstance().getAccountId() + info.getSubtitle();
    }


    /**
     * Returns true only if at least one row matched this list key for the current account.
     */
    public synchronized boolean deleteByListId(long keyId) {
        Logger2.trace("deleteDataByListKey listId = " + keyId);
        boolean result = getDatabase().delete(tableName, "list_id=?", new String[]{buildListKey(keyId)}) > 0;
        closeDatabase();
        return result;
    }

    /**
     * List 7 and account "u1" give "7_u1", so the same list id stays separate for each account.
     */
    public String buildListKey(long listId){
        return listId + "_" + N2Application.getInstance().getAccountId();
    }


    /**
     * Returns null if the query throws. The connection is left open so the caller can read the
     * cursor before closing it.
     */
    public synchronized Cursor queryByListId(long listId) {
        Logger2.traceTagged("xjp", "fetchDataByListId listid = " + buildListKey(listId));
        Cursor mCursor = null;
        try {
            mCursor = getDatabase().query(true, tableName, new String[]{"_id", "music_name", "music_singer", "music_pic", "music_album", "music_url", "music_path", "music_key", "list_id", "user_id"}, "list_id=?", new String[]{buildListKey(listId)},
                    null, null, null, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
        } catch (Exception e) {
        }
        return mCursor;
    }


}
