/*
 * Robolectric test of ToastFragment. After show(), the main looper is idled so the fragment's
 * dialog appears and its text view can be checked. The clock is then advanced to let the
 * self-close run.
 */
package com.draritra.equalizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's toast (every screen's makeText): it shows the text it was given and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class ToastFragmentTest {

    @Test
    public void showsItsTextThenClosesAfterOneAndAHalfSeconds() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToastFragment toast = ToastFragment.newInstance("Added to the playlist");

        toast.show(screen);
        // Without this the pending fragment transaction has not run, and the dialog is not showing
        // yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toast.getDialog().isShowing());
        TextView text = toast.getDialog().findViewById(R.id.toast_text);
        assertEquals("Added to the playlist", text.getText().toString());

        // Advances the looper clock by 1500 ms and runs everything due by then; isAdded() being
        // false shows the fragment was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(toast.isAdded());
    }
}
