/*
 * Runs SearchActivity against the StandInServer, with the music server started and an account
 * signed in before each test and signed out after it. Each search test types "lena", sends enter
 * down and up, and then watches the album or song result fragment's list. Tests for failing or
 * late privilege answers use crashWithinThreeSeconds, which hands the main thread a temporary
 * uncaught-exception handler. A throw from a callback therefore comes back as a value instead of
 * ending the run, and asserting null on it shows the answer was handled without a crash.
 */
package com.draritra.n2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.SearchActivity;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.kgentities.KGSearchAlbums;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Searching the music service: the albums found are listed (songs wait for their privileges, which need the licence, or for their lookup to fail). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SearchTest {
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

    @Test
    public void searchListsTheAlbumsFound() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        searchLena(search);

        // Results live in fragments, so the list is looked up in the fragment's view rather than
        // the activity's.
        ListView albums = search.getAlbumResults().getView().findViewById(R.id.listview);
        // The adapter is only set once the answer arrives, so a non-null adapter marks the albums
        // as loaded.
        MusicAccount.await(() -> albums.getAdapter() != null);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("First Light", ((KGSearchAlbums.DataBean.InfoBean) albums.getAdapter().getItem(0)).getAlbumname());
    }

    @Test
    public void songsAreListedWhenTheirPrivilegesCannotBeHad() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        searchLena(search);

        ListView songs = search.getSongResults().getView().findViewById(R.id.listview);
        MusicAccount.await(() -> songs.getAdapter() != null);
        // Without putLicence the privilege lookup fails, yet all three songs are listed and the
        // network-check message is toasted.
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals(search.getString(R.string.please_check_the_network), MusicAccount.toast(search));
    }

    /** The licence refuses the privileges (an answer with no data): the songs stay closed, as on the singer's page. */
    @Test
    public void songsStayClosedWhenTheLicenceRefusesTheirPrivileges() {
        MusicAccount.putLicence();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        searchLena(search);

        ListView songs = search.getSongResults().getView().findViewById(R.id.listview);
        // Three seconds on the main thread must throw nothing, and the song list's adapter must
        // stay unset.
        assertNull(crashWithinThreeSeconds());
        assertNull(songs.getAdapter());
    }

    @Test
    public void privilegesArrivingAfterTheScreenWasLeftAreDropped() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        searchLena(search);
        ListView albums = search.getAlbumResults().getView().findViewById(R.id.listview);
        while (albums.getAdapter() == null) {
            // runOneTask steps the looper one task at a time, so the test can stop right after the
            // albums arrive and before the songs' answer is handled.
            shadowOf(Looper.getMainLooper()).runOneTask(); // the albums' answer; the songs' is still to come
        }
        // The screen is destroyed while the songs' answer is still pending, so that answer reaches
        // a destroyed screen and must not throw.
        controller.pause().stop().destroy();
        assertNull(crashWithinThreeSeconds());
    }

    /** Types "lena" in the search box and presses enter, as the user searches. */
    private static void searchLena(SearchActivity search) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("lena");
        // Both halves of the key press are sent, as a real keyboard does.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** What the main thread threw while it ran for three seconds, if anything (on a phone it ends the app). */
    private static Throwable crashWithinThreeSeconds() {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The previous handler is saved and put back in the finally block; otherwise later code on
        // this thread would keep routing throws into this method's reference.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        long end = System.currentTimeMillis() + 3000;
        try {
            // The wait ends on a captured throw or on the deadline, so a run without a crash
            // always takes the full three seconds.
            MusicAccount.await(() -> crash.get() != null || System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        return crash.get();
    }

    @Test
    public void albumTabIsHighlightedWhenChosen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView album = search.findViewById(R.id.album_menu_tv);
        album.performClick();
        // A chosen tab shows its text in textcolor_red.
        assertEquals(search.getResources().getColor(R.color.textcolor_red), album.getCurrentTextColor());
    }
}
