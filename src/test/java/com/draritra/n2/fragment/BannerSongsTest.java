/*
 * Drives two music screens with Robolectric against StandInServer, whose songs and banner are set
 * per test, under a zh-rCN configuration. The first test signs in, opens MainActivity's music tab
 * and clicks the first banner page. It checks that the started intent targets
 * AlbumDetailsTActivity, then builds that activity from the intent to read its list and
 * description. The second opens NewSongExpressActivity with a MediaItem registered on the
 * application and clicks its retry view. Each screen is kept in screens so close can tear it down
 * and sign out after the test.
 */
package com.draritra.n2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draritra.message.action.BannerMsgProto;
import com.draritra.message.action.SongInfoMsgProto;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.NewSongExpressActivity;
import com.draritra.n2.adapter.PlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.priderio.kugoo.MusicAccount;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own songs, read from the app's server: a banner of the music tab opens their album; the new-song screen lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BannerSongsTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();
    /**
     * Every built activity controller goes here; close pauses, stops and destroys each one in the
     * order they were added.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Undoes the MusicAccount sign-in so it does not carry into the next test.
        MusicAccount.signOut();
    }

    private static SongInfoMsgProto.SongInfoMsg song(int id, String name) {
        // Songs only need to be listed here; their URLs point at port 9 on the loopback host and
        // are not fetched by the tests themselves.
        return SongInfoMsgProto.SongInfoMsg.newBuilder().setId(id).setName(name)
                .setSongUrl("http://127.0.0.1:9/" + id + ".mp3")
                .addSingerMsg(SongInfoMsgProto.SingerInfoMsg.newBuilder().setName("Mara Quinn")).build();
    }

    @Test
    public void bannerOpensItsSongsFromTheAppsServer() {
        server.server.putSong(song(41, "Harbour Lights"));
        server.server.putSong(song(42, "Night Ferry"));
        // Song 43 is stored but not named by the banner, so the album's count of two shows it
        // lists only the banner's ids.
        server.server.putSong(song(43, "Not In The Banner"));
        // The banner names 42 before 41, and the album later shows Night Ferry before Harbour
        // Lights, so the list follows the banner's order, not the ids.
        server.server.addBanner(BannerMsgProto.BannerMsg.newBuilder().setId(7).setType(3).setTitle("Harbour")
                .setDescription("Songs of the harbour").addSongIdSet("42").addSongIdSet("41").build());
        MusicAccount.signIn(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        main.get().findViewById(R.id.main_title_music).performClick();
        // Idling the main looper lets the tab switch run before the pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager banners = main.get().findViewById(R.id.vp_banner);
        // The pager's first child must exist and already carry its click listener, or the click
        // below would start nothing.
        MusicAccount.await(() -> banners.getChildCount() > 0 && banners.getChildAt(0).hasOnClickListeners());
        banners.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching the screen, so the album
        // screen is built from that intent next.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailsTActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AlbumDetailsTActivity> album = Robolectric.buildActivity(AlbumDetailsTActivity.class, next).setup();
        screens.add(album);
        ListView list = album.get().findViewById(R.id.listview);
        PlaylistAdapter adapter = (PlaylistAdapter) list.getAdapter();
        MusicAccount.await(() -> adapter.getCount() == 2);
        List<String> names = new ArrayList<>();
        // Names are read from each track's info remark, in adapter order.
        for (PlayableTrack track : adapter.getSongs()) names.add(track.getInfo().getRemark());
        assertEquals(Arrays.asList("Night Ferry", "Harbour Lights"), names);
        // The banner's description, not its title, is expected in the music_count view.
        assertEquals("Songs of the harbour", ((TextView) album.get().findViewById(R.id.music_count)).getText().toString());
    }

    /** The new-song screen (opened by nothing in the app) loads the server's new songs from its retry view. */
    @Test
    public void newSongScreenRetryListsTheServersNewSongs() {
        server.server.putSong(song(41, "Harbour Lights"));
        server.server.putSong(song(42, "Night Ferry"));
        MusicAccount.signIn(false);
        N2Application.getInstance().setConnecting(true); // as the app account's login leaves it
        MediaItem newSongs = new MediaItem();
        // putItem registers the empty item on the application, and its key is passed to the screen
        // as playlist_key.
        N2Application.getInstance().putItem(newSongs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSongExpressActivity.class)
                .putExtra("playlist_key", newSongs.getKey());
        ActivityController<NewSongExpressActivity> screen = Robolectric.buildActivity(NewSongExpressActivity.class, intent).setup();
        screens.add(screen);
        // In this test the list is loaded by clicking the retry view, with nothing else triggering
        // it.
        screen.get().findViewById(R.id.no_network_click_retry).performClick();

        ListView list = screen.get().findViewById(R.id.listview);
        // Waits for both server songs; the names asserted below expect song 41 first and 42
        // second.
        MusicAccount.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Harbour Lights", ((PlayableTrack) list.getAdapter().getItem(0)).getSongName());
        assertEquals("Night Ferry", ((PlayableTrack) list.getAdapter().getItem(1)).getSongName());
    }
}
