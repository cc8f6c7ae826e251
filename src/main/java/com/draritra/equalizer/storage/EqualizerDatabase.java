/*
 * Keeps equalizer presets in a SQLite table of name and JSON pairs. Each insert or delete opens
 * the writable connection on demand and closes it straight after. queryAll leaves the connection
 * open, so the caller must close the cursor and then call closeDatabase. Unlike the music stores,
 * these methods are not synchronized.
 */
package com.draritra.equalizer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritra.n2.model.EqualizerPreset;
import com.priderio.common.Logger2;

public class EqualizerDatabase {

    private Context context;

    private SQLiteDatabase database = null;
    private EqualizerDbHelper dbHelper;

    private String dropTablePrefix = "DROP TABLE ";

    public EqualizerDatabase(Context ctx) {
        this.context = ctx;
        Logger2.traceTagged("xjp", "CollectionMusicDataBase");
        this.dbHelper = new EqualizerDbHelper(context);
        Logger2.traceTagged("xjp", "new DatabaseHelper");
    }

    public void recreateHelper() {
        this.dbHelper = new EqualizerDbHelper(context);
    }

    /**
     * Closes the cached connection first, then the helper, so any connection the helper still
     * holds is released as well.
     */
    public void closeAll() {
        //优先关闭数据库
        closeDatabase();
        dbHelper.close();
    }


    /**
     * Returns the cached connection, or opens a writable one after recreating the helper if it is
     * missing.
     */
    private SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        } else {
            if (dbHelper == null) {
                recreateHelper();
            }
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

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

    private static class EqualizerDbHelper extends SQLiteOpenHelper {

        EqualizerDbHelper(Context context) {
            super(context, "equalizer.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists equalizer (_id INTEGER PRIMARY KEY,name TEXT,json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS equalizer");
            onCreate(db);
        }
    }


    /**
     * Returns the new row id, or -1 on failure. The schema does not make names unique, so callers
     * replace a preset by deleting it by name first.
     */
    public long insertPreset(EqualizerPreset data) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("name", data.getPresetName());
        initialValues.put("json", data.toJson());

        long result = getDatabase().insert("equalizer", "_id", initialValues);
        closeDatabase();
        return result;
    }

    /**
     * True when at least one row with this name was removed.
     */
    public boolean deleteByName(String keyId) {
        boolean result = getDatabase().delete("equalizer", "name=?", new String[]{String.valueOf(keyId)}) > 0;
        closeDatabase();
        return result;
    }


    /**
     * The distinct flag only collapses fully identical rows, and since _id is selected, every row
     * is returned.
     */
    public Cursor queryAll() {
        Cursor mCursor = getDatabase().query(true, "equalizer", new String[]{"_id", "name", "json"}, null, null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


}
