/*
 * Builds PlayableTrack lists from local audio. scanMediaStore queries the MediaStore audio table,
 * filters rows by path, extension and size, and merges the result into the list cached under
 * "mobile_local_music_key" through saveLocalMusic. listMusicFiles and listCachedFiles read the
 * app's music and cache-music directories directly, fill each entry from MusicCacheManager
 * metadata, and sort by categoryId in descending order. Without WRITE_EXTERNAL_STORAGE, as Nammu
 * reports it, every public entry point returns an empty list or does nothing. getFileExtension and
 * isSupportedFormat together decide which MediaStore files count as audio.
 */
package com.draritra.n2.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.draritra.n2.application.N2Application;
import com.priderio.common.StoragePaths;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.equalizer.storage.MusicCacheManager;
import com.priderio.common.AppUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.kgentities.KGHotSpecials;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.tajchert.nammu.Nammu;

public class LocalMusicUtils {
    /**
     * Matched case-insensitively by isSupportedFormat, so "flac" and "FLAC" both pass.
     */
    private static String[] supportedFormats = { "AAC", "WAV", "FLAC" , "MP3"};

    public static ArrayList<PlayableTrack> scanMediaStore(Context context) {
        ArrayList<PlayableTrack> list = new ArrayList<>();
        // Without permission the cache is left untouched and an empty list comes back.
        if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return list;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Rows arrive in TITLE_KEY order, and that order carries through to the returned list and
        // the tracks appended to the cache. A null cursor skips the loop below.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media.SIZE
                },
                null, null, MediaStore.Audio.Media.TITLE_KEY);
        // Only files under this external-storage root are kept, unless the path turns out empty.
        String defaultInternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Files inside the app's music directory are kept regardless of the all-music preference.
        String csdrPath = StoragePaths.getMusicDir(context);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    long sizeBytes = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

                    // length is 0 for a null url, so the length > 4 test comes first in the
                    // condition and keeps the later url calls from running on null.
                    int length = url == null ? 0 : url.length();
                    // 只保留外部存储中、格式支持且不在应用自身目录和下载目录中的文件
                    if (length > 4 && isSupportedFormat(getFileExtension(url)) && url.indexOf("run") <= 0 && url != null && !url.isEmpty() && FileUtils.getFileSize(url) >= 10 * 1000 && !url.contains(StoragePaths.ROOT_DIR) && !url.contains(StoragePaths.getDownloadDir(context))
                            && (!StringUtils.isNotEmpty(defaultInternalPath) || url.contains(defaultInternalPath))) {
                        // The 1 MB floor below does not apply to this branch; the file only has to
                        // exist.
                        if (url != null && csdrPath != null && url.contains(csdrPath)) {
                            File file = new File(url);
                            if (file.exists()) {
                                PlayableTrack playableTrack = new PlayableTrack();
                                playableTrack.setSongId(-1);
                                playableTrack.setSongName(title);
                                // Empty, null or MediaStore's "<unknown>" artist all become
                                // "unknown".
                                if (artist == null || artist.isEmpty() || artist.equals("<unknown>")) {
                                    playableTrack.setSingerName("unknown");
                                } else {
                                    playableTrack.setSingerName(artist);
                                }
                                playableTrack.setLabel(album);
                                playableTrack.setSubtitle(url);
                                playableTrack.setSongUrl(url);
                                // The MediaStore _ID is stored as categoryId and ALBUM_ID as
                                // subId.
                                playableTrack.setCategoryId(songId);
                                playableTrack.setSubId(albumId);
                                playableTrack.setDuration(duration);
                                // sourceId holds the file size, computed again from disk.
                                playableTrack.setSourceId(FileUtils.getFileSize(url));
                                list.add(playableTrack);
                            }
                        } else if (AppPreferences.isAllMusicEnabled()) {
                            // 1 * 1024 * 1024 = 1048576 bytes from the SIZE column; files of that
                            // size or smaller are skipped. Each continue advances the cursor
                            // itself, because it bypasses the moveToNext at the end of the loop;
                            // without it the loop would revisit the same row forever.
                            if (sizeBytes <= 1*1024*1024){
                                cursor.moveToNext();
                                continue;
                            }
                            if (url == null || url.isEmpty()) {
                                cursor.moveToNext();
                                continue;
                            }
                            File file = new File(url);
                            if (file.exists()) {
                                PlayableTrack playableTrack = new PlayableTrack();
                                playableTrack.setSongId(-1);
                                playableTrack.setSongName(title);
                                if (artist == null || artist.isEmpty() || artist.equals("<unknown>")) {
                                    playableTrack.setSingerName("unknown");
                                } else {
                                    playableTrack.setSingerName(artist);
                                }

                                playableTrack.setSubtitle(url);
                                playableTrack.setSongUrl(url);
                                playableTrack.setLabel(album);
                                playableTrack.setCategoryId(songId);
                                playableTrack.setSubId(albumId);
                                playableTrack.setDuration(duration);
                                // Artwork comes from the application's key-value store under the
                                // track's id key, and only when such a key and value exist.
                                if (null !=playableTrack.getIdKey()){
                                    String urlAlbum = N2Application.getInstance().getStringByKey(playableTrack.getIdKey());
                                    if (null != urlAlbum) {
                                        playableTrack.setImageUrl(urlAlbum);
                                    }
                                }
                                playableTrack.setSourceId(FileUtils.getFileSize(url));
                                list.add(playableTrack);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("TAG_LEO",e.getMessage());
        }

        // Closed after the try, so it is also closed when the loop threw.
        if (cursor != null) {
            cursor.close();
        }
        saveLocalMusic(list);
        return list;
    }

    /**
     * Merges by subtitle, which holds the file path. Cached entries are kept even if their files
     * are gone, and new tracks are appended in scan order. The path list is not updated inside the
     * loop, so duplicates within diskList both get in. Example: cache A,B plus disk A,C,C gives
     * A,B,C,C.
     */
    public static void saveLocalMusic(List<PlayableTrack> diskList) {
        List<PlayableTrack> cacheList = N2Application.getInstance().getListByKey("mobile_local_music_key");
        List<String> subtitles = new ArrayList<>();
        if (cacheList != null) {
            for (PlayableTrack track : cacheList) {
                if (track.getSubtitle()!=null) {
                    subtitles.add(track.getSubtitle());
                }
            }
        } else {
            cacheList = new ArrayList<>();
        }
        // 只追加缓存中还没有的曲目
        for (int i = 0; i < diskList.size(); i++) {
            PlayableTrack playableTrack = diskList.get(i);
            if (!subtitles.contains(playableTrack.getSubtitle())) {
                cacheList.add(playableTrack);
            }
        }
        // setRetryCount receives the merged list's size before the list is stored.
        N2Application.getInstance().setRetryCount(cacheList.size());
        N2Application.getInstance().putListByKey("mobile_local_music_key", cacheList);
    }


    /**
     * Takes every entry that listFiles returns from the app music directory, with no extension or
     * type filter.
     */
    public static List<PlayableTrack> listMusicFiles(Context context) {
        List<PlayableTrack> recntlyTrack = new ArrayList<>();
        if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return recntlyTrack;
        }
        String pathName = StoragePaths.getMusicDir(context);
        File file = new File(pathName);
        if (file.exists()) {
            File files[] = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files==null){
                return recntlyTrack;
            }
            try {
                for (File f : files) {
                    PlayableTrack playableTrack = new PlayableTrack();
                    String absolutePath = f.getAbsolutePath();
                    playableTrack.setSongId(-1);
                    playableTrack.setSubtitle(f.getAbsolutePath());
                    playableTrack.setSongUrl(f.getAbsolutePath());
                    playableTrack.setSourceId(FileUtils.getFileSize(absolutePath));
                    KGHotSpecials.DataBean.InfoBean infoBean = new KGHotSpecials.DataBean.InfoBean();
                    // The metadata key is the file name with every ".mp3" removed, for example
                    // "abc.mp3" becomes "abc"; the same string becomes the hash below.
                    PlayableTrack track = MusicCacheManager.getInstance(N2Application.getInstance()).loadMusic(f.getName().replace(".mp3",""));
                    if (track!=null) {
                        if (track.getInfo()!=null){
                            infoBean.setFilename(track.getInfo().getFilename());
                            infoBean.setRemark(track.getInfo().getRemark());
                        }else{
                            // Placeholder filename and remark when the cache has no info.
                            infoBean.setFilename("known");
                            infoBean.setRemark("known");
                        }
                        // Only a non-zero cached categoryId is copied; other tracks keep
                        // PlayableTrack's default value as their sort key.
                        if (track.getCategoryId()!=0) {
                            //为了排序
                            playableTrack.setCategoryId(track.getCategoryId());
                            Logger2.warn("LEO_FILE",""+playableTrack.getCategoryId());
                        }
                    }else{
                        infoBean.setFilename("known");
                        infoBean.setRemark("known");
                    }
                    infoBean.setVip(false);
                    infoBean.setBitrate(0);
                    infoBean.setHash(f.getName().replace(".mp3", ""));
                    infoBean.setExtname("local");
                    playableTrack.setInfo(infoBean);
                    recntlyTrack.add(playableTrack);
                }
            }catch (Exception e){

            }
        }
        if (recntlyTrack.size() > 1) {
            // Descending by categoryId, for example ids 5, 9, 0 become 9, 5, 0.
            Collections.sort(recntlyTrack, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PlayableTrack)o1, (PlayableTrack)o2);
                }
                public int compareByTime(PlayableTrack pt1, PlayableTrack pt2) {
                    try {
                        return Long.compare(pt2.getCategoryId(), pt1.getCategoryId());
                    } catch (Exception e) {
                        return 1;
                    }
                }
            });
        }
        return recntlyTrack;
    }

    /**
     * Same as listMusicFiles but for the cache-music directory. It also copies the cached image
     * URL, extension and lyric URL.
     */
    public static List<PlayableTrack> listCachedFiles(Context context) {
        List<PlayableTrack> recntlyTrack = new ArrayList<>();
        if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return recntlyTrack;
        }
        String pathName = StoragePaths.getCacheMusicDir(context);
        File file = new File(pathName);
        if (file.exists()) {
            File files[] = file.listFiles();
            if (files==null){
                return recntlyTrack;
            }
            try {
                for (File f : files) {
                    PlayableTrack playableTrack = new PlayableTrack();
                    String absolutePath = f.getAbsolutePath();
                    playableTrack.setSongId(-1);
                    playableTrack.setSubtitle(f.getAbsolutePath());
                    playableTrack.setSongUrl(f.getAbsolutePath());
                    playableTrack.setSourceId(FileUtils.getFileSize(absolutePath));
                    KGHotSpecials.DataBean.InfoBean infoBean = new KGHotSpecials.DataBean.InfoBean();
                    PlayableTrack track = MusicCacheManager.getInstance(N2Application.getInstance()).loadMusic(f.getName().replace(".mp3",""));
                    if (track!=null) {
                        if (track.getInfo()!=null){
                            infoBean.setFilename(track.getInfo().getFilename());
                            infoBean.setRemark(track.getInfo().getRemark());
                            infoBean.setImgurl(track.getInfo().getImgurl());
                            infoBean.setExtname(track.getInfo().getExtname());
                            Log.d("LEO__MUSIC",""+track.getInfo().getExtname());
                        }else{
                            infoBean.setFilename("known");
                            infoBean.setRemark("known");
                        }
                        if (track.getCategoryId()!=0) {
                            //为了排序
                            playableTrack.setCategoryId(track.getCategoryId());
                            Logger2.warn("LEO_FILE",""+playableTrack.getCategoryId());
                        }
                    }else{
                        infoBean.setFilename("known");
                        infoBean.setRemark("known");
                    }
                    infoBean.setVip(false);
                    infoBean.setBitrate(0);
                    infoBean.setHash(f.getName().replace(".mp3", ""));
                    // Throws when track or its info is null; the catch leaves the lyric URL unset
                    // for that file.
                    try{
                        infoBean.setLyricUrl(track.getInfo().getLyricUrl());
                    }catch (Exception e){

                    }
                    // "local" is only a fallback, so an extension copied from the cache takes
                    // priority.
                    if (TextUtils.isEmpty(infoBean.getExtname())){
                        infoBean.setExtname("local");
                    }
                    playableTrack.setInfo(infoBean);
                    recntlyTrack.add(playableTrack);
                }
            }catch (Exception e){
            }
        }
        if (recntlyTrack.size() > 1) {
            Collections.sort(recntlyTrack, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PlayableTrack)o1, (PlayableTrack)o2);
                }
                public int compareByTime(PlayableTrack pt1, PlayableTrack pt2) {
                    try {
                        return Long.compare(pt2.getCategoryId(), pt1.getCategoryId());
                    } catch (Exception e) {
                        return 1;
                    }
                }
            });
        }
        return recntlyTrack;
    }

    /**
     * Returns silently without permission. The result of delete and any exception are ignored, so
     * callers cannot tell whether the file was removed.
     */
    public static void deleteFile(String filePath){
        if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return;
        }
        File file = new File(filePath);
        try{
            if (file.exists()) {
                Logger2.warn("LEO_TIME_MODIFY_route",""+file.getAbsolutePath());
                file.delete();
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the text after the last dot, for example "/x/song.Mp3" gives "Mp3". A name with no
     * dot comes back whole, and null or empty gives "A", which is not in supportedFormats.
     */
    public static String getFileExtension(String fullName) {
        if (fullName == null || "".equals(fullName)) {
            return "A";
        }
        String [] array = fullName.split("\\.");
        return array[array.length - 1];
    }

    public static boolean isSupportedFormat(String extension) {
        boolean supported = false;
        for ( String format : supportedFormats ) {
            // Both sides are lower-cased, so "Mp3" matches "MP3".
            if ( format.toLowerCase().equals(extension.toLowerCase()) ) {
                supported = true;
                break;
            }
        }
        return supported;
    }
}
