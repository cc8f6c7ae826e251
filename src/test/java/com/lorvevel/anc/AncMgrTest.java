/*
 * Drives LorvevelDeviceControl calls against StandInHeadset and MmiHeadset objects linked through
 * SdkHeadset.connect. Each test then checks both the replies the listener records and the state
 * the headset objects end with: NV entries, ANC flags, frame counts and coefficient writes. A test
 * links its own headset, issues requests one at a time and takes each reply in order from the
 * ReplyRecorder's queue, so a reply left unread would be consumed by the following check. The chip
 * string is the input varied between otherwise alike tests, and the SDK instance is destroyed
 * after every test.
 */
package com.lorvevel.anc;

import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelEnvironmentDetectionInfo;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;
import com.lorvevel.standin.SdkHeadset;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ANC, the key map and the headset's settings as the app runs them: through LorvevelSdk's device control (AB1568 unless named) to a headset. */
@RunWith(RobolectricTestRunner.class)
public class AncMgrTest {
    private final ReplyRecorder listener = new ReplyRecorder();
    /**
     * Every reply the listener gets lands here in arrival order. The helpers below poll this
     * queue, so each test must take replies in the order it asked for them.
     */
    private final BlockingQueue<Object> events = listener.events;

    private LorvevelDeviceControl connect(StandInHeadset headset) throws Exception {
        return connect(headset, "AB1568");
    }

    /**
     * Puts a single zero byte under NV key 0xF2B0 before linking, so every headset linked through
     * this helper starts with that entry. The earbud helpers further down call SdkHeadset.connect
     * directly and skip it.
     */
    private LorvevelDeviceControl connect(StandInHeadset headset, String chip) throws Exception {
        headset.nv.put(0xF2B0, new byte[]{0}); // a headset: no partner to relay to
        return SdkHeadset.connect(headset, chip, 50).getDeviceControl();
    }

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
    }

    private Object next() throws InterruptedException {
        // Returns null after five seconds without a reply, so a missing reply fails the caller's
        // assertEquals with null as the actual value.
        return events.poll(5, TimeUnit.SECONDS);
    }

    /** The next reply, which must be of the given type. */
    private <T> T next(Class<T> type) throws InterruptedException {
        return next(type, 5);
    }

    /** The next reply within the given seconds, which must be of the given type. */
    private <T> T next(Class<T> type, int seconds) throws InterruptedException {
        // The failure message is the polled object's text: a timeout shows null, and a wrong
        // reply, such as a failure string, shows what came instead.
        Object result = events.poll(seconds, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), type.isInstance(result));
        return type.cast(result);
    }

    @Test
    public void restoreTurnsAncOffWritesDefaultsAndTurnsItOn() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        LorvevelDeviceControl control = connect(headset);
        // Set after linking and before the restore, so the final ancOn check passes only if ANC
        // ends on.
        headset.ancOn = true;

        control.restoreAncUserTriggerCoef(listener);
        assertEquals(1, next(LorvevelAncUserTriggerSettings.class).getStatus());
        assertEquals(1, headset.ancCoefWrites);
        // Exactly two frames with id 0x0E06 and one coefficient write must reach the headset, and
        // the restore's reply carries status 1.
        assertEquals(2, headset.framesWithId(0x0E06));
        assertTrue(headset.ancOn);
    }

    @Test
    public void refusedAncOffStopsTheQueue() throws Exception {
        StandInHeadset headset = new StandInHeadset() {
            @Override
            protected byte[] answer(int id, byte[] p) {
                // Only a 0x0E06 frame whose second payload byte is 0x0B gets the answer {1, 0x0B};
                // every other frame keeps the default answer.
                return id == 0x0E06 && p[1] == 0x0B ? new byte[]{1, 0x0B} : super.answer(id, p);
            }
        };
        LorvevelDeviceControl control = connect(headset);
        headset.ancOn = true;

        control.restoreAncUserTriggerCoef(listener);
        // The refusal reaches the listener as this exact String, compared by equals, not as a
        // settings object.
        assertEquals("STATUS_FAIL FAIL: AncOffStage", next());
        assertTrue(headset.ancOn);
        // No coefficient write and no further reply within 300 ms: nothing queued after the
        // refused step ran.
        assertEquals(0, headset.ancCoefWrites);
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ancReadBackOnAb155xGivesTheSettings() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.modules.put(7, 50); // the pass-through gain, in hundredths
        LorvevelDeviceControl control = connect(headset, "AB1552A");
        LorvevelAncSettings settings = new LorvevelAncSettings();
        settings.setFilter(LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal());
        settings.setGain(0.3);
        control.setAncSetting(settings, false, listener);
        // Takes the set's reply off the queue, so the get's reply that follows is the next one
        // read.
        ancSettings();

        control.getAncSetting(listener);
        LorvevelAncSettings read = ancSettings();
        // Module 7 held 50 hundredths and reads back as 0.5, while the filter and ANC gain come
        // back as set, ANC2 and 0.3.
        assertEquals(0.5, read.getPassthruGain(), 0.001);
        assertEquals(LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal(), read.getFilter());
        assertEquals(0.3, read.getAncGain(), 0.001);

        // Reuses the same settings object with only its filter changed to OFF; the read-back must
        // then report OFF.
        settings.setFilter(LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal());
        control.setAncSetting(settings, false, listener);
        ancSettings();
        control.getAncSetting(listener);
        assertEquals(LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal(), ancSettings().getFilter());
    }

    /** The settings the next reply carries. */
    private LorvevelAncSettings ancSettings() throws InterruptedException {
        // The settings reply is a List whose first element is the settings. A non-List reply fails
        // inside next, and a wrong element type throws ClassCastException here.
        return (LorvevelAncSettings) next(List.class).get(0);
    }

    @Test
    public void ancReadBackOnAb1562KeepsTheFractionOfItsGains() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.modules.put(7, 50); // the pass-through gain, in hundredths
        LorvevelDeviceControl control = connect(headset, "AB1562");
        control.getAncSetting(listener);
        // On this chip too, 50 hundredths must come back as the fraction 0.5.
        assertEquals(0.5, ancSettings().getPassthruGain(), 0.001);
    }

    @Test
    public void ancSavedOnAb1562IsWrittenToItsNvKey() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.nv.put(0xE1E0, new byte[12]); // the saved ANC settings
        LorvevelDeviceControl control = connect(headset, "AB1562");
        LorvevelAncSettings settings = new LorvevelAncSettings();
        settings.setFilter(LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal());
        settings.setGain(0.5);

        // true here, where the test then reads the NV key, and false in the tests that only read
        // settings back.
        control.setAncSetting(settings, true, listener);
        // The NV key is read only after the reply arrives, so the check does not race the write.
        next(List.class);
        assertEquals(1, headset.nv.get(0xE1E0)[0]); // ANC on
    }

    @Test
    public void ancSavedOnAb155xKeepsTheBitsReadFromItsNvKey() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.nv.put(0xE18C, new byte[]{(byte) 0x80, 0, 0, 0, 0, 0}); // the saved ANC settings
        LorvevelDeviceControl control = connect(headset, "AB1552A");
        LorvevelAncSettings settings = new LorvevelAncSettings();
        settings.setFilter(LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal());
        settings.setGain(0.5);

        // The save keeps what the key already held: the 0x80 preset in byte 0 becomes 0x81, not
        // 0x01, and byte 1 takes 3 for filter ANC3.
        control.setAncSetting(settings, true, listener);
        next(List.class);
        assertEquals((byte) 0x81, headset.nv.get(0xE18C)[0]); // the headset's bit kept, ANC on
        assertEquals(3, headset.nv.get(0xE18C)[1]);
    }

    @Test
    public void earbudsKeyMapOnAb155xIsWrittenAndReloaded() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        // With a partner bud linked, setting the gesture sends one 0x0A09 frame to each bud.
        LorvevelDeviceControl control = earbudsKeyMapSet(headset, "AB1552A");
        assertEquals(1, headset.framesWithId(0x0A09));
        assertEquals(1, headset.partner.framesWithId(0x0A09));

        control.setMultiAIStatus(1, listener);
        // setMultiAIStatus replies 1 and raises the partner's 0x0A09 count to two; the headset's
        // own count is not checked again.
        assertEquals(1, next());
        assertEquals(2, headset.partner.framesWithId(0x0A09));
    }

    @Test
    public void earbudsKeyMapOnAb1562AnswersAndTheLinkGoesOn() throws Exception {
        LorvevelDeviceControl control = earbudsKeyMapSet(new MmiHeadset(), "AB1562");
        // A battery request answered after the key map shows that the link still takes requests on
        // this chip.
        control.getBatteryInfo(listener);
        next(LorvevelBatteryInfo.class);
    }

    /** Links the headset, with a partner bud, and sets gesture 1 to action 3: the reply lists it so. */
    private LorvevelDeviceControl earbudsKeyMapSet(MmiHeadset headset, String chip) throws Exception {
        // The partner is set before connect, so the link starts with a partner bud in place.
        headset.partner = new MmiHeadset();
        LorvevelDeviceControl control = SdkHeadset.connect(headset, chip, 50).getDeviceControl();
        control.setGestureStatus(Collections.singletonList(new LorvevelGestureSettings(1, 3)), listener);
        // If the reply lists no gesture 1, -1 remains and the assertion fails showing -1.
        int action = -1;
        // The reply lists gestures; only gesture 1's action is kept, whatever others the list
        // carries.
        for (Object g : next(List.class)) {
            if (((LorvevelGestureSettings) g).getGestureId() == 1) {
                action = ((LorvevelGestureSettings) g).getActionId();
            }
        }
        assertEquals(3, action);
        return control;
    }

    @Test
    public void sealAndAutoPlayOnAb1552A() throws Exception {
        sealAndAutoPlay("AB1552A", new MmiHeadset());
    }

    @Test
    public void sealAutoPlayAndShareModeOnAb1562() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        LorvevelDeviceControl control = sealAndAutoPlay("AB1562", headset);
        // After setting mode 2, the state read back must be STATE_SHARING; the set's own reply is
        // checked only for its type.
        control.setShareMode((byte) 2, listener);
        next(LorvevelShareModeInfo.class);
        control.getShareModeState(listener);
        assertEquals(LorvevelShareModeInfo.ShareModeState.STATE_SHARING, next(LorvevelShareModeInfo.class).getShareModeState());
    }

    /** The seal check gives the headset's results; auto play/pause set on is read back on. */
    private LorvevelDeviceControl sealAndAutoPlay(String chip, MmiHeadset headset) throws Exception {
        // Left then right seal values the headset reports, which come back as the string 2 3.
        headset.seal = new byte[]{2, 3};
        LorvevelDeviceControl control = connect(headset, chip);
        control.getSealingStatus(listener);
        LorvevelSealingInfo seal = next(LorvevelSealingInfo.class);
        assertEquals("2 3", seal.getLeftSealing() + " " + seal.getRightSealing());
        control.setAutoPlayPauseStatus(true, listener);
        // These replies are Boolean, and assertEquals with true compares the boxed values by
        // equals.
        assertEquals(true, next());
        control.getAutoPlayPauseStatus(listener);
        assertEquals(true, next());
        return control;
    }

    @Test
    public void detectionUserUnawareAndAutoPowerOffOnAb1568() throws Exception {
        LorvevelDeviceControl control = connect(new MmiHeadset());
        // A fresh MmiHeadset reports auto power off as 0; each set then replies with the value
        // set, and the matching get reads it back.
        control.getAutoPowerOffStatus(listener);
        assertEquals(0, next());
        control.setEnvironmentDetectionStatus(1, listener);
        assertEquals(1, next());
        control.getEnvironmentDetectionStatus(listener);
        assertEquals(1, next());
        control.setUserUnawareStatus(1, listener);
        assertEquals(1, next());
        control.getUserUnawareStatus(listener);
        assertEquals(1, next());
    }

    @Test
    public void earCanalCompensationSetOnIsReadBackOnAb1568() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        LorvevelDeviceControl control = connect(headset);
        control.getEarCanalCompensationStatus(listener);
        // Off before the set and on after it, and setting it on replies with the ANC3 filter.
        assertEquals(0, next(LorvevelEarCanalCompensationInfo.class).getEarCanalCompensationOnOff());
        LorvevelEarCanalCompensationInfo on = new LorvevelEarCanalCompensationInfo();
        on.setEarCanalCompensationOnOff(1);
        control.setEarCanalCompensationStatus(on, listener);
        assertEquals(LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal(), next(LorvevelEarCanalCompensationInfo.class).getFilter());
        assertEquals(3, headset.ancLevel); // the compensation filter the headset holds
        control.getEarCanalCompensationStatus(listener);
        assertEquals(1, next(LorvevelEarCanalCompensationInfo.class).getEarCanalCompensationOnOff());
    }

    @Test
    public void earCanalCompensationSetOnWithoutAReadFirstOnAb1568() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        // The same set as the previous test, but with no status read beforehand.
        LorvevelDeviceControl control = connect(headset);
        LorvevelEarCanalCompensationInfo on = new LorvevelEarCanalCompensationInfo();
        on.setEarCanalCompensationOnOff(1);
        control.setEarCanalCompensationStatus(on, listener);
        assertEquals(LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal(), next(LorvevelEarCanalCompensationInfo.class).getFilter());
        assertEquals(3, headset.ancLevel);
    }

    @Test
    public void environmentDetectionInfoOnAb1568() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        // Gains are in hundredths: 250 reads back as FF gain 2.5 and -100 as FB gain -1.0, and the
        // statuses come back as left 1 and right 2.
        headset.environmentGain = new short[]{250, -100};
        headset.environmentStatus = new short[]{1, 2};
        LorvevelDeviceControl control = connect(headset);
        control.setEnvironmentDetectionStatus(1, listener);
        assertEquals(1, next());
        control.getEnvironmentDetectionInfo(listener);
        LorvevelEnvironmentDetectionInfo info = next(LorvevelEnvironmentDetectionInfo.class);
        assertEquals(LorvevelEnvironmentDetectionInfo.EnvironmentDetectionLevel.LEVEL_1, info.getLevel());
        assertEquals(2.5, info.getFFGain(), 0.001);
        assertEquals(-1.0, info.getFBGain(), 0.001);
        assertEquals("1 2", info.getLeftStationaryNoise() + " " + info.getRightStationaryNoise());
    }

    @Test
    public void ancUserTriggerOnAb1568EarbudsGivesNewCoefficients() throws Exception {
        MmiHeadset headset = new MmiHeadset();
        startUserTrigger(headset);
        // a whole run takes some forty answers
        LorvevelAncUserTriggerSettings result = next(LorvevelAncUserTriggerSettings.class, 30);
        assertEquals(0, result.getStatus());
        // Each bud must get 188 bytes of coefficients and exactly one coefficient write.
        assertEquals(188, result.getLeftAncData().length);
        assertEquals(188, result.getRightAncData().length);
        assertEquals(1, headset.ancCoefWrites);
        assertEquals(1, headset.partner.ancCoefWrites);
    }

    @Test
    public void ancUserTriggerStoppedWhileRecording() throws Exception {
        MmiHeadset headset = new MmiHeadset() {
            @Override
            public List<byte[]> handle(byte[] frame) {
                // The |= keeps the headset silent from the first matching frame until the test
                // clears the flag.
                silent |= frame.length > 5 && frame[4] == 0x16; // recording: the run waits there
                return super.handle(frame);
            }
        };
        LorvevelDeviceControl control = startUserTrigger(headset);
        // Waits until exactly one 0x0E16 frame has arrived, then lets the headset answer again
        // before stopping.
        BluetoothStandIn.await(() -> headset.framesWithId(0x0E16) == 1);
        headset.silent = false;
        control.stopAncUserTrigger(listener);
        // Waits up to 30 s for the first event, then 5 s for the other; the run's result is told
        // apart by its type, and the stop's answer must be true.
        Object first = events.poll(30, TimeUnit.SECONDS);
        Object second = next(); // the run's end (4, stopped by the user) and the stop's answer, in either order
        Object run = first instanceof LorvevelAncUserTriggerSettings ? first : second;
        assertEquals(true, run == first ? second : first);
        assertEquals(4, ((LorvevelAncUserTriggerSettings) run).getStatus());
    }

    /** Links the headset and its partner bud and, once the link's start-up checks are over (as a user would), starts the user trigger. */
    private LorvevelDeviceControl startUserTrigger(MmiHeadset headset) throws Exception {
        headset.partner = new MmiHeadset();
        LorvevelDeviceControl control = SdkHeadset.connect(headset, "AB1568", 50).getDeviceControl();
        BluetoothStandIn.await(() -> headset.framesWithId(0x0D00) > 0); // the link's own partner check
        control.getEnvironmentDetectionStatus(listener); // runs after that check's flow
        // A fresh headset reports detection status 0. Taking this reply empties the queue, so the
        // trigger's result is the next event.
        assertEquals(0, next());
        control.startAncUserTrigger(new LorvevelAncUserTriggerSettings("in", "out"), listener);
        return control;
    }
}
