package com.lorvevel.anc;

import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.standin.HeadsetLink;
import com.lorvevel.standin.StandInHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AncMgrTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private AncMgr connect(StandInHeadset headset) throws Exception {
        AncMgr mgr = new AncMgr(HeadsetLink.ADDRESS, HeadsetLink.open(headset), new SppLinkConfig(HeadsetLink.ADDRESS));
        mgr.setStopOnFail(true);
        mgr.addListener("AncMgrTest" + System.nanoTime(), new AncListener() {
            public void onStarted(String stageName) { }
            public void onStopped(String stageName) { events.add("stopped " + stageName); }
            public void onStageResponse(String stageName) { events.add(stageName); }
            public void onResponseTimeout() { events.add("timeout"); }
            public void onModuleData(int module, Object moduleData) { }
            public void onEvent(PacketData event) { }
            public void onParameter(byte id, short value) { }
            public void onDeviceStatus(byte first, byte second, byte third) { }
            public void onStatus(byte status) { events.add("anc on " + status); }
            public void onEnvironmentDetectionInfo(EnvironmentInfo environmentInfo) { }
            public void onEnvironmentDetectionStatus(byte first, byte second) { }
            public void onUserUnawareStatus(byte first, byte second) { }
        });
        return mgr;
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void ancOnWithLevelThenOffAndRestoreReachTheHeadsetAndTheListener() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        AncMgr mgr = connect(headset);

        mgr.enqueueWait(3);
        assertEquals("anc on 0", next());
        assertEquals("AncOnStage", next());
        assertTrue(headset.ancOn);
        assertEquals(3, headset.ancLevel);

        // restore: off, default coefficients, on again
        mgr.stopAnc(false);
        assertEquals("AncOffStage", next());
        assertEquals("AncStageStart", next());
        assertEquals("anc on 0", next());
        assertEquals("AncStageAncOn", next());
        assertEquals(1, headset.ancCoefWrites);
        assertEquals(3, headset.framesWithId(0x0E06));
        assertTrue(headset.ancOn);
    }

    @Test
    public void refusedAncOffStopsTheQueue() throws Exception {
        StandInHeadset headset = new StandInHeadset() {
            @Override
            protected byte[] answer(int id, byte[] p) {
                return id == 0x0E06 && p[1] == 0x0B ? new byte[]{1, 0x0B} : super.answer(id, p);
            }
        };
        AncMgr mgr = connect(headset);
        headset.ancOn = true;

        mgr.stopAnc(false);
        assertEquals("stopped AncOffStage", next());
        assertTrue(headset.ancOn);
        assertEquals(0, headset.ancCoefWrites);
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }
}
