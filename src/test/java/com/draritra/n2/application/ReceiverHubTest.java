/*
 * Installs a monitor on N2Application that records each receiver event and the CMD extra of its
 * intent, then sends two local broadcasts: a headset response carrying CMD 0x4E and a proto
 * response. After the main looper idles, the monitor must have seen exactly those two, in the
 * order they were sent. Once the monitor is cleared, a repeated broadcast adds nothing, and the
 * application must not be marked started.
 */
package com.draritra.n2.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's local broadcasts reach the screen in front through its ReceiverMonitor. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverHubTest {

    @Test
    public void headsetResponseReachesTheScreenInFrontUntilItLeaves() {
        List<N2Application.ReceiverEvent> events = new ArrayList<>();
        List<Long> cmds = new ArrayList<>();
        N2Application.setMonitor((event, intent) -> {
            events.add(event);
            // -1 is recorded when the intent has no CMD extra, as with the proto response.
            cmds.add(intent.getLongExtra("CMD", -1));
        });

        Intent response = new Intent("com.priderio.app.n2.bluetooth.onresponse");
        // The L suffix stores the extra as a long, which getLongExtra needs, because an int extra
        // would read back as the -1 default.
        response.putExtra("CMD", 0x4EL);
        N2Application.getInstance().sendLocalBroadcast(response);
        N2Application.getInstance().sendLocalBroadcast(new Intent("http.proto.response"));
        // The pending main-looper work runs here, so the broadcasts reach the monitor before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals(N2Application.ReceiverEvent.CmdReceiver, events.get(0));
        assertEquals(0x4EL, (long) cmds.get(0));
        assertEquals(N2Application.ReceiverEvent.protoResponseReceiver, events.get(1));

        N2Application.setMonitor(null);
        N2Application.getInstance().sendLocalBroadcast(response);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertTrue(!N2Application.getInstance().isStarted);
    }
}
