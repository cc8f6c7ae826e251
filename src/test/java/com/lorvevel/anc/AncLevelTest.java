/*
 * Sets ANC filter ANC3 and gain 0.5 through a device control linked to a StandInHeadset as chip
 * AB1568. It then checks the ANC state the headset object holds once the listener has recorded a
 * List reply.
 */
package com.lorvevel.anc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draritra.n2.activity.ota.RealSleepClock;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.SdkHeadset;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;

/** ANC at a chosen level through LorvevelSdk's device control (AB1568): frames to the headset, its reply to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class AncLevelTest {
    private final ReplyRecorder listener = new ReplyRecorder();
    private final BlockingQueue<Object> events = listener.events;

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
    }

    @Test
    public void ancLevelReachesTheHeadsetAndItsReplyTheListener() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        // This is the same NV entry that AncMgrTest's connect helper sets for a headset with no
        // partner.
        headset.nv.put(0xF2B0, new byte[]{0});
        LorvevelDeviceControl control = SdkHeadset.connect(headset, "AB1568", 50).getDeviceControl();
        LorvevelAncSettings settings = new LorvevelAncSettings();
        settings.setFilter(LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal());
        // Gain 0.5 must reach the headset as 50, and filter ANC3 as level 3.
        settings.setGain(0.5);

        control.setAncSetting(settings, false, listener);
        // The headset's reply to the last step reaches the listener as the settings.
        BluetoothStandIn.await(() -> headset.ancGain != 0 && events.stream().anyMatch(e -> e instanceof java.util.List));
        assertTrue(headset.ancOn);
        assertEquals(3, headset.ancLevel);
        assertEquals(50, headset.ancGain);
    }
}
