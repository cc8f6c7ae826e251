/*
 * Plays two cached songs served by SongHost with a GATT headset as the media output, then drives
 * PlayerActivity: pause, next, the queue dialog, the next song's lyric file and the media
 * notification. A second test hosts LyricFragment alone, serves a lyric from a loopback HTTP
 * server and runs the download service's method by hand. The headset link, the player and account
 * screens and the music sign-in are released after each test.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draritra.equalizer.view.LyricView;
import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.adapter.CollectAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fragment.LyricFragment;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.utils.update.MyIntentService;
import com.priderio.kugoo.MusicAccount;
import com.priderio.life.R;
import com.priderio.network.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The player's controls on two cached songs: pause, next, the queue, the next song's lyric and the
 * media notification. The songs' addresses need the licence, which the stand-in refuses: the test's
 * own setup (SongHost) begins behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MusicPlayerControlsTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public SongHost songs = new SongHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private HeadsetOnGatt link;
    private ActivityController<KuGouInfoActivity> account;
    private ActivityController<PlayerActivity> player;

    @After
    public void release() throws Exception {
        // Each screen and the link are released only if the test got that far; the music account
        // is always signed out.
        if (link != null) link.close();
        if (player != null) player.pause().stop().destroy();
        if (account != null) account.pause().stop().destroy();
        MusicAccount.signOut();
    }

    @Test
    public void playerPausesSkipsAndShowsTheQueueLyricAndNotification() throws Exception {
        // link.service is the N2Service whose playing state and media notification are checked
        // below.
        link = SongHost.mediaOutput();
        MusicAccount.signIn(false);
        // as the app account's login leaves it (the media notification follows the signed-in session)
        N2Application.getInstance().setConnecting(true);
        songs.playable(SongHost.song("a1f0c3d2e4b5a6978877665544332211", "Morning Light"));
        songs.playable(SongHost.song("b2e1d4c3f5a6b7089988776655443322", "River Road"));
        account = Robolectric.buildActivity(KuGouInfoActivity.class).setup();
        RecyclerView list = account.get().findViewById(R.id._cache_rv);
        // Both songs have loaded once the cache list's adapter holds two items.
        MusicAccount.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The list order is not fixed, so the index of "Morning Light" is found: 0 if it is first,
        // else 1. The same index picks its row in the queue below.
        int first = "Morning Light".equals(((CollectAdapter) list.getAdapter()).getData().get(0).getInfo().getRemark()) ? 0 : 1;
        player = SongHost.play(list, first, link);
        PlayerActivity screen = player.get();
        TextView title = screen.findViewById(R.id.songName);
        MusicAccount.await(() -> "Morning Light".equals(title.getText().toString()));

        ImageView button = screen.findViewById(R.id.music_play_play_btn);
        button.performClick();
        // Pausing shows in two places: the service stops playing and the button's drawable comes
        // from the play icon.
        HeadsetRig.await(() -> !link.service.isPlaying() && button.getDrawable() != null
                && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.music_play_play);

        screen.findViewById(R.id.music_play_next_btn).performClick();
        HeadsetRig.await(() -> "River Road".equals(title.getText().toString()) && link.service.isPlaying());

        screen.findViewById(R.id.music_play_list_btn).performClick();
        // The queue opens as a dialog, so it is taken from the latest one shown.
        ListView queue = ShadowDialog.getLatestDialog().findViewById(R.id.playlist);
        assertEquals(2, queue.getAdapter().getCount());
        TextView row = queue.getAdapter().getView(first, null, queue).findViewById(R.id.music_name);
        assertEquals("Morning Light", row.getText().toString());

        // the lyric page loads the lyric the music service serves for the song
        LyricView lyric = screen.findViewById(R.id.mylrc);
        // The lyric view loads a file named after the second song's id string.
        HeadsetRig.await(() -> lyric.getFile() != null && lyric.getFile().endsWith("b2e1d4c3f5a6b7089988776655443322.lrc"));
        assertTrue(new String(Files.readAllBytes(new File(lyric.getFile()).toPath()), "UTF-8").startsWith("[00:00.00]River Road, line 1"));

        // the system hands the service the start the app asks for, and it posts the media notification
        Intent[] start = new Intent[1];
        // Drains every start recorded so far, keeping the last one that carries a bundle, and
        // passes once that bundle holds the second song.
        HeadsetRig.await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getBundleExtra("bundle") != null) start[0] = i;
            }
            return start[0] != null && "River Road".equals(((PlayableTrack) start[0].getBundleExtra("bundle")
                    .getSerializable("music")).getInfo().getRemark());
        });
        // Robolectric only records started services, so the start is handed to the running
        // N2Service by hand.
        link.service.onStartCommand(start[0], 0, 1);
        // The notification's big view is inflated to read the song name it shows.
        TextView notified = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(16).bigContentView.apply(app, null).findViewById(R.id.notify_song_name);
        assertEquals("River Road", notified.getText().toString());
    }

    /** The lyric of one of the app's own songs (".self") is fetched by the app's download service and shown once it lands. */
    @Test
    public void ownSongsLyricShowsOnceDownloaded() throws Exception {
        // Port 0 lets the system pick a free loopback port, which the lyric URL reads back.
        HttpServer lyrics = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lyrics.createContext("/tide.lrc", exchange -> {
            byte[] body = "[00:00.00]Tide, line 1".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lyrics.start();
        try {
            PlayableTrack song = SongHost.song("12_self", "Tide");
            song.getInfo().setExtname(".self");
            song.getInfo().setLyricUrl("http://127.0.0.1:" + lyrics.getAddress().getPort() + "/tide.lrc");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            LyricFragment page = LyricFragment.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.setSong(song);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page has looked: no lyric yet
            // The fragment's request to the download service is only recorded; its extras carry
            // the URL and the target path.
            Intent download = shadowOf(app).getNextStartedService(); // run as the system runs the download service
            // Runs the download the way the service would, with those extras.
            new MyIntentService().downloadLyric(app, download.getStringExtra("downloadUrl"), download.getStringExtra("lyricPath"));
            LyricView lyric = page.getView().findViewById(R.id.mylrc);
            // Shown once the view has loaded the downloaded file, named after the song's id.
            HeadsetRig.await(() -> lyric.getFile() != null && lyric.getFile().endsWith("12_self.lrc"));
        } finally {
            // Stopped in finally so the port is freed even when the wait fails.
            lyrics.stop(0);
        }
    }
}
