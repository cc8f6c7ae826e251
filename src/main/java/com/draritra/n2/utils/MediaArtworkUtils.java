/*
 * Finds audio files and their album artwork through the MediaStore content provider, and decodes a
 * fallback cover from app resources. Every lookup method first checks READ_EXTERNAL_STORAGE
 * through the application and returns null without it. resolveArtworkUri verifies an album-art uri
 * by decoding it and delegates song-only lookups to getAlbumArtUri. getAlbumArtUri only checks
 * that the uri can be opened.
 */
package com.draritra.n2.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaArtworkUtils {
    private static final Uri albumArtUri;
    /**
     * One Options instance with default settings, shared by every resolveArtworkUri call, so
     * images are decoded at full size.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        albumArtUri = Uri.parse("content://media/external/audio/albumart");
    }

    // Returns a cursor positioned on the audio row whose file path matches, or null.
    public static Cursor queryAudioByPath(String path) {
        if (!N2Application.getInstance().hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return null;
        }
        // Loads every external audio row ordered by title key and scans the rows in Java, matching
        // the _data path by exact string equality.
        Cursor cursor = N2Application.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "duration", "artist", "_id", "album", "_display_name", "_data", "album_id", "_size"}, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String target = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (target.equals(path)) {
                    // The cursor is returned still open and positioned on the match; the caller
                    // owns it and must close it.
                    return cursor;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            // With no match or an empty result the cursor is closed here, so a null return never
            // leaves a cursor open.
            cursor.close();
            return null;
        }
        return null;
    }

    public static Uri resolveArtworkUri(Context context, String albumName, long rowId, long albumId, boolean allowFallback) {
        if (!N2Application.getInstance().hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return null;
        }
        // A negative albumId means no album is known, so the method falls back to the per-song
        // artwork uri, or returns null if rowId is negative too.
        if (albumId < 0) {
            if (rowId >= 0) {
                Uri songArtworkUri = getAlbumArtUri(context, rowId, -1L);
                if (songArtworkUri == null) {
                    return null;
                }
                return songArtworkUri;
            }
            return null;
        }
        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
        if (uri != null) {
            InputStream in = null;
            try {
                in = res.openInputStream(uri);
                // Only hand out the album art uri if it actually decodes to a bitmap.
                Bitmap cover = BitmapFactory.decodeStream(in, null, decodeOptions);
                // The decoded bitmap is discarded because it serves only as the check; a
                // FileNotFoundException below also turns the result into null.
                if (cover == null) {
                    uri = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                uri = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            return uri;
        }
        return uri;
    }

    public static Uri getAlbumArtUri(Context context, long rowId, long albumId) {
        Uri uri;
        if (!N2Application.getInstance().hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return null;
        }
        // At least one id must be non-negative, otherwise the method throws, though only after the
        // permission check has passed; when both are non-negative the album uri is used.
        if (albumId >= 0 || rowId >= 0) {
            if (albumId < 0) {
                try {
                    uri = Uri.parse("content://media/external/audio/media/" + rowId + "/albumart");
                    Logger2.traceTagged("xjp", "getArtworkFromFile uri = " + uri);
                    // The descriptor is opened only to prove the artwork exists and is closed
                    // right away; a FileNotFoundException turns the result into null.
                    ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                    if (pfd == null) {
                        return null;
                    }
                    closeQuietly(pfd);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    uri = null;
                }
                return uri;
            }
            try {
                uri = ContentUris.withAppendedId(albumArtUri, albumId);
                Logger2.traceTagged("xjp", "withAppendedId uri = " + uri);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd == null) {
                    return null;
                }
                closeQuietly(pfd);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                uri = null;
            }
            return uri;
        }
        throw new IllegalArgumentException("Must specify an album or a song id");
    }

    private static void closeQuietly(ParcelFileDescriptor pfd) {
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getDefaultCover(Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, halving the
        // memory the default cover takes.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover, opts);
    }
}
