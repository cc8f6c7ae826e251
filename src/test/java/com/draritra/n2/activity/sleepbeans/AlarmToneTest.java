/*
 * Drives the alarm-tone chooser end to end under Robolectric, with the PhoneTones provider
 * answering media queries and shadow media players standing in for playback. The add screen's ring
 * row starts the chooser for a result. The chooser loads tones on its own schedule, so the test
 * polls for them before laying out the list. A tapped row must be checked and played from its
 * internal media URI, and pressing back must return that URI, which the add screen then shows as
 * the tone's title.
 */
package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.services.N2Service;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The alarm-tone chooser lists the phone's alarm tones, plays the tapped one and hands it back to the add screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmToneTest {
    /**
     * Assigned inside the test and destroyed after it.
     */
    private N2Service service;

    /** The phone's media store: two built-in alarm tones, no tones on external storage. */
    public static class PhoneTones extends ContentProvider {
        /**
         * Row ids are 1-based positions in this array: id 1 is Argon and id 2 is Neon.
         */
        private static final String[] TITLES = {"Argon", "Neon"};

        /**
         * Rows are built only for URIs whose path starts with /internal/; any other path gets an
         * empty cursor with the requested columns. A last segment of "media" lists every tone, and
         * a numeric segment keeps only that id, so .../internal/audio/media/2 yields just Neon.
         * Each requested column is filled by its name: _id gets the id, title_key the lower-cased
         * title, and any other column the title.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (int id = 1; uri.getPath().startsWith("/internal/") && id <= TITLES.length; id++) {
                if (!uri.getLastPathSegment().equals("media") && Long.parseLong(uri.getLastPathSegment()) != id) {
                    continue;
                }
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    row.add(column.equals("_id") ? id : column.equals("title_key") ? TITLES[id - 1].toLowerCase() : TITLES[id - 1]);
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/ogg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void release() {
        service.onDestroy();
    }

    @Test
    public void tappedToneIsPlayedAndReturnedToTheAddScreen() throws Exception {
        // Registers PhoneTones under the media authority, so content queries for media URIs reach
        // it.
        Robolectric.setupContentProvider(PhoneTones.class, MediaStore.AUTHORITY);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a 3000 ms duration and no preparation delay, and each created
        // shadow is collected so the play check can find it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service = ServiceHost.bindN2Service();
        AddNewClockActivity add = Robolectric.buildActivity(AddNewClockActivity.class).setup().get();

        add.findViewById(R.id.ring_base).performClick();
        // Builds the chooser from the very intent the add screen started for a result.
        KTClockRingActivity ring = Robolectric.buildActivity(KTClockRingActivity.class,
                shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = ring.findViewById(R.id.ringList);
        // Tones load asynchronously, so this waits for both rows before any layout.
        HeadsetRig.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView has no child views to read; 1000 by
        // 1000 pixels fits both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Neon", ((TextView) list.getChildAt(1).findViewById(R.id.check_box_label)).getText().toString());

        list.getChildAt(1).performClick();
        // Runs the click's posted work, then lays the list out again so the row rebinds with its
        // new check state.
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 1000);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        // Neon's row id is 2, the same id the provider answers for under this URI.
        Uri neon = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
        HeadsetRig.await(() -> players.stream().anyMatch(p -> p.isReallyPlaying()
                && DataSource.toDataSource(RuntimeEnvironment.getApplication(), neon).equals(p.getDataSource())));

        ring.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(neon.toString(), shadowOf(ring).getResultIntent().getStringExtra("ring"));
        // Feeds the chooser's result code and intent back to the add screen, as if the activity
        // had returned.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(ring).getResultCode(), shadowOf(ring).getResultIntent());
        assertEquals("Neon", ((TextView) add.findViewById(R.id.ring_tv)).getText().toString());
    }
}
