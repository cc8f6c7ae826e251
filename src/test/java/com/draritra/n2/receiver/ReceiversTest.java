/*
 * Registers one local receiver for the notification actions and the media-button action, recording
 * each action it hears. Each test sends a system broadcast, either addressed to NotifyReceiver or
 * as ACTION_MEDIA_BUTTON, idles the main looper and then compares what was recorded. JUnit creates
 * a new instance for each test, so the recorded list starts empty and holds only that test's
 * broadcasts.
 */
package com.draritra.n2.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notification and media buttons reach the app's local controls through the manifest receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Filled by the local receiver in arrival order.
     */
    private final List<String> local = new ArrayList<>();
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"music.notify.clear", "music.notify.last", "music.notify.next",
                "music.notify.play.pause", "music.notify.collect", "action.media.button.press"}) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String a = intent.getAction();
                // Media-button actions are recorded with their keycode extra appended, or -1 if it
                // is absent, so the test can tell which key was forwarded; other actions are
                // recorded by name alone.
                local.add(a.equals("action.media.button.press") ? a + " " + intent.getIntExtra("keycode", -1) : a);
            }
        }, filter);
    }

    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        // Idling runs the receivers the broadcast queued on the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationButtonReachesTheMusicControls() {
        // Notification buttons are passed as extras whose value is the string "true".
        deliver(new Intent(app, NotifyReceiver.class).putExtra("next", "true"));
        assertEquals(Collections.singletonList("music.notify.next"), local);
    }

    @Test
    public void clearWinsOverTheOtherButtons() {
        // With both play and clear set, only clear is forwarded.
        deliver(new Intent(app, NotifyReceiver.class).putExtra("play", "true").putExtra("clear", "true"));
        assertEquals(Collections.singletonList("music.notify.clear"), local);
    }

    @Test
    public void aMediaKeyIsForwardedOncePerPress() {
        // The down and up halves of one press are sent, then a broadcast with no key event;
        // exactly one forward must result, carrying KEYCODE_MEDIA_NEXT.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            deliver(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_NEXT)));
        }
        deliver(new Intent(Intent.ACTION_MEDIA_BUTTON));
        assertEquals(Arrays.asList("action.media.button.press " + KeyEvent.KEYCODE_MEDIA_NEXT), local);
    }
}
