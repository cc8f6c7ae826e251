/*
 * Turns stored collection rows back into track objects and writes track lists into the collection
 * table through CollectionMusicDatabase. Reads run on the calling thread and close both the cursor
 * and the connection when done. Writes run as AsyncTasks on a new cached thread pool, so they
 * finish after the method returns. saveMusicListAsync and getDefaultMusicList both use the fixed
 * list id -1321, so a save replaces the whole default list and a read returns what the last save
 * wrote.
 */
package com.draritra.equalizer.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.kugoo.kgentities.KGHotSpecials;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CollectionMusicRepository {

    private final Context context;
    private CollectionMusicDatabase database;


    public CollectionMusicRepository(Context context) {
        this.context = context;
        if (this.database == null) {
            this.database = new CollectionMusicDatabase(context);
        }
    }

    /**
     * Lazily rebuilds the database wrapper; synchronized so that concurrent callers share one
     * instance.
     */
    public synchronized CollectionMusicDatabase getDatabase() {
        if (this.database == null) {
            this.database = new CollectionMusicDatabase(this.context);
        }
        return this.database;
    }


    /**
     * Walks the cursor from its first row until it is past the last one. A read error is printed,
     * and the tracks built so far are still returned.
     */
    public List<PlayableTrack> getMusicListByListId(long listId) {
        List<PlayableTrack> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getDatabase().queryByListId(listId);
            if (cursor != null) {
                if (cursor.getCount() >= 0) {
                    Logger2.traceTagged("xjp", "getAllMusicListByListId Count = " + cursor.getCount());
                    while (!cursor.isAfterLast()) {
                        PlayableTrack item = new PlayableTrack();
                        item.setSongName(cursor.getString(cursor.getColumnIndex("music_name")));
                        item.setSingerName(cursor.getString(cursor.getColumnIndex("music_singer")));

                        item.setSubtitle(cursor.getString(cursor.getColumnIndex("music_path")));
                        try {
                            Gson gson = new Gson();
                            // music_pic holds either info JSON or a plain image URL, depending on
                            // how the row was inserted. A failed parse is therefore ignored, and
                            // the raw string is kept below as the fallback image.
                            item.setInfo(gson.fromJson(cursor.getString(cursor.getColumnIndex("music_pic")), KGHotSpecials.DataBean.InfoBean.class));
                        } catch (Exception e) {
                        }
                        item.setFallbackImageUrl(cursor.getString(cursor.getColumnIndex("music_pic")));
                        item.setSongUrl(cursor.getString(cursor.getColumnIndex("music_url")));
                        item.setChecked(true);
                        result.add(item);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        // Closed here because queryByListId leaves the connection open for the cursor.
        this.getDatabase().closeDatabase();
        return result;
    }


    /**
     * Fire and forget: no result is reported back, and failures are only printed.
     */
    public void deleteListAsync(long listId) {

        @SuppressLint("StaticFieldLeak") AsyncTask<Object, Object, Object> longObjectObjectAsyncTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    getDatabase().deleteByListId(listId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
            }

            @Override
            protected void onPreExecute() {
            }
        };
        longObjectObjectAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public long saveMusicListAsync(List<PlayableTrack> playableTrackList) {

        if (playableTrackList != null && playableTrackList.size() > 0) {
            // Only the first track is checked; if its info has the ".self" extension, nothing in
            // the list is saved.
            if (playableTrackList.get(0).getInfo()!= null && playableTrackList.get(0).getInfo().getExtname().equals(".self")) {
                return -1;
            }
            @SuppressLint("StaticFieldLeak") AsyncTask<Object, Object, Object> longObjectObjectAsyncTask = new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    try {
                        // Clears the previous default list before inserting, so afterwards the
                        // list holds only this call's tracks. Each insert opens and closes its own
                        // connection, and a track whose insert throws is skipped.
                        getDatabase().deleteByListId(-1321);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < playableTrackList.size(); i++) {
                        try {
                            getDatabase().insertMusic(playableTrackList.get(i), -1321);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                }

                @Override
                protected void onPreExecute() {
                }
            };
            longObjectObjectAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        }

        // Returns -1 in every case; the inserted row ids are not reported.
        return -1;
    }


    public List<PlayableTrack> getDefaultMusicList() {
        return getMusicListByListId(-1321);
    }


}
