/*
 * Keeps download progress in the SQLite table downloadinfo so downloads can resume later. saveTask
 * writes one row per user id and task id pair, deleteTask removes it, and loadAll and loadByUserId
 * both go through query to rebuild DownloadTask objects. Sizes are stored as decimal strings and
 * parsed back as longs. Each method that touches the database is synchronized on the DAO, so reads
 * and writes through one instance do not interleave.
 */
package com.draritra.n2.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draritra.n2.download.db.model.DownloadTask;

import java.util.ArrayList;

/**
 * Reads and writes the table downloadinfo of DownloadDbHelper, one row per user and task id.
 */
public class DownloadDao {
    private final DownloadDbHelper helper;

    public DownloadDao(Context context) {
        helper = new DownloadDbHelper(context);
    }

    public synchronized void saveTask(DownloadTask task) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", task.getUserId());
        values.put("taskID", task.getTaskId());
        values.put("url", task.getUrl());
        values.put("filePath", task.getSavePath());
        values.put("fileName", task.getFileName());
        // Sizes go in as text, for example 1048576 is stored as "1048576". query parses them back
        // with Long.parseLong, so they must stay plain decimal digits.
        values.put("fileSize", String.valueOf(task.getFileSize()));
        values.put("downLoadSize", String.valueOf(task.getDownloadSize()));
        String[] args = {String.valueOf(task.getUserId()), String.valueOf(task.getTaskId())};
        // Update runs before insert so a task is never stored twice. On the first save of user
        // "u1" and task "t1" no row matches, update returns 0 and a row is inserted. Later saves
        // match that row and overwrite its sizes in place.
        if (db.update("downloadinfo", values, "userID = ? AND taskID = ?", args) == 0) {
            db.insert("downloadinfo", null, values);
        }
    }

    public synchronized void deleteTask(String userId, String taskId) {
        helper.getWritableDatabase().delete("downloadinfo", "userID = ? AND taskID = ?",
                new String[]{String.valueOf(userId), String.valueOf(taskId)});
    }

    public ArrayList<DownloadTask> loadAll() {
        return query(null, null);
    }

    public ArrayList<DownloadTask> loadByUserId(String userId) {
        return query("userID = ?", new String[]{userId});
    }

    /**
     * A null selection and null args select every row. Rows are returned in the order of the id
     * column, and try-with-resources closes the cursor even if a read throws.
     */
    private synchronized ArrayList<DownloadTask> query(String selection, String[] args) {
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("downloadinfo", null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userID")));
                task.setTaskId(cursor.getString(cursor.getColumnIndexOrThrow("taskID")));
                // The table stores no tag, so the task id stands in for it. This is the same key
                // the task was saved under.
                task.setTag(task.getTaskId());
                task.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                // The table stores only one url, so the source url is restored as that same value.
                task.setSourceUrl(task.getUrl());
                task.setSavePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                task.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                task.setFileSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("fileSize"))));
                task.setDownloadSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("downLoadSize"))));
                // Any task rebuilt from a saved row is marked resumable, so it can continue from
                // its stored download size.
                task.setResumable(true);
                tasks.add(task);
            }
        }
        return tasks;
    }
}
