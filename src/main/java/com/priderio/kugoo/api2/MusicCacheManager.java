/*
 * Keeps a local cache of downloaded music files. It switches each cached file in place between
 * plain and AES-encrypted form. It can encrypt every listed track except the current one on a
 * background thread, cut the listing down to 30 entries, and report whether a track's hash is in
 * either listing. A file counts as plain when it starts with an ID3 tag or an MPEG frame sync, and
 * as encrypted otherwise, so asking for the state a file is already in does nothing. One lazily
 * created instance serves all callers, and both static cipher helpers build their key the same
 * way.
 */
package com.priderio.kugoo.api2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.LocalMusicUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.Logger2;
import com.priderio.kugoo.kgentities.KGHotSpecials;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MusicCacheManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile MusicCacheManager instance;
    /**
     * Built once, when the class loads, from the external storage root.
     */
    private static String musicFilePath = Environment.getExternalStorageDirectory() + "/music" +
            ".txt";

    /**
     * The first unlocked check skips the lock once the instance exists. The second check, inside
     * the lock, stops two racing threads from each building one.
     */
    public static MusicCacheManager getInstance() {
        if (instance == null) {
            synchronized (MusicCacheManager.class) {
                if (instance == null) {
                    instance = new MusicCacheManager();
                }
            }
        }
        return instance;
    }

    private MusicCacheManager() {
    }

    /**
     * Reads the whole file, works out its current state from the first two bytes, and rewrites it
     * in place only when that state differs from the one asked for. Returns true when the file is
     * already in the target state, or when the rewrite and both closes succeed. Returns false on a
     * null cipher result, any exception, or a failed close. An empty file makes buffer[0] throw an
     * index exception, which is caught, so the result is false.
     */
    public boolean convertFile(File encrypFile, boolean convertToEncrypt) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean converted = false;
        try {
            fis = new FileInputStream(encrypFile);
            long size = encrypFile.length();
            byte[] buffer = new byte[(int) size];

            fis.read(buffer);
            Logger2.warn("LEO_ENCRYPT***", Arrays.toString(buffer));

            // && binds tighter than ||, so plain means 'I','D', or a 0xFF byte followed by 0xFB or
            // 0xFA; Java bytes are signed, so these appear as -1, -5 and -6. Any other start is
            // treated as encrypted.
            boolean isEncrypt;
            // ID3 tag or MPEG frame header
            if (buffer[0] == 'I' && buffer[1] == 'D' || buffer[0] == -1 && (buffer[1] == -5 || buffer[1] == -6)) {
                // has not encrypt
                isEncrypt = false;
            } else {
                // has encrypted
                isEncrypt = true;
            }

            byte[] newbuffer;
            if (convertToEncrypt) {
                if (isEncrypt) {
                    // already encrypted, so we needn't to do the following
                    return true;
                }
                // PKCS5 padding rounds the output up to the next multiple of 16 bytes, so a
                // 1000-byte file becomes 1008 bytes (63 blocks).
                newbuffer = aesEncrypt(buffer, "onemore");
            } else {
                if (!isEncrypt) {
                    // already decrypted, so we needn't to do the following
                    return true;
                }
                // When the input length is not a multiple of 16, decryption throws, aesDecrypt
                // returns null, and the file is left untouched below.
                newbuffer = aesDecrypt(buffer, "onemore");
            }
            Logger2.warn("LEO_ENCRYPT+++", Arrays.toString(newbuffer));
            if (newbuffer == null) {
                // keep the original file when conversion failed
                return false;
            }
            // Opening for output truncates the file, which is why this happens only after the new
            // bytes exist.
            fos = new FileOutputStream(encrypFile);

            fos.write(newbuffer);
            converted = true;
        } catch (Exception e) {
            Logger2.warn("LEO_ENCRYPT", e.getMessage());
            e.printStackTrace();
        } finally {
            // A failed close turns an already-written conversion into a false result.
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                Logger2.warn("LEO_ENCRYPT", e.getMessage());
                e.printStackTrace();
                converted = false;
            }
        }

        return converted;
    }

    /**
     * On an io-scheduler thread, lists local music and encrypts cacheDir/<hash>.mp3 for each entry
     * that has info and whose hash differs from the given track's, so the given track stays plain.
     * Each convertFile result is ignored. The given track must have non-null info; otherwise the
     * NullPointerException reaches onError, which does nothing.
     */
    public void encryptCachedSongs(Context context, PlayableTrack track) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Log.d("TAG_LEO", "subscribe");
                List<PlayableTrack> playableTrackList = LocalMusicUtils.listMusicFiles(context);
                for (int i = 0; i < playableTrackList.size(); i++) {
                    KGHotSpecials.DataBean.InfoBean info = playableTrackList.get(i).getInfo();
                    if (info != null) {
                        if (!info.getHash().equals(track.getInfo().getHash())) {
                            Logger2.traceTagged("LEO_PLAYURL", info.getHash());
                            File file = new File(StoragePaths.getCacheMusicDir(context), info.getHash()
                                    + ".mp3");
                            convertFile(file, true);
                        }
                    }
                }
                emitter.onNext(false);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    // All four callbacks are empty, so the emitted false and any error are
                    // dropped; the stream runs only for its side effects.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 将密码补零或截断到32个字符，生成AES密钥对象
    private static SecretKeySpec buildKey(String password) {
        // Null is treated like any other short password so that the padding below still produces
        // 32 characters.
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(password);
        // Padding and truncation count characters, not bytes. For example, a 7-character password
        // gets 25 '0' characters appended.
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }
        byte[] raw = null;
        try {
            // 32 characters give a 32-byte AES key only when each one is a single UTF-8 byte.
            // Multi-byte characters give a longer array, which Cipher.init rejects, so both AES
            // helpers then return null.
            raw = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * AES in ECB mode with PKCS5 padding, keyed by buildKey. Any exception, such as an invalid key
     * length, is swallowed and reported as null, which convertFile treats as failure.
     */
    public static byte[] aesEncrypt(byte[] original, String key) {
        try {
            SecretKeySpec secretKey = buildKey(key);
            System.out.println(secretKey);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(original);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mirrors aesEncrypt with the same key derivation. Returns null when the input is not a
     * multiple of 16 bytes or the padding check fails.
     */
    public static byte[] aesDecrypt(byte[] original, String key) {
        try {
            SecretKeySpec secretKey = buildKey(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(original);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * When more than 30 tracks are listed, sorts them by category id in ascending order and
     * removes the first size-30. Each removal deletes the file at the path held in the subtitle
     * and drops the track from the equalizer storage manager. For example, 35 tracks means indices
     * 0 to 4 are removed and 30 remain; at 30 or fewer nothing happens.
     */
    public void trimCache(Context context) {
        List<PlayableTrack> tracks = LocalMusicUtils.listMusicFiles(context);
        int size = tracks.size();
        if (size > 30) {
            Collections.sort(tracks, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PlayableTrack v1 = (PlayableTrack) o1;
                    PlayableTrack v2 = (PlayableTrack) o2;
                    return compareTracks(v1, v2);
                }

                public int compareTracks(PlayableTrack v1, PlayableTrack v2) {
                    try {
                        return Long.compare(v1.getCategoryId(), v2.getCategoryId());
                    } catch (Exception e) {
                        // Any exception from the getters makes v1 sort first.
                        return -1;
                    }
                }
            });
            for (int i = 0; i < size - 30; i++) {
                PlayableTrack track = tracks.get(i);
                Logger2.warn("LEO_TIME-----20", track.getSubtitle());
                LocalMusicUtils.deleteFile(track.getSubtitle());
                com.draritra.equalizer.storage.MusicCacheManager.getInstance
                        (N2Application.getInstance()).removeMusic(track);
            }
        }
    }

    /**
     * True when the track's hash matches any entry in either the music listing or the cached
     * listing; neither loop stops early. Unlike encryptCachedSongs, entries with null info are not
     * skipped here, so one throws a NullPointerException.
     */
    public boolean isSongCached(Context context, PlayableTrack track) {
        boolean isContained = false;
        List<PlayableTrack> tracks = LocalMusicUtils.listMusicFiles(context);
        for (int j = 0; j < tracks.size(); j++) {
            if (tracks.get(j).getInfo().getHash().equals(track.getInfo()
                    .getHash())) {
                isContained = true;
            }
        }
        tracks = LocalMusicUtils.listCachedFiles(context);
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getInfo().getHash().equals(track.getInfo().getHash())) {
                isContained = true;
            }
        }
        return isContained;
    }


}
