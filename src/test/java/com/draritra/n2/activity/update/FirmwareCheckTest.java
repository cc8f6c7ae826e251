package com.draritra.n2.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritra.equalizer.view.NecessaryOtaDialog;
import com.draritra.equalizer.view.OtaDialog;
import com.draritra.equalizer.view.ToastFragment;
import com.draritra.n2.activity.BleOtaActivity;
import com.draritra.n2.activity.ESS3001TOtaActivity;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The firmware check of the home tab: on the headset's version report, and on "check update". */
@RunWith(RobolectricTestRunner.class)
public class FirmwareCheckTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void release() {
        UpdateScreen.release();
    }

    /** The home tab with the headset connected and its version report (1.0.0, or 0.minor.0) handed on by the link. */
    private FragmentActivity home(int type, int minor) {
        UpdateScreen.connect(type);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothClientControl.setConnection(2);
        byte[] report = new byte[19];
        report[0] = (byte) 0xAA;
        // The major byte is 1 only when minor is 0, so minor 0 reports 1.0.0 and minor 7 reports
        // 0.7.0, and the same pair is written at indexes 5–6 and 15–16.
        report[5] = report[15] = (byte) (minor == 0 ? 1 : 0);
        report[6] = report[16] = (byte) minor;
        report[8] = 90;
        report[18] = 90;
        N2Application.getInstance().getEventBus().dispatch(report);
        return main;
    }

    /**
     * This polls through StandInServer.await until a fragment of the type is attached, then looks
     * it up again because await returns nothing.
     */
    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        StandInServer.await(() -> find(screen, type) != null);
        return find(screen, type);
    }

    /**
     * It returns the first attached fragment that is an instance of the type, so a subclass
     * matches too, or null when none is attached.
     */
    private static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void versionReportOffersTheNewerFirmwareAndItsScreen() {
        // 20000 is the version UpdateScreen.offer gives for 2.0.0, which is newer than the 1.0.0
        // that minor 0 reports.
        server.server.putFirmware(ProductType.N2_PRODUCT.getType(), 20000, 0, new byte[64], "fixes", true);
        FragmentActivity main = home(ProductType.N2_PRODUCT.getType(), 0);

        OtaDialog dialog = shown(main, OtaDialog.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ota_has_newversion).getVisibility());
        dialog.getDialog().findViewById(R.id.ota_dialog_btn).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BleOtaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNecessary", false));
    }

    @Test
    public void checkUpdateSaysUpToDateWhenTheServerHasNothingNewer() {
        // 10000 equals the reported 1.0.0, so the check finds nothing newer.
        server.server.putFirmware(ProductType.N2_PRODUCT.getType(), 10000, 0, new byte[64], "fixes", true);
        FragmentActivity main = home(ProductType.N2_PRODUCT.getType(), 0);
        // the user taps a while after the screen opened
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        main.findViewById(R.id.checkBoxCover).performClick();

        ToastFragment toast = shown(main, ToastFragment.class);
        assertNotNull(toast);
        // The toast text is read from the fragment's arguments under "description" and must be the
        // up-to-date string.
        assertEquals(main.getString(R.string.update_status_no), toast.getArguments().getString("description"));
    }

    @Test
    public void ess3001tBelow705IsToldItMustUpdate() {
        // Minor 7 reports 0.7.0, and with no firmware put on the server, the must-update dialog
        // can come only from the reported version.
        FragmentActivity main = home(ProductType.ESS3001T.getType(), 7);

        NecessaryOtaDialog dialog = shown(main, NecessaryOtaDialog.class);
        dialog.getDialog().findViewById(R.id.necessary_ota_ok).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ESS3001TOtaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNecessary", false));
    }
}
