/*
 * Drags all five equalizer bars on the in-app player's equalizer screen and saves the curve under
 * the name "Night". A second screen must then list that preset last in its strip, in the selected
 * colour. The stored equalizer info must hold it with id 100 and the bass band at its maximum.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.model.EqualizerPreset;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-app player's equalizer: a dragged curve is saved under a name and comes back selected. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEqualizerTest {
    private N2Service service;

    @After
    public void release() {
        // The service is bound inside the test, so this assumes the test got at least that far.
        service.onDestroy();
    }

    @Test
    public void draggedCurveIsSavedAsANamedPresetAndRestored() {
        service = ServiceHost.bindN2Service();
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // The user drags each of the five bars (Robolectric's audio effect reads only levels once set).
        int[] bars = {R.id.progress_eq0, R.id.progress_eq1, R.id.progress_eq2, R.id.progress_eq3, R.id.progress_eq4};
        for (int id : bars) {
            SeekBar bar = screen.findViewById(id);
            // The bass bar goes to its maximum and the other four to half, so a bar with a maximum
            // of 30 would sit at 15.
            bar.setProgress(id == R.id.progress_eq0 ? bar.getMax() : bar.getMax() / 2);
            // setProgress does not call onStopTrackingTouch, so the test calls it to make the
            // screen apply each level as a finished drag would.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        SeekBar bass = screen.findViewById(R.id.progress_eq0);

        screen.findViewById(R.id.save_eq).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Night");
        dialog.findViewById(R.id.ok).performClick();

        // A second screen is built so the strip is read fresh from what was saved, not from the
        // first screen's state.
        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        LinearLayout strip = again.findViewById(R.id.preset_container);
        // The newest preset is expected last in the strip.
        TextView last = strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.preset_name);
        assertEquals("Night", last.getText().toString());
        assertEquals(again.getColor(R.color.textcolor3), last.getCurrentTextColor());
        EqualizerPreset saved = EqualizerPreset.fromJson(com.draritra.n2.utils.AppPreferences.getEqInfo());
        assertEquals(100, saved.getPresetId());
        // Band 0 must hold the bass bar's maximum, showing the dragged level was saved rather than
        // a preset's level.
        assertEquals(bass.getMax(), (int) saved.getBandLevels().get(0));
    }
}
