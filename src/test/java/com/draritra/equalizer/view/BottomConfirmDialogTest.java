/*
 * Robolectric test of BottomConfirmDialog. Each ask() opens a fresh dialog on a new activity, and
 * both dialogs report into one shared list, so the list records answers in click order. The
 * application flag set by "continue" persists, which is why cancel is tried first.
 */
package com.draritra.equalizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** On mobile data a download first asks; "continue" allows downloads on mobile data from then on. */
@RunWith(RobolectricTestRunner.class)
public class BottomConfirmDialogTest {

    private final List<Boolean> answers = new ArrayList<>();

    private BottomConfirmDialog ask() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BottomConfirmDialog dialog = new BottomConfirmDialog(screen);
        dialog.showVerdict("Download on mobile data?", null, null);
        dialog.setCallback(answers::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void continueAllowsMobileDownloadsAndCancelDoesNot() {
        // btn1 answers false and leaves the flag unset.
        ask().findViewById(R.id.btn1).performClick();
        assertFalse(N2Application.getInstance().isInitialized());

        BottomConfirmDialog dialog = ask();
        // btn2 answers true, sets the flag and dismisses the dialog.
        dialog.findViewById(R.id.btn2).performClick();
        assertTrue(N2Application.getInstance().isInitialized());
        assertFalse(dialog.isShowing());
        assertEquals(List.of(false, true), answers);
    }
}
