package com.lorvevel.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.FotaStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Test helper for the firmware update through the SDK: the FOTA control of a headset with a given
 * chip name, the statuses it reports (all but STARTED), and a random image file.
 */
public final class SdkFota {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** The app's path: the SDK connects to the headset and the chip decides which engine the control runs. */
    public LorvevelFOTAControl connect(StandInHeadset headset, String chip) throws Exception {
        return listen(SdkHeadset.connect(headset, chip).getFotaControl());
    }

    /** Hears the statuses of a control already had. */
    public LorvevelFOTAControl listen(LorvevelFOTAControl control) {
        control.registerOTAStatusListener(new LorvevelFOTAControl.LorvevelFOTAStatusListener() {
            public void onFotaStatusChanged(FotaStatus status) {
                if (status != FotaStatus.STATUS_STARTED) {
                    events.add(status.toString());
                }
            }
            public void onFotaProgressChanged(int progress) { }
        });
        return control;
    }

    /**
     * Runs the main looper (the engine posts its steps there) until a status or 10 s of its clock pass. The clock
     * moves at half real time, so the engine's timeouts don't outrun the headset's thread on a busy machine.
     */
    public String next() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            String e = events.poll();
            if (e != null) {
                return e;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Writes length random bytes (from seed) to the file and returns them. */
    public static byte[] image(File file, int length, long seed) throws Exception {
        byte[] data = new byte[length];
        new Random(seed).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return data;
    }
}
