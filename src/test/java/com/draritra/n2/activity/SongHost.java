package com.draritra.n2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.util.SystemBluetoothManager;

import com.draritra.equalizer.storage.MusicCacheManager;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.utils.MusicUtils;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.sun.net.httpserver.HttpServer;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    /** A BLE headset linked that is also the phone's media output (A2DP), as the app needs to play. */
    public static HeadsetOnGatt mediaOutput() throws Exception {
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HeadsetOnGatt.ADDRESS);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(a2dp).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        BluetoothHeadset hfp = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, hfp);
        shadowOf(hfp).addConnectedDevice(headset);
        BluetoothA2dp.class.getMethod("setActiveDevice", BluetoothDevice.class).invoke(a2dp, headset);
        HeadsetOnGatt link = new HeadsetOnGatt(ProductType.E1022_EHD9001TA.getType());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        HeadsetRig.await(() -> SystemBluetoothManager.getInstance().isMediaAudioConnected());
        return link;
    }

    /** Downloads the song and gives the player its length (215 s). */
    public File playable(PlayableTrack song) throws Exception {
        File file = download(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(215000, 0));
        return file;
    }

    /** Taps the cached song at position, laid out as on a phone's screen, and opens the player it starts. */
    public static ActivityController<PlayerActivity> play(RecyclerView list, int position, HeadsetOnGatt link) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        MusicAccount.await(() -> link.service.isPlaying());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Assert.assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, next).setup();
    }
}
