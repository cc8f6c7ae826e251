/*
 * Opens the colour screen for a connected ES602, picks golden and confirms. It checks that the
 * colour is stored under that headset and not under another address, and that a reopened screen
 * starts with confirm already enabled. BoundService binds N2Service before the test and destroys
 * it after. Each screen opened is kept so that close can destroy every one.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.device.ProductType;
import com.priderio.device.ScanDeviceInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing the headset's colour: kept for that headset, offered again when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceColorTest {
    @Rule
    public BoundService bound = new BoundService();

    /**
     * Collects every controller that open builds; the list only grows during a test.
     */
    private final List<ActivityController<ChooseDeviceColorClass>> opened = new ArrayList<>();

    private ChooseDeviceColorClass open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseDeviceColorClass.class).putExtra("from", "function");
        opened.add(Robolectric.buildActivity(ChooseDeviceColorClass.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        for (ActivityController<ChooseDeviceColorClass> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void chosenColourIsStoredForThatHeadset() {
        ScanDeviceInfo headset = ConnectedHeadset.connect(ProductType.ES602.getType(), "00:11:22:33:44:77");

        ChooseDeviceColorClass screen = open();
        // Confirm starts disabled until a colour is picked.
        assertFalse(screen.binding.confirmButton.isEnabled());
        screen.binding.es602DeviceGolden.performClick();
        screen.binding.confirmButton.performClick();

        assertTrue(screen.isFinishing());
        // The same ScanDeviceInfo is read under two keys: the first must give golden, and the one
        // with another address must not.
        assertEquals("golden", DeviceConfigStore.Companion.getInstance().loadDeviceColor(headset, ""));
        assertEquals("", DeviceConfigStore.Companion.getInstance().loadDeviceColor(headset, "00:11:22:33:44:88"));
        // The second open must start with confirm enabled, unlike the first, which shows the
        // stored colour is read back.
        assertTrue(open().binding.confirmButton.isEnabled());
    }
}
