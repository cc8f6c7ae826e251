/*
 * Connects an EH902 over SPP, runs the start-up queries, opens ExperimentActivity and clicks its
 * dual-device switch, then checks that the headset received the setting and that the app shows and
 * records it.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draritra.n2.device.ProductType;
import com.priderio.life.binding.ExperimentBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Lab features: the dual-device switch of an EH902 goes to the headset and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class LabFeaturesTest {
    private HeadsetOnSpp link;

    @After
    public void close() throws Exception {
        link.close();
    }

    @Test
    public void dualDeviceSwitchIsSetOnTheHeadset() throws Exception {
        link = new HeadsetOnSpp(ProductType.EH902.getType());
        link.startUpQueries();
        ExperimentActivity screen = Robolectric.buildActivity(ExperimentActivity.class).setup().get();
        HeadsetOnSpp.idle(300);
        ExperimentBinding binding = binding(screen);

        binding.oneDragTwoSwitch.performClick();
        // The click has reached the headset once it holds 1 under SPP key 0x76.
        HeadsetOnSpp.await(() -> Integer.valueOf(1).equals(link.headset.sppValue(0x76)));
        HeadsetOnSpp.idle(300);

        assertTrue(binding.oneDragTwoSwitch.isChecked());
        // The app's device state holds the same 1 after the answer.
        assertEquals(1, com.draritra.n2.analytics.BluetoothClientControl.getDeviceState().oneDragTwoSwitch);
    }

    /**
     * Reads the private binding field by reflection; renaming that field breaks this lookup.
     */
    private static ExperimentBinding binding(ExperimentActivity screen) throws Exception {
        Field field = ExperimentActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ExperimentBinding) field.get(screen);
    }
}
