/*
 * Lists the sleep-songs folder and publishes the result through one shared MutableLiveData, so
 * every method returns the same LiveData object and observers see whichever listing ran last. When
 * listFiles returns null, for a missing or unreadable folder, an empty bundle is published
 * instead. findFilesById narrows the listing to files named after a numeric id, packed into a
 * two-slot array.
 */
package com.draritra.n2.equalizer;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.FileBundle;
import com.priderio.common.StoragePaths;

import java.io.File;

public class CachedFileSource {

    MutableLiveData<FileBundle> files = new MutableLiveData<>();

    /**
     * Rescans the folder on every call rather than returning a cached listing.
     */
    public LiveData<FileBundle> getFiles(Context context){
        return listCachedFiles(context);
    }

    public LiveData<FileBundle> listCachedFiles(Context context){
        File folder = new File(StoragePaths.getSleepSongsDir(context));
        // File.listFiles returns null when the path is not a directory or cannot be read, which
        // the check below turns into an empty bundle.
        File[] files = folder.listFiles();
        if (files == null){
            LogHelper.logInfo("空目录");
            this.files.setValue(new FileBundle(new File[0]));
            return this.files;
        }
        this.files.setValue(new FileBundle(files));
        return this.files;
    }

    public LiveData<FileBundle> findFilesById(Context context, int id){
        LogHelper.logInfo("getFileWithId");
        File folder = new File(StoragePaths.getSleepSongsDir(context));
        // Unmatched slots stay null and reach FileBundle as they are: with one match, slot 1 is
        // null; with none, both are.
        File[] file = new File[2];

        File[] files = folder.listFiles();
        if (files == null){
            LogHelper.logInfo("空目录");
            this.files.setValue(new FileBundle(new File[0]));
            return this.files;
        }
        // keep at most two cached files whose names start with the id
        for (File f : files) {
            LogHelper.logDebug("sleep songs cached name = "+f.getName());
            // The id must not be followed by another digit, so id 1 does not match "12.mp3". A third match overwrites
            // slot 1, and listFiles gives no fixed order.
            String idText = String.valueOf(id);
            if (f.getName().startsWith(idText) && (f.getName().length() == idText.length()
                    || !Character.isDigit(f.getName().charAt(idText.length())))) {
                if (file[0] == null)
                    file[0] = f;
                else
                    file[1] = f;
            }
        }

        // setValue must run on the main thread.
        this.files.setValue(new FileBundle(file));
        return this.files;
    }

}
