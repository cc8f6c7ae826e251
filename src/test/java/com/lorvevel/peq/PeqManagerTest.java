package com.lorvevel.peq;

import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.peq.data.PeqFilter;
import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.peq.data.PeqSettings;
import com.lorvevel.standin.HeadsetLink;
import com.lorvevel.standin.StandInHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeqManagerTest {
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private PeqManager connect(StandInHeadset headset) throws Exception {
        PeqManager mgr = new PeqManager(HeadsetLink.ADDRESS, HeadsetLink.open(headset), new SppLinkConfig(HeadsetLink.ADDRESS));
        mgr.setReportErrors(true);
        mgr.registerCallback("PeqManagerTest" + System.nanoTime(), new PeqListener() {
            public void onReset() { }
            public void onProfileUpdated(PeqProfile profile) { events.add(profile == null ? "no profile" : profile); }
            public void onSettingsUpdated(PeqSettings settings) { }
            public void onResponse(PeqManager.PeqOperation operation) { events.add(operation); }
            public void onMessage(String msg) { events.add("timeout " + msg); }
            public void onResponseError(PeqManager.PeqOperation operation) { events.add("error " + operation); }
        });
        return mgr;
    }

    private Object next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void savedBandsAreSelectedAndReadBack() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        PeqManager mgr = connect(headset);
        PeqFilter[] bands = {new PeqFilter(100f, 50f, 3.5f, (byte) 1), new PeqFilter(4000f, 2000f, -6f, (byte) 1)};

        assertTrue(mgr.updateAndSave(2, new PeqProfile(bands), null, PeqManager.PeqRole.AGENT, true, (byte) 2));
        assertEquals(PeqManager.PeqOperation.UpdateAndSave, next());
        assertEquals(Integer.valueOf(2), headset.modules.get(0));
        // the coefficients went to key 0xF27E and the PEQ path names it
        assertNotNull(headset.nv.get(0xF27E));
        mgr.refreshRecordList();
        assertEquals(1, mgr.stageData.getStageCount());
        assertEquals(0x67, mgr.stageData.getStage(0).id);

        mgr.loadUiData(2, PeqManager.PeqRole.AGENT);
        Object loaded = next();
        assertTrue(String.valueOf(loaded), loaded instanceof PeqProfile);
        List<PeqFilter> read = ((PeqProfile) loaded).getFilters();
        assertEquals(2, read.size());
        assertEquals(100f, read.get(0).getFrequency(), 0.01);
        assertEquals(3.5f, read.get(0).getGain(), 0.01);
        assertEquals(4000f, read.get(1).getFrequency(), 0.01);
        assertEquals(-6f, read.get(1).getGain(), 0.01);
        assertEquals(2000f, read.get(1).getBandwidth(), 0.01);
    }

    @Test
    public void refusedNvWriteEndsTheSaveWithAnError() throws Exception {
        StandInHeadset headset = new StandInHeadset() {
            @Override
            protected byte[] answer(int id, byte[] p) {
                return id == 0x0A01 ? new byte[]{1} : super.answer(id, p);
            }
        };
        PeqManager mgr = connect(headset);
        PeqFilter[] bands = {new PeqFilter(250f, 100f, 2f, (byte) 1)};

        assertTrue(mgr.updateAndSave(1, new PeqProfile(bands), null, PeqManager.PeqRole.AGENT, true, (byte) 1));
        assertEquals("error " + PeqManager.PeqOperation.UpdateAndSave, next());
        // the group is not switched to a half-saved setting
        assertNull(headset.modules.get(0));
    }
}
