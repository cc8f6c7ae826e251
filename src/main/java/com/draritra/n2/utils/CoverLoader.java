/*
 * Finds a cover image URI for a track and caches embedded artwork as PNG files. loadSongCover runs
 * resolveCover on a background executor, which first asks the media store about the track's
 * subtitle path. For local files it then tries a non-empty PNG already saved at getCoverPath, the
 * image URL in the audio tag, and finally the embedded artwork bitmap, which saveBitmap writes to
 * the cover path before its file URI is returned. Other paths skip the saved-PNG check. On the
 * main thread, finishLoading records the result under the track's id key in the application's
 * string store and passes it to the callback.
 */
package com.draritra.n2.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.priderio.common.AppUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public class CoverLoader {

    /**
     * sanitizeFileName strips every character in this class, such as backslash, slash, colon,
     * asterisk, question mark, percent, quotes, equals, angle brackets and pipe, along with
     * several other punctuation marks.
     */
    private static final Pattern invalidFileNamePattern = Pattern.compile("[\\\\/:*?%……@#！~——\"=<>|]");

    /**
     * Reads the file with jaudiotagger and decodes the first artwork's bytes with BitmapFactory.
     * Any exception, including a null dereference when the file has no tag or no artwork, is
     * printed and gives null.
     */
    public static Bitmap readArtworkBitmap(String filePath) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(filePath));
            Tag tag = audioFile.getTag();
            Artwork artwork = tag.getFirstArtwork();
            byte[] artworkData = artwork.getBinaryData();
            Bitmap bitmap = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the image URL recorded on the first artwork. It fails the same ways as
     * readArtworkBitmap, giving null.
     */
    public static String readArtworkUrl(String filePath) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(filePath));
            Tag tag = audioFile.getTag();
            Artwork artwork = tag.getFirstArtwork();
            return artwork.getImageUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the resolved cover URI, or null when no source produced one.
     */
    public interface CoverCallback {
        void onResult(Uri uri);
    }

    /**
     * A null track is answered with null at once, on the caller's thread. Otherwise the callback
     * fires later from onPostExecute, on the main thread.
     */
    public static void loadSongCover(final PlayableTrack track, final CoverCallback callback) {
        if (track == null) {
            callback.onResult(null);
            return;
        }
        // A new cached thread pool is created for each call, so lookups run in parallel instead of
        // on AsyncTask's shared serial executor.
        new AsyncTask() {
            @Override
            protected void onPreExecute() { }

            @Override
            protected Object doInBackground(final Object[] objects) {
                return resolveCover(objects);
            }

            @Override
            protected void onPostExecute(final Object obj) {
                finishLoading((Uri) obj);
            }

            protected Uri resolveCover(final Object[] objects) {
                Logger2.traceTagged("jdoe", "loadSongCover1 getSavePath = " +track.getSubtitle());

                // The longs read from columns 3 and 7 of the media store row are passed to
                // resolveArtworkUri. The cursor is closed only on this non-null branch.
                Cursor cursor = MediaArtworkUtils.queryAudioByPath(track.getSubtitle());
                Uri uri = null;
                if (cursor != null) {
                    long mediaAlbumColumn = cursor.getLong(3);
                    long mediaAlbumIdColumn = cursor.getLong(7);
                    uri = MediaArtworkUtils.resolveArtworkUri(N2Application.getInstance(), track.getSongName(), mediaAlbumColumn, mediaAlbumIdColumn, false);
                    cursor.close();
                }

                // A media store hit wins; every fallback below runs only when it gave null.
                if (uri != null) {
                    return uri;
                } else {
                    // local
                    if (StringUtils.isLocalFile(track.getSubtitle())) {
                        String savePath = getCoverPath(track);
                        long length = FileUtils.getFileSize(savePath);
                        if (length > 0) {
                            return Uri.parse(toFileUri(savePath));
                        } else {
                            // 最后获取封面
                            String url = readArtworkUrl(track.getSubtitle());
                            if (!StringUtils.isEmpty(url)) {
                                return Uri.parse(url);
                            }
                            // The decoded artwork is written to the cover path and returned as a
                            // file URI, so the next lookup for this song hits the saved-PNG check
                            // instead.
                            Bitmap bitmap = readArtworkBitmap(track.getSubtitle());
                            if (bitmap != null) {
                                saveBitmap(savePath, bitmap);
                                return Uri.parse(toFileUri(savePath));
                            }
                        }
                    } else {
                        // online
                        // 先从audio file获取封面
                        String url = readArtworkUrl(track.getSubtitle());
                        Logger2.traceTagged("jdoe", "loadSongCover1 getAudioFileImageUrl = " + url);
                        if (!StringUtils.isEmpty(url)) {
                            return Uri.parse(url);
                        }
                        String savePath = getCoverPath(track);
                        // 最后获取封面
                        Bitmap bitmap = readArtworkBitmap(track.getSubtitle());
                        if (bitmap != null) {
                            saveBitmap(savePath, bitmap);
                            return Uri.parse(toFileUri(savePath));
                        }
                    }
                }

                // Reached when every source fails.
                return null;
            }

            // If the track has an id key, a found URI is stored as text under that key. A null
            // result stores the marker default_cover only when the track's source id equals the
            // size of the file at its subtitle path. The callback receives the URI in every case,
            // null included.
            protected void finishLoading(final Uri uri) {
                if (track.getIdKey() != null) {
                    if (uri != null) {
                        N2Application.getInstance().putStringByKey(track.getIdKey(), uri.toString());
                    } else {
                        if (track.getSourceId() == FileUtils.getFileSize(track.getSubtitle())) {
                            N2Application.getInstance().putStringByKey(track.getIdKey(), "default_cover");
                        }
                    }
                }
                callback.onResult(uri);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
        return;
    }

    /**
     * Builds <second storage path>/<sanitized song name>.png. For example, a song named Love?Song*
     * maps to LoveSong.png, and a null name gives just .png.
     */
    public static String getCoverPath(PlayableTrack track) {
        return AppUtils.getSecondStoragePath() + File.separator + sanitizeFileName(track.getSongName()) + ".png";
    }

    /**
     * Removes =, ?, * and : by plain replace, then every match of invalidFileNamePattern. Null
     * becomes an empty string, and a name made only of such characters also ends up empty.
     */
    public static String sanitizeFileName(String str) {
        if (str == null) {
            return "";
        } else {
            str = str.replace("=", "").replace("?", "").replace("*", "").replace(":", "");
            Matcher matcher = invalidFileNamePattern.matcher(str);
            return matcher.replaceAll("");
        }
    }

    public static String toFileUri(String filePath) {
        return "file://" + filePath;
    }

    /**
     * Writes the bitmap as PNG to savePath; PNG is lossless, so the quality value 100 is ignored.
     * If the file cannot be opened, the error is printed and nothing is written. A null bitmap
     * leaves an empty file once the stream is opened.
     */
    public static void saveBitmap(String savePath, Bitmap bitmap) {

        File file = new File(savePath);
        try {
            // createNewFile returns false if the file already exists; the FileOutputStream below
            // truncates it either way.
            file.createNewFile();
        } catch (IOException e1) { }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fileOutputStream != null) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }

            try {
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
