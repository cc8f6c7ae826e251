/*
 * Downloads a list of tracks one at a time into the sleep-songs folder, skipping tracks whose
 * "<index>.mp3" already exists. The result is reported through status: "true" once the queue
 * empties, "false" on a failure. Each queued track adds two entries, album first and then file
 * path, and each success callback starts the next download. generation is raised on every new
 * batch, so callbacks from an earlier batch do nothing.
 */
package com.draritra.n2.equalizer;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.TrackInfo;
import com.priderio.common.FileDownloader;
import com.priderio.common.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongDownloader {

    private final List<String> pending = new ArrayList<>();
    private int generation = 0;
    MutableLiveData<String> status = new MutableLiveData<>();

    public MutableLiveData<String> getStatus() {
        // Clears the last result, so a new observer does not see "true" or "false" from an earlier
        // batch.
        status.setValue("");
        return status;
    }

    /**
     * songName is compared with the exact name "<value>.mp3", so files with other extensions are
     * not found.
     */
    private boolean isFileExists(Context context, String songName) {
        File folder = new File(StoragePaths.getSleepSongsDir(context));
        File[] files = folder.listFiles();
        if (files == null) {
            LogHelper.logInfo("isFileExists()  空目录");
            return false;
        }
        for (File f : files) {
            if (f.getName().equals(songName + ".mp3")) {
                LogHelper.logDebug("isFileExists() name = " + f.getName());
                return true;
            }
        }
        return false;
    }


    public void queueDownloads(Context context, List<TrackInfo> songs) {
        //pending list clear
        pending.clear();
        // Callbacks captured under the old value now return early, so an older batch cannot remove
        // entries from this queue.
        generation++;
        for (int i = 0; i < songs.size(); i++) {
            if (!isFileExists(context, "" + songs.get(i).getIndex())) {
                // entries are stored as "url#index"
                pending.add(songs.get(i).getAlbum() + "#" + songs.get(i).getIndex());
                pending.add(songs.get(i).getFilePath() + "#" + songs.get(i).getIndex());
            }
        }
        downloadNext(context);
    }

    private void downloadNext(Context context) {
        if (pending.size() == 0) {
            LogHelper.logDebug("sleep songs download finish");
            // postValue is used because this runs inside the download callback, not only on the
            // caller's thread.
            status.postValue("true");
        } else {
            String singleInfo = pending.get(0);
            // file extension is taken from the last three characters of the url
            String extension = singleInfo.split("#")[0].substring(singleInfo.split("#")[0].length() - 3);
            String url = singleInfo.split("#")[0];
            String filename = singleInfo.split("#")[1] + "." + extension;
            // Captured per download, so the callbacks can tell whether queueDownloads has started
            // a newer batch since then.
            final int gen = generation;
            FileDownloader.getInstance().download(url, StoragePaths.getSleepSongsDir(context), filename, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    if (gen != generation) return;
                    // The head entry is removed only after it succeeds, so the next call picks up
                    // the following entry.
                    if (pending.size() > 0) pending.remove(0);
                    downloadNext(context);
                    LogHelper.logDebug("onDownloadSuccess =" + filePath);
                }

                @Override
                public void onProgress(int progress) {
                    LogHelper.logDebug("onDownloading =" + progress);
                }

                @Override
                public void onFailure() {
                    LogHelper.logDebug("onDownloadFailed=======================");
                    if (gen != generation) return;
                    // Emptying the queue stops the chain: no further download starts after a
                    // failure.
                    pending.clear();
                    status.postValue("false");
                }
            });
        }
    }
}
