package com.zalnoria.soundid.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.audio.observer.AudioPlayer;
import app.audio.observer.MediaAudioDecoder;
import app.audio.viewmodel.ControlListener;
import app.audio.viewmodel.SdkHolder;
import app.ble.device.BleDevice;
import app.ble.device.BleDeviceManager;

import com.zalnoria.soundid.sdk.bluetooth.BleDeviceInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.audio.viewmodel.DeviceManagerViewModel;
import app.audio.viewmodel.NetworkErrorFragment;
import app.audio.viewmodel.WebViewFragment;
import app.audio.viewmodel.WebViewModel;
import app.ble.device.BleDriver;

import android.widget.TextView;

import java.time.Duration;
import app.ble.device.Characteristic;

import android.widget.CheckBox;

import com.draritra.n2.activity.soundid.LoudnessFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.device.GaiaParser;
import app.ble.device.Message;
import app.ble.device.SoundIdMessageParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The SoundID screen opens the SDK's web app, served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class SoundIdFlowTest {

    /** Opens the SDK's screen as the app's SoundID screen does. */
    private static SoundIdFragment openSdkScreen() {
        // setup() brings the activity to resumed, commitNow attaches the fragment synchronously,
        // and the idle runs the work its views posted to the main looper.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SoundIdFragment sdkFragment = new SoundIdFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sdkFragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return sdkFragment;
    }

    /** The SDK context is made once per process, as the app does. */
    private static void sdkFor(String headphoneModel) {
        // getInstance returns null until the first build, so the context is built once per process
        // and later tests reuse it.
        SoundIdApiContext api = SoundIdApiContext.getInstance();
        if (api == null) {
            api = new SoundIdApiContext.Builder().context(RuntimeEnvironment.getApplication()).apiKey("key").build();
        }
        // The version given here appears in the web app's URL.
        api.setHeadphoneModel(headphoneModel, "1.0.0");
    }

    @Test
    public void soundIdFlowLoadsTheWebAppFromThisMachine() {
        sdkFor("e602");

        SoundIdFragment sdkFragment = openSdkScreen();

        Fragment child = sdkFragment.getChildFragmentManager().findFragmentById(R.id.b);
        assertTrue(child instanceof WebViewFragment);
        WebView webView = child.requireView().findViewById(R.id.web_view);
        assertEquals("https://127.0.0.1/v1.0.0/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void toneVolumeReachesThePageAsTheToneVolumeResult() {
        sdkFor("e602");
        SoundIdFragment sdkFragment = openSdkScreen();
        WebView webView = sdkFragment.getChildFragmentManager().findFragmentById(R.id.b).requireView().findViewById(R.id.web_view);

        ((WebViewModel) shadowOf(webView).getJavascriptInterface("soundId")).getAudioManager().getToneVolumeLog(4);
        // The bridge registered as soundId answers asynchronously; after the idle, the last
        // evaluated script is the completion callback carrying the same request id, 4.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("audioManagerCallback.getToneVolumeLogCompleted(4, "));
    }

    @Test
    public void trackPlayedOnceEndsThePlayerAtItsEnd() throws Exception {
        // One raw stereo 48 kHz track of 8192 zero bytes; the decoder copies each input buffer of
        // up to 4096 bytes to its output unchanged.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("track"), MediaFormat.createAudioFormat("audio/raw", 48000, 2), new byte[8192]);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource("track");
        MediaAudioDecoder decoder = new MediaAudioDecoder(extractor, false);
        AudioPlayer player = new AudioPlayer(decoder.outputFormat, decoder, () -> Unit.INSTANCE);

        int written;
        // Writes block by block until writeBlock returns a count that is not positive; at the end
        // of the track that value must be -1.
        do {
            written = AudioPlayer.writeBlock(player, player.audioTrack, false);
        } while (written > 0);

        assertEquals(-1, written);
    }

    @Test
    public void discoveryListsAConnectedLeDeviceWhoseServicesAreNotCached() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The device is LE and listed as connected in the GATT profile but is never scanned;
        // discovery must still list it.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        BleDriver driver = new BleDriver(RuntimeEnvironment.getApplication());

        driver.startDiscovery(1000, () -> Unit.INSTANCE);

        assertEquals(1, driver.getDiscoveredDevices().size());
    }

    @Test
    public void failedServiceDiscoveryReportsTheConnectAsFailed() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:56");
        BleDevice headset = new BleDevice(RuntimeEnvironment.getApplication(), device, null);
        BluetoothGatt gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, headset.gattCallback);
        // A one-element array, so the lambda can set the flag.
        boolean[] failed = {false};
        headset.connectionFailedCallback = () -> {
            failed[0] = true;
            return Unit.INSTANCE;
        };

        // The callback is called directly with GATT_FAILURE; the failure is reported through the
        // main looper, hence the idle.
        headset.gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed[0]);
    }

    @Test
    public void pageRequestWithoutHeadsetIsAnsweredDeviceNotConnected() {
        sdkFor("eh902");
        DeviceManagerViewModel deviceManager = new DeviceManagerViewModel(RuntimeEnvironment.getApplication());
        List<String> replies = new ArrayList<>();
        // Records every ControlListener call as its method name and arguments.
        deviceManager.setCallback((ControlListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ControlListener.class}, (proxy, method, args) -> {
                    replies.add(method.getName() + Arrays.toString(args));
                    return null;
                }));

        deviceManager.getElcEnabled(7);
        shadowOf(Looper.getMainLooper()).idle();

        // Request id 7 comes back as the first argument of the only reply, together with the
        // DeviceNotConnected code and its text.
        assertEquals(Arrays.asList("onMessageReceived[7, DeviceNotConnected, Device not connected]"), replies);
    }

    @Test
    public void elcAggressionOutsideZeroToHundredIsRefused() {
        sdkFor("eh902");
        SoundIdApiContext api = SoundIdApiContext.getInstance();
        // With model eh902 at version 2.0.0, the value 101, one past the top of the range 0 to
        // 100, must be refused with this message, thrown synchronously.
        api.setHeadphoneModel("eh902", "2.0.0");
        try {
            api.requestSetElcAggression(101, errorCode -> null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("ELC aggression out of bounds 101", expected.getMessage());
        }
    }

    @Test
    public void profileUploadToSynchronisedHeadsetReportsProgressThenDone() {
        sdkFor("eh902");
        BleDeviceManager manager = SdkHolder.getManager();
        List<byte[]> written = new ArrayList<>();
        manager.setCurrentDevice((BleDeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BleDeviceInterface.class}, (proxy, method, args) -> {
                    // Reports the device as connected; on writeData it records the data argument,
                    // reports progress 50 of 100 and then 100 of 100 through the fourth argument,
                    // and then success through the third.
                    switch (method.getName()) {
                        case "getIsConnected":
                            return true;
                        case "writeData":
                            // A headset that takes the profile in two halves.
                            written.add((byte[]) args[1]);
                            ((Function2<Integer, Integer, Unit>) args[3]).invoke(50, 100);
                            ((Function2<Integer, Integer, Unit>) args[3]).invoke(100, 100);
                            ((Function2<Boolean, byte[], Unit>) args[2]).invoke(true, null);
                            return null;
                        default:
                            return null;
                    }
                }));
        // The headset counts as synchronised, the state the test name requires for the upload.
        manager.setSynchronized(true);
        DeviceManagerViewModel deviceManager = new DeviceManagerViewModel(RuntimeEnvironment.getApplication());
        List<String> replies = new ArrayList<>();
        deviceManager.setCallback((ControlListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ControlListener.class}, (proxy, method, args) -> {
                    // Only the answers to this request; state changes of the shared manager are left out.
                    if (args.length > 0 && Integer.valueOf(9).equals(args[0])) {
                        replies.add(method.getName() + Arrays.toString(args));
                    }
                    return null;
                }));

        deviceManager.uploadSoundIdProfile(9, new byte[]{1, 2, 3});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, written.size());
        // The three bytes are written in one call; the two progress reports reach the page as
        // onRangeChanged 50 and 100, and the success arrives as onIndexChanged, all with id 9.
        assertEquals(Arrays.asList("onRangeChanged[9, 50]", "onRangeChanged[9, 100]", "onIndexChanged[9]"), replies);
    }

    @Test
    public void loudnessScreenShowsTheHeadsetsElcState() {
        sdkFor("eh902");
        SoundIdApiContext.getInstance().setHeadphoneModel("eh902", "2.0.0");
        // Replaces the shared manager's device with one that answers readData synchronously
        // through the callback in the second argument.
        SdkHolder.getManager().setCurrentDevice((BleDeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BleDeviceInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getIsConnected")) {
                        return true;
                    }
                    if (method.getName().equals("readData")) {
                        // A headset with ELC on at aggression 40.
                        byte value = args[0] == Characteristic.ElcEnabled ? (byte) 1 : (byte) 40;
                        ((Function2<Boolean, byte[], Unit>) args[1]).invoke(true, new byte[]{value});
                    }
                    return null;
                }));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoudnessFragment loudness = LoudnessFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, loudness).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        CheckBox elcSwitch = loudness.requireView().findViewById(com.priderio.life.R.id.ecl_switch);
        // The fragment reads the ELC state when it opens; after the idle, the switch shows the
        // value 1 that was read for ElcEnabled.
        assertTrue(elcSwitch.isChecked());
    }

    @Test
    public void webAppThatDoesNotLoadIn30SecondsShowsTheErrorScreen() {
        sdkFor("e602");
        SoundIdFragment sdkFragment = openSdkScreen();
        WebView webView = sdkFragment.getChildFragmentManager().findFragmentById(R.id.b).requireView().findViewById(R.id.web_view);

        // The page starts loading and never finishes.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        // 31 seconds of main-looper time pass, one more than the 30-second limit in the test name,
        // with no call to onPageFinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        Fragment child = sdkFragment.getChildFragmentManager().findFragmentById(R.id.b);
        assertTrue(child instanceof NetworkErrorFragment);
        // The error screen's label shows the reason LOAD_TIMEOUT.
        assertEquals("LOAD_TIMEOUT", ((TextView) child.requireView().findViewById(R.id.d)).getText().toString());
    }

    @Test
    public void twoGaiaAnswersInOneChunkAreBothDelivered() {
        List<byte[]> payloads = new ArrayList<>();
        GaiaParser parser = new GaiaParser(message -> {
            payloads.add(message.payload);
            return Unit.INSTANCE;
        });

        // Two frames of equal length arrive back to back in one chunk and differ only in their
        // last two bytes; the parser must split them and deliver each payload.
        parser.handleReceived(new byte[]{-1, 1, 0, 2, 0x00, 0x0A, 0x00, 0x01, 0x11, 0x22,
                -1, 1, 0, 2, 0x00, 0x0A, 0x00, 0x01, 0x33, 0x44});

        assertEquals(2, payloads.size());
        assertArrayEquals(new byte[]{0x33, 0x44}, payloads.get(1));
    }

    @Test
    public void frameOfAnUnknownCharacteristicIsSkipped() {
        List<Object> received = new ArrayList<>();
        SoundIdMessageParser parser = new SoundIdMessageParser(message -> {
            received.add(message.characteristicId);
            return Unit.INSTANCE;
        });
        byte[] status = new SoundIdMessageParser.SoundIdMessage(Message.Opcode.Read, Characteristic.Status, new byte[]{1}).serialize();

        // A frame the parser does not recognise comes first; it must be dropped without holding up
        // the frame that follows it.
        parser.handleReceived(new byte[]{-86, 1, 0x7F, 0x00});
        parser.handleReceived(status);

        // Only the Status frame is delivered.
        assertEquals(Arrays.asList(Characteristic.Status), received);
    }
}
