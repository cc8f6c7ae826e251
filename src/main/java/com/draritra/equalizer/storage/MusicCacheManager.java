/*
 * Caches tracks as JSON rows keyed by their hash. saveMusic serializes a track with Gson,
 * loadMusic rebuilds it and stores the save time in its category id, and removeMusic deletes by
 * hash. One shared instance keeps the application context and creates the helper on first use.
 * Each synchronized method opens the database and closes it before returning.
 */
package com.draritra.equalizer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;

import java.util.Date;

public class MusicCacheManager {

    private Context context;
    private MusicCacheDbHelper cacheHelper;
    private static volatile MusicCacheManager instance;

    private MusicCacheManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    public static MusicCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicCacheManager.class) {
                if (instance == null) {
                    instance = new MusicCacheManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void saveMusic(PlayableTrack playableTrack) {
        if (cacheHelper == null) {
            cacheHelper = new MusicCacheDbHelper(context, "", null, 1);
        }
        SQLiteDatabase db = cacheHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MusicCacheDbHelper.musicHashId, playableTrack.getInfo().getHash());
        // Save time in milliseconds, stored as text; loadMusic parses it back with Long.parseLong.
        values.put(MusicCacheDbHelper.musicTime, "" + new Date().getTime());
        values.put(MusicCacheDbHelper.musicData, new Gson().toJson(playableTrack));
        // A plain insert, so saving the same track twice leaves two rows for its hash.
        db.insert("MusicCacheDb_TABLE", MusicCacheDbHelper.musicHashId, values);
        db.close();
    }

    public synchronized void removeMusic(PlayableTrack playableTrack) {
        if (cacheHelper == null) {
            cacheHelper = new MusicCacheDbHelper(context, "", null, 1);
        }

        SQLiteDatabase db = cacheHelper.getWritableDatabase();
        // Removes every row carrying that hash.
        db.delete("MusicCacheDb_TABLE", MusicCacheDbHelper.musicHashId + " = ? ", new String[]{playableTrack.getInfo().getHash()});
        db.close();
    }

    public synchronized PlayableTrack loadMusic(String hash) {
        // This new object is returned as is when no row matches.
        PlayableTrack playableTrack = new PlayableTrack();
        if (cacheHelper == null) {
            cacheHelper = new MusicCacheDbHelper(context, "", null, 1);
        }

        SQLiteDatabase db = cacheHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from MusicCacheDb_TABLE where " + MusicCacheDbHelper.musicHashId + " = ? ", new String[]{hash});
        if (null != cursor && cursor.getCount() > 0) {
            // Each matching row overwrites the result, so the last readable row wins. A row that
            // throws while being read or parsed is skipped. A time that does not parse leaves the
            // category id from the JSON.
            while (cursor.moveToNext()) {
                try {
                    String data = cursor.getString(cursor.getColumnIndex(MusicCacheDbHelper.musicData));
                    String time = cursor.getString(cursor.getColumnIndex(MusicCacheDbHelper.musicTime));
                    playableTrack = new Gson().fromJson(data, PlayableTrack.class);
                    try {
                        playableTrack.setCategoryId(Long.parseLong(time));
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        if (cursor != null) cursor.close();
        db.close();

        return playableTrack;
    }
}
