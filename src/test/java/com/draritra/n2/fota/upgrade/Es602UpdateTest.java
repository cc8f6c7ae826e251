package com.draritra.n2.fota.upgrade;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.download.DownloadManager;
import com.draritra.n2.model.DeviceConfig;
import com.priderio.common.HexUtils;
import com.priderio.life.config.ServerConfig;
import com.draritra.n2.fota.callback.FotaCallbacks;
import com.priderio.network.StandInServer;
import com.vendor.ota.sdk.core.OtaSdkManager;
import com.vendor.ota.sdk.core.StandInUpgradeHeadset;
import com.vendor.ota.sdk.core.Subscriber;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ES602 firmware update as its screen runs it once the firmware check has stored its answer: the
 * download from the server stand-in and its MD5 check (FotaDownloader through UpgradeManager),
 * then the upload to the stand-in headset through the vendor SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Es602UpdateTest {
    @Rule
    public StandInServer stand = new StandInServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * States and result messages arrive through callbacks and are read by await, hence
     * copy-on-write lists.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final byte[] image = new byte[10000];
    private final String fileName = "es602_test.bin";
    private DownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        StandInUpgradeHeadset.reset();
        new Random(7).nextBytes(image);
        stand.server.putFirmware(ProductType.ES602.getType(), 10002, 0, image, "fixes", true);
        // what the firmware check stores: the image's address and MD5
        DeviceConfig check = new DeviceConfig();
        check.setAddress("http://" + ServerConfig.getServerHost() + ":1112/help/firmware?DeviceType=" + ProductType.ES602.getType());
        // Hex MD5 of the exact served bytes; the mismatch test later replaces it with a serial
        // that does not match.
        check.setSerial(HexUtils.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(image)));
        N2Application.getInstance().setDeviceConfig(check);
        downloads = new DownloadManager(context);
    }

    private void downloadAndCheck(UpgradeManager manager) {
        FotaCallbacks.ResultCallback result = (ok, message) -> results.add(message);
        FotaCallbacks.StateCallback state = states::add;
        manager.startDownload(context, downloads, "es602", result, fileName, state);
        // Waits until the file in the download directory reaches all 10000 bytes before starting
        // the resumable step.
        await(() -> new java.io.File(com.priderio.common.StoragePaths.getDownloadDir(context) + fileName).length() == image.length);
        manager.startResumableDownload(context, false, downloads, "es602", result, fileName, state);
        // Either state 2308 or any result message ends the wait, so both the success path and the
        // MD5-failure path return here.
        await(() -> states.contains(2308) || !results.isEmpty());
    }

    @Test
    public void checkedImageIsDownloadedVerifiedAndFlashed() {
        UpgradeManager manager = UpgradeManager.Companion.getInstance();
        downloadAndCheck(manager);
        // Exactly 2307 then 2308 is the expected sequence for a good download.
        assertEquals("[2307, 2308]", states.toString());

        final List<String> messages = new CopyOnWriteArrayList<>();
        OtaSdkManager.init(context);
        // The manager's progress callback is cast to the SDK's Subscriber and registered with the
        // publication manager before the listener below is set.
        OtaSdkManager.getPublicationManager().register((Subscriber) manager.getProgressCallback());
        manager.setProgressListener(new FotaCallbacks.ValueCallback() {
            public void onValue(double value) {
            }

            public void onMessage(String message) {
                messages.add(message);
            }
        });
        // The upload starts from the connect listener, only once connect reports back.
        manager.connect("00:11:22:33:44:55", progress -> manager.uploadFile(context, fileName));
        // Advances the main looper three seconds of virtual time before waiting for the completed
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> messages.contains("completed"));

        assertArrayEquals(image, StandInUpgradeHeadset.get().getFirmware());
    }

    @Test
    public void headsetNotFoundIsReportedToTheConnectListener() {
        // An empty address is expected to report -1 to the listener once the looper has run.
        UpgradeManager.Companion.getInstance().connect("", states::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[-1]", states.toString());
    }

    @Test
    public void imageNotMatchingTheCheckedMd5IsRefused() {
        // A stored MD5 that differs from the served image must end in one error result and no
        // upload.
        N2Application.getInstance().getDeviceConfig().setSerial("00000000000000000000000000000000");
        downloadAndCheck(UpgradeManager.Companion.getInstance());

        assertEquals(1, results.size());
        assertEquals(context.getString(com.priderio.life.R.string.bluetooth_update_package_download_error), results.get(0));
        assertNull(StandInUpgradeHeadset.get().getFirmware());
    }
}
