/*
 * Reads and writes the recently played list through LatelyMusicDatabase, and removes earlier
 * copies of a track before saving it again. Construction prepares the helper and the table and
 * then closes everything, so later calls reopen the connection on demand. Reads and saves run on
 * the calling thread, while cleanUpMissingFiles moves its work to a background AsyncTask.
 */
package com.draritra.equalizer.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.kugoo.kgentities.KGHotSpecials;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LatelyMusicRepository {

    private final Context context;
    private LatelyMusicDatabase database;


    public LatelyMusicRepository(Context context) {
        this.context = context;
        initDatabase();
        getDatabase().closeAll();
    }

    /**
     * recreateHelper must come before tableExists, which opens the database. setTableName with the
     * current name only rebuilds the create statement. If the table is missing, it is then created
     * with that statement.
     */
    private void initDatabase(){
        try {
            if (this.database == null) {
                this.database = new LatelyMusicDatabase(this.context);
                this.database.recreateHelper();
            }
            this.database.setTableName(LatelyMusicDatabase.tableName);
            if (!this.database.tableExists(LatelyMusicDatabase.tableName)) {
                this.database.createTable();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds only when the field is null; synchronized so two callers do not both initialise it.
     */
    public synchronized LatelyMusicDatabase getDatabase() {
        if (this.database == null) {
            initDatabase();
        }
        return this.database;
    }



    /**
     * Reverses the mapping used by insertMusic: music_path is parsed as info JSON, music_file_size
     * becomes the source id and music_bpm becomes the position. Rows are read until the cursor is
     * past the last one, and a read error ends the loop but keeps the tracks built so far.
     */
    public List<PlayableTrack> getAllMusic() {
        List<PlayableTrack> result = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = this.getDatabase().queryAll();
            if (cursor != null) {
                if (cursor.getCount() >= 0) {
                    while (!cursor.isAfterLast()) {
                        PlayableTrack item = new PlayableTrack();
                        item.setSongName(cursor.getString(cursor.getColumnIndex("music_name")));
                        item.setSingerName(cursor.getString(cursor.getColumnIndex("music_singer")));
                        item.setExtraInfo(cursor.getString(cursor.getColumnIndex("music_file_name")));
                        item.setSongId(cursor.getInt(cursor.getColumnIndex("music_id")));
                        item.setDuration(cursor.getLong(cursor.getColumnIndex("music_len")));
                        item.setTag(cursor.getString(cursor.getColumnIndex("file_extension")));

                        try {
                            Gson gson = new Gson();
                            // Rows saved without info hold a plain subtitle in this column, so a
                            // failed parse is ignored and the info stays unset.
                            item.setInfo(gson.fromJson(cursor.getString(cursor.getColumnIndex("music_path")), KGHotSpecials.DataBean.InfoBean.class));
                            Logger2.warn("LEO_SQL",cursor.getString(cursor.getColumnIndex("music_path")));
                        } catch (Exception e) {
                        }

                        item.setImageUrl(cursor.getString(cursor.getColumnIndex("music_pic")));


                        item.setFallbackImageUrl( cursor.getString(cursor.getColumnIndex("music_pic")));
                        item.setSourceId(cursor.getLong(cursor.getColumnIndex("music_file_size")));
                        item.setSongUrl(cursor.getString(cursor.getColumnIndex("music_url")));
                        item.setPosition(cursor.getInt(cursor.getColumnIndex("music_bpm")));
                        item.setChecked(true);
                        result.add(item);
                        cursor.moveToNext();
                    }
                }
            }
        }catch(Exception e){

            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        this.getDatabase().closeDatabase();
        return result;
    }



    /**
     * Tracks whose info has the ".self" extension are never stored. Deleting first leaves one copy
     * of the track after the insert. Returns -1 in every case.
     */
    public  long saveMusic(PlayableTrack track) {
        if (track != null) {
            if (track.getInfo() != null && track.getInfo().getExtname().equals(".self")) {
                return -1;
            }
            try {
                deleteMusicFiles(track);
                this.getDatabase().insertMusic(track);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return -1;
    }

    /**
     * Tries three keys in order and stops at the first delete that removes a row: the info hash,
     * then the song URL, then the subtitle. For example, a track without info whose URL matches no
     * row falls through to the delete by path.
     */
    public void deleteMusicFiles(PlayableTrack music) {
        try {
            if (music != null) {
                boolean ret = false;
                if (music.getInfo() != null) {
                    Logger2.warn("LEO_DE",music.getInfo().getHash());

                    ret = this.getDatabase().deleteByPicKey(music.getInfo().getHash());

                    Logger2.warn("LEO_DE",""+ret);
                }
                if (!ret) {
                    ret = this.getDatabase().deleteByUrl(music.getSongUrl());
                }
                if (!ret) {
                    this.getDatabase().deleteByPath(music.getSubtitle());
                }
            }
        }catch(Exception e){
            Logger2.warn("LEO_DE",e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Loads every stored track and runs deleteMusicFiles on each one on a background thread.
     * onResult receives true once the loop ends and does nothing here.
     */
    public void cleanUpMissingFiles() {
        @SuppressLint("StaticFieldLeak") AsyncTask<Object, Object, Boolean> longObjectObjectAsyncTask = new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] objects) {
                List<PlayableTrack> list = getAllMusic();
                for (int i = 0; i< list.size(); i++){
                    deleteMusicFiles(list.get(i));
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean o) {
                onResult(o);
            }

            protected void onResult(Boolean isSuccessful) {
            }

            @Override
            protected void onPreExecute() {
            }
        };
        longObjectObjectAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
