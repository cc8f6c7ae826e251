package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.device.ProductType;
import com.draritra.n2.equalizer.SppHeadset;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.lorvevel.standin.BluetoothStandIn;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Custom EQ: three named slots, each sent to the headset; renamed and deleted in the manager. */
@RunWith(RobolectricTestRunner.class)
public class CustomEqTest {
    private final StandInHeadset headset = new StandInHeadset();
    private N2Service service;

    @After
    public void release() {
        if (service != null) {
            service.closeSpp();
            service.onDestroy();
        }
    }

    /**
     * Fills the latest dialog's text field and clicks the given button, so a dialog must already
     * be showing when this is called.
     */
    private static void enterName(String name, int okId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.findViewById(okId).performClick();
    }

    private long eqFramesSent() {
        // Counts EQ frames by shape: 79 bytes long with 0x53 in byte 3. Any other frame the
        // headset receives is ignored.
        return headset.received().stream().filter(f -> f.length == 79 && f[3] == 0x53).count();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void threeNamedSlotsAreSentRenamedAndDeleted() throws Exception {
        service = SppHeadset.connect(ProductType.ES603.getType(), headset);
        CustomEQActivity custom = Robolectric.buildActivity(CustomEQActivity.class).setup().get();
        // btn2's text before any save must end up on btn3 once Bass and then Vocal have been added
        // at the top.
        String first = text(custom, R.id.btn2);

        custom.findViewById(R.id.btn1).performClick();
        enterName("Bass", R.id.ok);
        custom.findViewById(R.id.btn1).performClick();
        enterName("Vocal", R.id.ok);

        // Each OK sends its frame asynchronously, so the test waits until both have arrived.
        BluetoothStandIn.await(() -> eqFramesSent() == 2);
        assertEquals("Vocal", text(custom, R.id.btn1));
        assertEquals("Bass", text(custom, R.id.btn2));
        assertEquals(first, text(custom, R.id.btn3));

        custom.findViewById(R.id.manager_button).performClick();
        Intent toManager = shadowOf(custom).getNextStartedActivityForResult().intent;
        ActivityController<CustomEQManagerActivity> controller = Robolectric.buildActivity(CustomEQManagerActivity.class, toManager).setup();
        CustomEQManagerActivity manager = controller.get();
        ListView list = manager.findViewById(R.id.list_view);
        // populateItems lays out the ListView's rows so that getChildAt can reach them.
        shadowOf(list).populateItems();
        // Renames row 1, then deletes row 0, confirming the delete through the dialog's btn2.
        list.getChildAt(1).findViewById(R.id.edit).performClick();
        enterName("Deep bass", R.id.ok);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        manager.onBackPressed();

        // The manager's result is delivered to the caller by hand; the asserts after it check the
        // names CustomEQActivity shows once it has that result.
        shadowOf(custom).receiveResult(toManager, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("Vocal", text(custom, R.id.btn2));
        assertEquals("Deep bass", text(custom, R.id.btn3));
    }
}
