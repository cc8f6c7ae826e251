/*
 * Opens each catalogue screen of the music section against the StandInServer: radio, singers,
 * charts, hot playlists, a singer's page and a category. Before every test the music server is
 * started and an account signed in. Screens are built directly with Robolectric. Where a click
 * starts another screen, the intent Robolectric recorded is fed into buildActivity, so a chain of
 * screens runs within one test. Lists are read once MusicAccount.await sees their adapters filled.
 * Tests that call putLicence reach the licensed requests, while the others check the refusal shown
 * as a toast. One test points the music.api.url property at its own HttpServer so the privilege
 * lookup fails.
 */
package com.draritra.n2.music.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.MusicKindsDetailsActivity;
import com.draritra.n2.activity.MusicRadioActivity;
import com.draritra.n2.activity.MusicRankActivity;
import com.draritra.n2.activity.MusicSingerActivity;
import com.draritra.n2.activity.PlaylistListActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.KGSingerAlbums;
import com.priderio.life.R;
import com.priderio.network.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;


/** The catalogue screens the music tab opens, listing what the music service holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MusicBrowseTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    @Before
    public void signIn() throws Exception {
        MusicAccount.startMusicServer();
        MusicAccount.signIn(true);
    }

    @After
    public void signOut() {
        MusicAccount.signOut();
    }

    /** The station's songs come from the service (signed with the test's licence); the licence server refuses their play address. */
    @Test
    public void radioStationIsNotPlayedWithoutALicence() {
        MusicAccount.putLicence();
        MusicRadioActivity radio = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
        ListView stations = radio.findViewById(R.id.music_radio_array_list_view);
        // Waiting for a count of exactly one means the stations have loaded, not merely that an
        // empty adapter was set.
        MusicAccount.await(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 1);
        assertEquals("Mood", ((ListView) radio.findViewById(R.id.music_radio_type_list_view)).getAdapter().getItem(0));

        // A null view is passed; the click still reaches the list's item listener with position 0.
        stations.performItemClick(null, 0, 0);
        MusicAccount.await(() -> MusicAccount.toast(radio) != null);
        assertEquals("1013no licence for this device", MusicAccount.toast(radio));
        // The playlist must stay empty: the refused play address leaves nothing queued.
        assertTrue(bound.service.getMusicPlayer().getPlaylist().isEmpty());
    }

    @Test
    public void singersAreListed() {
        MusicAccount.putLicence();
        MusicSingerActivity singers = Robolectric.buildActivity(MusicSingerActivity.class).setup().get();
        ListView list = singers.findViewById(R.id.music_singer_list_view);
        // Two singers come back once the licence lets the signed request through.
        MusicAccount.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Lena Hart", ((KGSinger.DataBean.InfoBean) list.getAdapter().getItem(0)).getSingername());
    }

    @Test
    public void unlicensedPhoneGetsNoSingers() {
        MusicSingerActivity singers = Robolectric.buildActivity(MusicSingerActivity.class).setup().get();
        MusicAccount.await(() -> MusicAccount.toast(singers) != null);
        // Without putLicence the refusal is toasted and the singer list stays empty.
        assertEquals("no licence for this device", MusicAccount.toast(singers));
        assertEquals(0, ((ListView) singers.findViewById(R.id.music_singer_list_view)).getAdapter().getCount());
    }

    @Test
    public void chartsShowTheTopTwoAndListTheRest() {
        MusicRankActivity ranks = Robolectric.buildActivity(MusicRankActivity.class).setup().get();
        TextView top2 = ranks.findViewById(R.id.music_rank_top_2).findViewById(R.id.music_rank_top_name);
        // Waiting on the second top card's name means both top cards are filled; the one remaining
        // chart goes to the recycler below.
        MusicAccount.await(() -> "Rising".equals(top2.getText().toString()));
        assertEquals("Top Songs", ((TextView) ranks.findViewById(R.id.music_rank_top_1)
                .findViewById(R.id.music_rank_top_name)).getText().toString());
        androidx.recyclerview.widget.RecyclerView rest = ranks.findViewById(R.id.music_rank_recyclerview);
        assertEquals(1, rest.getAdapter().getItemCount());
    }

    @Test
    public void hotPlaylistsAreListed() {
        MediaItem hot = new MediaItem();
        hot.setSinger("热门歌单"); // as the music tab's "歌单推荐" opens it
        // The activity's intent carries only the item's key, so the item must be stored in
        // N2Application before the activity starts.
        N2Application.getInstance().putItem(hot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistListActivity.class)
                .putExtra("playlist_key", hot.getKey());
        PlaylistListActivity playlists = Robolectric.buildActivity(PlaylistListActivity.class, intent).setup().get();
        android.widget.GridView view = playlists.findViewById(R.id.playlist_list);
        // Both the adapter and its count of two are awaited, since the grid may first hold an
        // empty adapter.
        MusicAccount.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == 2);
        ListAdapter adapter = view.getAdapter();
        assertEquals("Easy Mornings", ((MediaItem) adapter.getItem(0)).getHotSpecial().getSpecialname());

        // chosen with the keyboard, the first playlist opens its own page
        view.requestFocus();
        // Focus is given to the grid and the looper idled before enter is sent, so the key goes to
        // the grid's selected item.
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The intent the grid started is built into the album page, whose name must match the
        // chosen playlist.
        AlbumDetailsTActivity album = Robolectric.buildActivity(AlbumDetailsTActivity.class,
                shadowOf(playlists).getNextStartedActivity()).setup().get();
        assertEquals("Easy Mornings", ((TextView) album.findViewById(R.id.album_name)).getText().toString());
    }

    /** A singer's page lists the singer's albums; an album opens with its song count (rows wait on the licensed privilege lookup). */
    @Test
    public void singerPageOpensItsAlbums() {
        MusicAccount.putLicence();
        MusicSingerActivity singers = Robolectric.buildActivity(MusicSingerActivity.class).setup().get();
        ListView list = singers.findViewById(R.id.music_singer_list_view);
        MusicAccount.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // The page is built from the intent the singer list started, so it receives the singer
        // that was clicked.
        SingerActivity singer = Robolectric.buildActivity(SingerActivity.class,
                shadowOf(singers).getNextStartedActivity()).setup().get();
        assertEquals("Lena Hart", ((TextView) singer.findViewById(R.id.title_bar_title)).getText().toString());
        ListView albums = singer.getAlbumFragment().getView().findViewById(R.id.listview);
        MusicAccount.await(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
        assertEquals("First Light", ((KGSingerAlbums.DataBean.InfoBean) albums.getAdapter().getItem(0)).getAlbumname());

        albums.performItemClick(null, 0, 0);
        AlbumDetailsTActivity album = Robolectric.buildActivity(AlbumDetailsTActivity.class,
                shadowOf(singer).getNextStartedActivity()).setup().get();
        TextView count = album.findViewById(R.id.selected_count);
        // The count reads "/2" once the album's two songs are loaded.
        MusicAccount.await(() -> "/2".equals(count.getText().toString()));
    }

    /** A singer's songs are listed even when their privilege lookup fails on the network (they show without its flags). */
    @Test
    public void singerSongsShowWhenThePrivilegeLookupFails() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back through getAddress when the
        // property is set.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", exchange -> { // the open API answers the singer's songs; the privilege lookup fails
            byte[] body = "{\"data\":{\"total\":1,\"info\":[{\"filename\":\"Lena Hart - Blue Hour\",\"hash\":\"h1\"}]}}".getBytes();
            // Only paths ending in getSingerSong get status 200 and the one-song body; every other
            // request, the privilege lookup included, gets 500, and the length of -1 sends no
            // body.
            boolean songs = exchange.getRequestURI().getPath().endsWith("getSingerSong");
            exchange.sendResponseHeaders(songs ? 200 : 500, songs ? body.length : -1);
            if (songs) exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        // The old value is kept so the finally block can restore it and stop the server even if an
        // assertion fails.
        String standIn = System.getProperty("music.api.url");
        System.setProperty("music.api.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        try {
            MusicAccount.startMusicServer(); // the API clients are built anew on the address
            MusicAccount.putLicence();
            KGSinger.DataBean.InfoBean lena = new KGSinger.DataBean.InfoBean();
            lena.setSingerid(1);
            lena.setSingername("Lena Hart");
            lena.setImgurl("");
            // The singer travels in the ArtistMsg extra, which is what the page shows.
            SingerActivity singer = Robolectric.buildActivity(SingerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SingerActivity.class).putExtra("ArtistMsg", lena)).setup().get();
            ListView songs = singer.getSongFragment().getView().findViewById(R.id.listview);
            MusicAccount.await(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 0);
            // Worked case: the filename "Lena Hart - Blue Hour" yields the remark "Blue Hour", the
            // part after the singer's name.
            assertEquals("Blue Hour", ((PlayableTrack) songs.getAdapter().getItem(0)).getInfo().getRemark());
        } finally {
            System.setProperty("music.api.url", standIn);
            api.stop(0);
        }
    }

    /** A category lists its own albums; one opens its page (its songs' rows, like an album's, wait on the licensed privilege lookup). */
    @Test
    public void categoryOpensItsAlbums() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicKindsDetailsActivity.class)
                .putExtra("kg_cate_category_id", 421).putExtra("kg_cate_category_url", "Travel"); // as the kinds page puts them
        MusicKindsDetailsActivity category = Robolectric.buildActivity(MusicKindsDetailsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView albums = category.recyclerView();
        // The view holder check also waits for layout, so the click below has a row to land on.
        MusicAccount.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2
                && albums.findViewHolderForAdapterPosition(0) != null);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlbumDetailsTActivity album = Robolectric.buildActivity(AlbumDetailsTActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        assertEquals("Late Drive", ((TextView) album.findViewById(R.id.album_name)).getText().toString());
    }

    /** A category's play button plays one of its albums (not the first): its songs go to the player, whose play address the licence refuses. */
    @Test
    public void categoryPlayButtonPlaysOneOfItsAlbums() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicKindsDetailsActivity.class)
                .putExtra("kg_cate_category_id", 421).putExtra("kg_cate_category_url", "Travel");
        MusicKindsDetailsActivity category = Robolectric.buildActivity(MusicKindsDetailsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView albums = category.recyclerView();
        MusicAccount.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        // The current adapter is remembered so the wait below can tell when the new page has set a
        // different one.
        Object shown = albums.getAdapter();
        // Building a second CategoryAlbumsPage on the same screen loads the albums again and sets
        // a new adapter; the test waits for that before clicking.
        CategoryAlbumsPage page = new CategoryAlbumsPage(category, category); // the page the screen's play button calls
        MusicAccount.await(() -> albums.getAdapter() != shown && albums.getAdapter().getItemCount() == 2);

        // Calling onClick directly plays one of the albums; its songs go to the player, which is
        // refused the play address, so the same refusal is toasted as for the radio.
        page.onClick(new android.view.View(category));
        MusicAccount.await(() -> MusicAccount.toast(category) != null);
        assertEquals("1013no licence for this device", MusicAccount.toast(category));
    }
}
