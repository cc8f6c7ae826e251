package com.draritra.n2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.draritra.equalizer.storage.MusicCacheManager;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.utils.MusicUtils;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The music tests' songs: the music server's stand-in started, storage writable, and a loopback host
 * serving the songs' bytes. The songs' addresses need the licence, which the stand-in refuses:
 * download() begins behind it, handing the download manager the granted address as the app does
 * once granted.
 */
public class SongHost extends ExternalResource {
    public static final int SIZE = 32 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer host;

    @Override
    protected void before() throws Exception {
        MusicAccount.startMusicServer();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/song.mp3", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        host.start();
    }

    @Override
    protected void after() {
        host.stop(0);
    }

    /** A song of the music service's catalogue. */
    public static PlayableTrack song(String hash, String name) {
        PlayableTrack song = new PlayableTrack();
        song.setInfo(new KGHotSpecials.DataBean.InfoBean(SIZE, 128, "Lena Hart", "mp3", hash, name, 215, "101", ""));
        return song;
    }

    /** Downloads the song with a granted address; returns the file it lands in. */
    public File download(PlayableTrack song) throws Exception {
        File file = new File(MusicUtils.getSongLocalPath(app, song));
        MusicCacheManager.getInstance(app).saveMusic(song);
        N2Application.getInstance().getDownloadManager().addTask(MusicUtils.getHashKey(song),
                "http://127.0.0.1:" + host.getAddress().getPort() + "/song.mp3",
                MusicUtils.getLocalFileName(song), file.getPath());
        HeadsetRig.await(() -> file.length() == SIZE);
        return file;
    }
}
