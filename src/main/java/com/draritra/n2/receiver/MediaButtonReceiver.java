/*
 * Turns system media-button broadcasts into an in-app local broadcast that carries the key code.
 * onReceive gets the LocalBroadcastManager on first use and drops intents that have no key event.
 * For a MEDIA_BUTTON action it acts only when the key is released, forwarding the code through
 * sendMediaKey and logging a name for the five codes it recognises.
 */
package com.draritra.n2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priderio.common.Logger2;

public class MediaButtonReceiver extends BroadcastReceiver {

    private LocalBroadcastManager mediaSession;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is cached per receiver instance and can only be fetched here, because
        // getInstance needs the Context that arrives with the broadcast.
        if (null == mediaSession)
            mediaSession = LocalBroadcastManager.getInstance(context);
        String action = intent.getAction();
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        Logger2.traceTagged("kdm", "Action ---->" + action + "  KeyEvent----->" + event.toString());
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            StringBuilder sb = new StringBuilder();
            int keyCode = event.getKeyCode();
            // Only ACTION_UP is handled, so one press-and-release forwards a single broadcast
            // instead of two.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                event.getEventTime();
                if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                    sb.append("KEYCODE_MEDIA_NEXT");
                }
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                    sb.append("KEYCODE_MEDIA_PLAY_PAUSE");
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    sb.append("KEYCODE_HEADSETHOOK");
                }
                if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                    sb.append("KEYCODE_MEDIA_PREVIOUS");
                }
                if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
                    sb.append("KEYCODE_MEDIA_STOP");
                }
                // Every released key code is forwarded, not just the five named above; for any
                // other code the builder stays empty and the info log line is blank.
                sendMediaKey(keyCode);
                Logger2.info("kdm", sb.toString());
            }
        }
    }

    /**
     * Relies on onReceive having set mediaSession first. Listeners must filter on
     * "action.media.button.press" and read the int extra "keycode".
     */
    private void sendMediaKey(int keyCode) {
        Intent intent = new Intent("action.media.button.press");
        intent.putExtra("keycode", keyCode);
        mediaSession.sendBroadcast(intent);
    }
}
