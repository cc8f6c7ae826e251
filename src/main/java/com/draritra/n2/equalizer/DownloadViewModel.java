/*
 * Joins CachedFileSource and SongDownloader for the UI. files and status are the sources' own
 * LiveData objects, fetched once in the constructor, so loadFilesById and downloadSongs update
 * them in place. songs and loading are only held here for callers to set and observe.
 */
package com.draritra.n2.equalizer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draritra.n2.model.FileBundle;
import com.draritra.n2.model.TrackInfo;
import com.priderio.common.Logger2;

import java.util.List;

public class DownloadViewModel extends AndroidViewModel {

    private final CachedFileSource fileSource = new CachedFileSource();
    private final SongDownloader downloader = new SongDownloader();
    private final LiveData<FileBundle> files;
    private final MutableLiveData<String> status;
    private final MutableLiveData<List<TrackInfo>> songs = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData();

    public DownloadViewModel(Application application) {
        super(application);
        // Scans the folder at once, so files already holds a value before any observer attaches.
        files = fileSource.getFiles(getApplication());
        // getStatus also resets the status to "" when the ViewModel is built.
        status = downloader.getStatus();
    }

    public LiveData<FileBundle> getFiles() {
        return files;
    }

    public MutableLiveData<List<TrackInfo>> getSongs() {
        return songs;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getStatus(){
        return status;
    }

    public void downloadSongs(List<TrackInfo> list) {
        Logger2.trace("downSongs---------------  ");
        downloader.queueDownloads(getApplication(), list);
    }

    public void loadFilesById(int id) {
        // The returned LiveData is ignored because it is the same object as files, which observers
        // already hold.
        fileSource.findFilesById(getApplication(), id);
    }



}
