package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.adapter.CollectAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.services.N2Service;
import com.priderio.kugoo.MusicAccount;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * A song the account downloaded: it lands in the cached songs of the account page, and played from
 * that list it shows in the player. The song's address needs the licence, which the stand-in
 * refuses: the test's own setup (SongHost) begins behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MusicPlayerTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public SongHost songs = new SongHost();
    private HeadsetOnGatt link;
    private N2Service service;
    private ActivityController<KuGouInfoActivity> account;

    @After
    public void release() throws Exception {
        // the account page's delayed refresh runs (200 ms after the service binds) before it goes
        if (link != null) link.close();
        if (service != null) {
            HeadsetOnSpp.idle(300);
            service.onDestroy();
        }
        if (account != null) account.pause().stop().destroy();
        MusicAccount.signOut();
    }

    /** A song of the catalogue downloaded with a granted address; returns the file it lands in. */
    private File download() throws Exception {
        return songs.download(SongHost.song("a1f0c3d2e4b5a6978877665544332211", "Morning Light"));
    }

    private RecyclerView cachedSongs() throws Exception {
        account = Robolectric.buildActivity(KuGouInfoActivity.class).setup();
        RecyclerView list = account.get().findViewById(R.id._cache_rv);
        MusicAccount.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void downloadedSongShowsInTheCachedSongs() throws Exception {
        service = ServiceHost.bindN2Service();
        MusicAccount.signIn(false);
        download();

        PlayableTrack cached = ((CollectAdapter) cachedSongs().getAdapter()).getData().get(0);
        assertEquals("Morning Light", cached.getInfo().getRemark());
        assertEquals("a1f0c3d2e4b5a6978877665544332211", cached.getInfo().getHash());
    }

    @Test
    public void songRemovedThroughItsMenuLeavesTheList() throws Exception {
        service = ServiceHost.bindN2Service();
        MusicAccount.signIn(false);
        download();

        RecyclerView list = openFirstCachedSongsMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_layout).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void songJoinedToThePlaylistThroughItsMenuIsQueued() throws Exception {
        service = ServiceHost.bindN2Service();
        MusicAccount.signIn(false);
        download();

        openFirstCachedSongsMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.join_to_music_list).performClick();
        List<PlayableTrack> queue = service.getMusicPlayer().getPlaylist();
        assertEquals(1, queue.size());
        assertEquals("a1f0c3d2e4b5a6978877665544332211", queue.get(0).getInfo().getHash());
    }

    /** Lays out the cached songs and opens the first song's options menu. */
    private RecyclerView openFirstCachedSongsMenu() throws Exception {
        RecyclerView list = cachedSongs();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collect_more_btn).performClick();
        return list;
    }

    @Test
    public void songPlayedFromTheCachedSongsShowsInThePlayer() throws Exception {
        link = SongHost.mediaOutput();
        MusicAccount.signIn(false);
        songs.playable(SongHost.song("a1f0c3d2e4b5a6978877665544332211", "Morning Light"));

        PlayerActivity player = SongHost.play(cachedSongs(), 0, link).get();
        TextView title = player.findViewById(R.id.songName);
        MusicAccount.await(() -> "Morning Light".equals(title.getText().toString()));
        // the play button offers pause while the song plays
        ImageView button = player.findViewById(R.id.music_play_play_btn);
        HeadsetRig.await(() -> button.getDrawable() != null
                && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.music_play_pause);
        assertTrue(link.service.isPlaying());
    }

    @Test
    public void playlistOfSongsTheServiceMarksUnavailableStops() throws Exception {
        link = new HeadsetOnGatt(ProductType.E1022_EHD9001TA.getType());
        List<PlayableTrack> list = Arrays.asList(SongHost.song("a1f0c3d2e4b5a6978877665544332211", "Morning Light"),
                SongHost.song("b2e1d4c3f5a6b7089988776655443322", "River Road"));
        // the code the music service answered for a song it does not serve, kept as the song's address
        for (PlayableTrack song : list) song.setSongUrl("200103");

        // the player plays for a screen bound to the service, as the account page is
        account = Robolectric.buildActivity(KuGouInfoActivity.class).setup();
        HeadsetRig.await(() -> N2Application.getInstance().service == link.service);

        link.service.playMusicList(list, 0, 0);
        HeadsetRig.await(() -> "stop".equals(link.service.getMusicPlayer().getState()));
        assertFalse(link.service.isPlaying());
    }
}
