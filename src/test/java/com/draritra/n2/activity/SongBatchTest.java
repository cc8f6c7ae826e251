/*
 * Covers two batch flows over three catalogue songs under the zh-rCN locale. In the first, rows
 * picked in PlaylistMultipleChoiceActivity are queued by the download button, and each picked song
 * then ends up as a full file. In the second, all three songs are cached, batch management is
 * opened from the account page's cache list, two rows are picked, and confirming the delete leaves
 * one file. open() records every controller in opening order. close() waits out the account page's
 * delayed refresh, destroys the screens, then signs the music account out.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.adapter.CoursePlaylistDetailsAdapter;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several songs chosen in a list and downloaded; several cached songs chosen in batch management
 * and deleted. The songs' addresses need the licence, which the stand-in refuses: the test's own
 * setup (SongHost) begins behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SongBatchTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();
    @Rule
    public SongHost host = new SongHost();
    /**
     * Controllers in the order open() built them. The cache test relies on index 0 being the
     * account page, the first screen it opens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Three songs with fixed hashes; the tests pick them by position, 0 to 2.
     */
    private final List<PlayableTrack> songs = Arrays.asList(
            SongHost.song("a1f0c3d2e4b5a6978877665544332211", "Morning Light"),
            SongHost.song("b2e1d4c3f5a6b7089988776655443322", "Harbour Lights"),
            SongHost.song("c3d2e5f4a6b7c8190099887766554433", "Night Ferry"));

    @After
    public void close() throws Exception {
        HeadsetOnSpp.idle(300); // the account page's delayed refresh runs before it goes
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Signing out after the screens are gone leaves the next test starting signed out.
        MusicAccount.signOut();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void tap(ListView list, int position, int rowId) {
        // The adapter builds a fresh row for the position and the click lands on its child rowId,
        // so the list never needs to be measured or laid out.
        list.getAdapter().getView(position, null, list).findViewById(rowId).performClick();
    }

    @Test
    public void songsChosenInAListAreDownloaded() throws Exception {
        MusicAccount.signIn(false);
        // an album page's songs, handed on by its key as the album page does
        MediaItem album = new MediaItem();
        album.setName("Harbour");
        N2Application.getInstance().putItem(album);
        // The album's songs are stored under the album's own key, and the choice screen gets only
        // that key, in the "playlist_key" extra.
        N2Application.getInstance().putListByKey(album.getKey(), songs);
        PlaylistMultipleChoiceActivity choice = open(PlaylistMultipleChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaylistMultipleChoiceActivity.class)
                        .putExtra("playlist_key", album.getKey()));
        ListView list = choice.findViewById(R.id.playlist);
        tap(list, 0, R.id.list_item_course_layout);
        // Rows 0 and 2 are picked, so Harbour Lights at row 1 must be left out of the download.
        tap(list, 2, R.id.list_item_course_layout);
        choice.findViewById(R.id.download_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(choice.getString(R.string.add_download_list_success), MusicAccount.toast(choice));

        List<PlayableTrack> chosen = ((CoursePlaylistDetailsAdapter) list.getAdapter()).getSelectedItems();
        // The adapter's selection must hold songs 0 and 2 in that order.
        assertEquals(Arrays.asList(songs.get(0), songs.get(2)), chosen);
        // SongHost.download queues each song at the loopback address and waits until its file
        // reaches SIZE bytes.
        for (PlayableTrack song : chosen) assertTrue(host.download(song).exists());
    }

    @Test
    public void cachedSongsChosenInBatchManagementAreDeleted() throws Exception {
        MusicAccount.signIn(false);
        List<File> files = new ArrayList<>();
        // All three songs are cached before the account page opens, so its cache list starts at 3.
        for (PlayableTrack song : songs) files.add(host.download(song));
        KuGouInfoActivity account = open(KuGouInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KuGouInfoActivity.class));
        RecyclerView cached = account.findViewById(R.id._cache_rv);
        MusicAccount.await(() -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 3);

        account.findViewById(R.id.cache_all_manage).performClick();
        // The manage button only starts an intent; the test builds BatchManagementActivity from it
        // to carry on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatchManagementActivity.class.getName(), next.getComponent().getClassName());
        BatchManagementActivity batch = open(BatchManagementActivity.class, next);
        ListView list = batch.findViewById(R.id.playlist);
        assertEquals(3, list.getAdapter().getCount());
        tap(list, 0, R.id.item_course_playlist_details_layout);
        // Rows 0 and 1 are picked, two of the three.
        tap(list, 1, R.id.item_course_playlist_details_layout);
        batch.findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn2 is the dialog button that confirms the delete; afterwards batch management
        // finishes.
        confirm.findViewById(R.id.btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(batch.isFinishing());

        int kept = 0;
        for (File file : files) if (file.exists()) kept++;
        // Two of three files are deleted, leaving one; which file survives is not checked.
        assertEquals(1, kept);
        screens.get(0).pause().resume(); // back on the account page
        // Resuming the account page must bring its cache list down from 3 to 1.
        MusicAccount.await(() -> cached.getAdapter().getItemCount() == 1);
    }
}
