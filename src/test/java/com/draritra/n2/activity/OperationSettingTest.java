/*
 * Opens the home tab of a rigged EC305 headset and waits until its battery state has arrived. It
 * then opens the tap-settings screen and picks an action for the right side's triple tap. It
 * checks the toast, the label and the last command frame the headset received. The helpers read
 * the toast's text and cut a frame down to its payload.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The per-side tap settings screen, opened from the home tab: the chosen action is sent for its side, the answer shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OperationSettingTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<? extends Activity> screen;

    @After
    public void release() throws Exception {
        // The rig releases both the settings screen and the home screen; it is built only inside
        // the test, so a test that fails earlier skips this.
        if (rig != null) rig.release(screen, main);
    }

    @Test
    public void tapSettingIsSentForTheChosenSide() throws Exception {
        rig = new HeadsetRig(ProductType.EC305.getType());
        main = rig.openHome();
        main.pause().resume(); // the home tab asks the headset for its batteries
        // The settings button is opened only once the right battery reads above zero, so the home
        // tab has heard from the headset.
        HeadsetRig.await(() -> BluetoothClientControl.getDeviceState().getRightBattery() > 0);
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_operate_set);
        Activity keys = screen.get();
        // Rows stay disabled until the screen has the headset's current settings, so the test
        // waits before clicking.
        HeadsetRig.await(() -> keys.findViewById(R.id.triple_click_r).isEnabled());

        keys.findViewById(R.id.triple_click_r).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(list).performItemClick(1); // rows start at "Previous / next track" (value 2)
        HeadsetRig.await(() -> keys.getString(R.string.reduction_activity_text).equals(toast()));
        assertEquals("Previous / next track", text(keys, R.id.triple_click_r));
        // The payload of the last 0x84 frame must be exactly these two bytes.
        assertArrayEquals(new byte[]{4, 2}, payload(last(rig.headset.received(), 0x84)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Returns null when no toast has been shown; otherwise the toast must use a custom view
        // with a toast_text field.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static byte[] last(List<byte[]> frames, int cmd) {
        byte[] found = null;
        for (byte[] f : frames) {
            // Frames of three bytes or fewer are skipped. The byte is masked because 0x84 is 132
            // as an int, while the signed byte reads -124, so an unmasked compare would never
            // match. The loop keeps overwriting, so the last matching frame wins; with no match
            // the result is null.
            if (f.length > 3 && (f[3] & 0xFF) == cmd) found = f;
        }
        return found;
    }

    private static byte[] payload(byte[] frame) {
        // The payload is everything after the first nine bytes, so an 11-byte frame gives two
        // bytes; a frame under nine bytes gives a negative size and throws.
        byte[] p = new byte[frame.length - 9];
        System.arraycopy(frame, 9, p, 0, p.length);
        return p;
    }
}
