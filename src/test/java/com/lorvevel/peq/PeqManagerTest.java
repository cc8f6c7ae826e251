package com.lorvevel.peq;

import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.control.PEQControl;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.lorvevel.sdk.api.message.LorvevelEQSettings;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.standin.SdkHeadset;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** EF906's custom EQ as the app runs it: through LorvevelSdk's PEQ control to a headset. */
@RunWith(RobolectricTestRunner.class)
public class PeqManagerTest {
    /**
     * Results in arrival order: the message content on a successful read, otherwise a string such
     * as "read STATUS_FAIL" or "changed STATUS_SUCCESS".
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final LorvevelDeviceListener listener = new LorvevelDeviceListener() {
        public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            events.add(code == LorvevelStatusCode.STATUS_SUCCESS ? msg.getMsgContent() : "read " + code);
        }

        public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            events.add("changed " + code);
        }
    };

    private PEQControl connect(StandInHeadset headset) throws Exception {
        headset.nv.put(0xF2B0, new byte[]{0}); // a headset: the EQ goes to the agent alone
        // SdkHeadset.connect puts its own 0xF2B0 value only if the key is absent, so the 0 set
        // above is kept.
        return SdkHeadset.connect(headset, "AB1562").getPeqControl();
    }

    @After
    public void release() {
        // Destroying the shared instance releases this test's link before the next test calls
        // getInstance and init again.
        LorvevelSdk.getInstance().destroy();
    }

    private static LorvevelEQPayload.EQIDParam band(float frequency, float q, float gain) {
        LorvevelEQPayload.EQIDParam band = new LorvevelEQPayload.EQIDParam();
        band.setFrequency(frequency);
        band.setQValue(q);
        band.setGainValue(gain);
        return band;
    }

    /**
     * Every payload uses sample rate 48000 and a band count equal to the number of bands passed,
     * so two bands give count 2, as the read-back test expects.
     */
    private static LorvevelEQPayload payload(LorvevelEQPayload.EQIDParam... bands) {
        LorvevelEQPayload payload = new LorvevelEQPayload();
        payload.setSampleRate(48000);
        payload.setBandCount(bands.length);
        payload.setIirParams(Arrays.asList(bands));
        return payload;
    }

    private Object next() throws InterruptedException {
        // Returns null if nothing arrives within 10 s, so the assertEquals that follows fails
        // instead of hanging.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void savedBandsAreSelectedAndReadBack() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        PEQControl peq = connect(headset);

        // Category 103 with two bands and the third argument true; the only expected event is the
        // onChanged result.
        peq.setEQSetting(103, payload(band(100f, 2f, 3.5f), band(4000f, 2f, -6f)), true, listener);
        assertEquals("changed STATUS_SUCCESS", next());
        assertEquals(Integer.valueOf(1), headset.modules.get(0));
        // the coefficients went to key 0xF27E and the PEQ path names it
        assertNotNull(headset.nv.get(0xF27E));

        peq.getRunningEQSetting(listener);
        // A successful read yields a list whose first element is the running setting; a failed
        // read puts a String here instead, and the cast below then throws.
        Object read = next();
        List<?> settings = (List<?>) read;
        LorvevelEQSettings running = (LorvevelEQSettings) settings.get(0);
        assertEquals(103, running.getCategoryId());
        List<LorvevelEQPayload.EQIDParam> bands = running.getEqPayload().getIirParams();
        assertEquals(2, running.getEqPayload().getBandCount());
        assertEquals(100f, bands.get(0).getFrequency(), 0.01);
        assertEquals(3.5f, bands.get(0).getGainValue(), 0.01);
        assertEquals(4000f, bands.get(1).getFrequency(), 0.01);
        assertEquals(-6f, bands.get(1).getGainValue(), 0.01);
    }

    @Test
    public void refusedNvWriteEndsTheSaveWithAnError() throws Exception {
        StandInHeadset headset = new StandInHeadset() {
            @Override
            protected byte[] answer(int id, byte[] p) {
                return id == 0x0A01 ? new byte[]{1} : super.answer(id, p);
            }
        };
        PEQControl peq = connect(headset);

        peq.setEQSetting(101, payload(band(250f, 2.5f, 2f)), true, listener);
        assertEquals("changed STATUS_FAIL", next());
        // the group is not switched to a half-saved setting
        assertNull(headset.modules.get(0));
    }
}
