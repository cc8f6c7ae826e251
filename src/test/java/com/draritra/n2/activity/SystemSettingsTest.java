/*
 * Drives the settings screen through open(), which builds the activity through its whole lifecycle
 * and then drains the main looper, so every test acts on views that already hold their first
 * values. The BoundService rule applies to each test. The cache test writes a file into the app's
 * cache directory before opening, so the screen has a size to report and something to delete. The
 * logout test sets a known session key first, so that its clearing can be seen.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

/** System settings: the cache size and clearing it, the mobile-data switches, logout. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    @Rule
    public BoundService bound = new BoundService();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private SystemSettingActivity open() {
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Runs what the screen posted to the main looper during setup; without this, a test could
        // read labels and toggles before they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        File cached = new File(app.getCacheDir(), "cover.jpg");
        // setLength gives a 2 * 1024 * 1024 = 2,097,152-byte file without writing data, and the
        // label must read 2.00MB, so sizes are shown in units of 1024 * 1024 bytes with two
        // decimals.
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        SystemSettingActivity screen = open();
        TextView size = screen.findViewById(R.id.clear_cache_text);
        // The label is waited for, not read at once, because the size need not be there when setup
        // returns.
        StandInServer.await(() -> size.getText().toString().equals("2.00MB"));

        screen.findViewById(R.id.clear_cache).performClick();
        // Clearing asks first. The latest dialog is that confirmation, and btn2 is the button that
        // goes on to clear.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn2).performClick();

        StandInServer.await(() -> size.getText().toString().equals("0.00MB"));
        // The file itself must be gone, not only the label set back to 0.00MB.
        assertFalse(cached.exists());
    }

    @Test
    public void mobileDataSwitchesAreKept() {
        // Both switches start off, so one click each must turn them on.
        AppPreferences.set3GDownload(false);
        AppPreferences.set3GPlay(false);
        SystemSettingActivity screen = open();
        ((ToggleButton) screen.findViewById(R.id.wifi_switch_btn)).performClick();
        ((ToggleButton) screen.findViewById(R.id.wifi_play_switch_btn)).performClick();
        assertTrue(AppPreferences.is3GDownloadEnabled());
        assertTrue(AppPreferences.is3GPlayEnabled());

        // A freshly opened screen has to read the stored values back into its toggles, which shows
        // the switches were saved and not only held by the first screen.
        SystemSettingActivity again = open();
        assertTrue(((ToggleButton) again.findViewById(R.id.wifi_switch_btn)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.wifi_play_switch_btn)).isChecked());
    }

    @Test
    public void logoutDropsTheSessionAndStartsAnew() {
        // A non-empty key, so the empty key after logout proves the session was dropped.
        N2Application.getInstance().setSessionKey("session-1");
        SystemSettingActivity screen = open();

        screen.findViewById(R.id.log_out).performClick();

        assertEquals("", N2Application.getInstance().getSessionKey());
        // The restart goes to GuideActivity with FLAG_ACTIVITY_CLEAR_TASK set, so no earlier
        // screen stays in the task, and the settings screen finishes itself.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}
