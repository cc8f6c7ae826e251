/*
 * Defines MusicCacheDb.db at version 2, with one table holding a track hash, its save time and the
 * serialized track data that MusicCacheManager writes.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicCacheDbHelper extends SQLiteOpenHelper {

    public static String musicHashId = "music_hash_id";
    public static String musicTime = "music_time";
    public static String musicData = "music_data";

    /**
     * There is no key or unique constraint, so the same hash can appear in many rows.
     */
    private static String createSql =
            "CREATE TABLE MusicCacheDb_TABLE ("
                    + musicHashId + " TEXT,"
                    + musicTime + " TEXT,"
                    + musicData + " LONG" + ")";

    private Context context;

    public MusicCacheDbHelper(Context c, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(c, "MusicCacheDb.db", null, 2);
        context = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table, discarding every cached track.
        db.execSQL("drop table if exists MusicCacheDb_TABLE");
        onCreate(db);
    }
}
