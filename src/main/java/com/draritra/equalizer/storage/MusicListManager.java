/*
 * Reads the stored song list through MusicListDao and converts it for callers. The constructor
 * makes sure the table exists and then closes the DAO. getMusicList maps each row into a
 * TimeRange, and queryAll maps those into N2Music objects, so both views come from the same query.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.draritra.n2.n2_ble.entity.N2Music;
import com.priderio.device.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class MusicListManager {
    private final Context context;
    private MusicListDao musicListDao;

    public MusicListManager(Context context) {
        this.context = context;
        initDao();
        getMusicListDao().close();
    }

    private void initDao() {
        try {
            if (musicListDao == null) {
                musicListDao = new MusicListDao(context);
                musicListDao.createDbHelper();
            }
            // Re-setting the current name regenerates the CREATE statement before the existence
            // check; createTable runs only when the table is missing.
            musicListDao.setTableName(MusicListDao.tableName);
            if (!musicListDao.tableExists(MusicListDao.tableName)) {
                musicListDao.createTable();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized MusicListDao getMusicListDao() {
        if (musicListDao == null) {
            initDao();
        }
        return musicListDao;
    }

    public List<TimeRange> getMusicList() {
        List<TimeRange> musicList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getMusicListDao().queryMusicList();
            // The count check only rules out a null cursor. An empty cursor starts after the last
            // row, so the loop is skipped and an empty list is returned.
            if (null != cursor && cursor.getCount() >= 0) {
                while (!cursor.isAfterLast()) {
                    TimeRange timeRange = new TimeRange();
                    String name = cursor.getString(cursor.getColumnIndex("music_name"));
                    String singer = cursor.getString(cursor.getColumnIndex("music_singer"));
                    String file_name = cursor.getString(cursor.getColumnIndex("music_file_name"));
                    // TimeRange fields carry song data: title is the name, note the singer, label
                    // the file name, start time the row id and end time the length.
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long len = cursor.getLong(cursor.getColumnIndex("music_len"));
                    timeRange.setTitle(name);
                    timeRange.setNote(singer);
                    timeRange.setLabel(file_name);
                    timeRange.setStartTime(id);
                    timeRange.setEndTime(len);
                    musicList.add(timeRange);
                    Log.d("dbg", "id = " + timeRange.getStartTime() + ", name = " + timeRange.getTitle() + ", len = " + timeRange.getEndTime());
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor and connection are closed even when reading a row throws; rows read before
        // the error are still returned.
        if (cursor != null) {
            cursor.close();
        }
        getMusicListDao().closeDatabase();

        return musicList;
    }

    /** The stored songs as the headset lists them. */
    public List<N2Music> queryAll() {
        List<N2Music> list = new ArrayList<>();
        // Reverses the mapping in getMusicList, reading id, name, singer, file and length back
        // from the TimeRange fields that hold them.
        for (TimeRange range : getMusicList()) {
            N2Music music = new N2Music();
            music.setId(range.getStartTime());
            music.setName(range.getTitle());
            music.setSinger(range.getNote());
            music.setFile(range.getLabel());
            music.setLen(range.getEndTime());
            list.add(music);
        }
        return list;
    }
}
