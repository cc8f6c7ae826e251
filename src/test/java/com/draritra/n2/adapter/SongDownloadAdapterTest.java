/*
 * Lays out a ListView in a bare Robolectric Activity with a SongDownloadAdapter made by its
 * no-argument constructor, and checks that the list reports zero items, so the adapter starts with
 * no data.
 */
package com.draritra.n2.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The song-download list made with its default constructor lays out as an empty list. */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadAdapterTest {

    @Test
    public void listWithTheAdapterLaysOutEmpty() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(new SongDownloadAdapter());

        assertEquals(0, list.getCount());
    }
}
