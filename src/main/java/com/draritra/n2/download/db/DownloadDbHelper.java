/*
 * Creates the SQLite database "filedownloader" with one table, downloadinfo, where each row stores
 * a download's user, task, url, file path, file name, total size and downloaded size. The version
 * stays 1, so onCreate runs only on first open.
 */
package com.draritra.n2.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * DataBase版本
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 无工厂
     */
    private final static SQLiteDatabase.CursorFactory NO_CURSOR_FACTORY = null;

    public DownloadDbHelper(Context context) {
        super(context, "filedownloader", NO_CURSOR_FACTORY, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sizes are stored as VARCHAR, so readers must parse them as numbers; IF NOT EXISTS keeps
        // the statement harmless when the table already exists.
        String sql= "CREATE TABLE IF NOT EXISTS downloadinfo (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , userID VARCHAR, taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR, fileSize VARCHAR, downLoadSize VARCHAR )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //什么都不做
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
