package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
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
import org.robolectric.RuntimeEnvironment;

/** The device EQ screens: the hub and the presets, sent to the headset over its SPP link. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEqTest {
    private final StandInHeadset headset = new StandInHeadset();
    private N2Service service;

    /**
     * The service is null when a test fails before connecting, and the guard then skips the
     * cleanup.
     */
    @After
    public void release() {
        if (service != null) {
            service.closeSpp();
            service.onDestroy();
        }
    }

    @Test
    public void hubMarksTheHeadsetsEqModeAndOpensThePresets() throws Exception {
        service = SppHeadset.connect(ProductType.ES603.getType(), headset);
        // Once the app has sent its first query, the headset reports the custom EQ.
        BluetoothStandIn.await(() -> headset.received().stream().anyMatch(f -> f.length > 3 && f[3] == 0x70));
        // The hub is built after this value is in the shared device state, and the asserts below
        // expect it to show the custom marker and hide the preset one.
        BluetoothClientControl.getDeviceState().setEq(12);
        MajorEQActivity hub = Robolectric.buildActivity(MajorEQActivity.class).setup().get();

        // On binding the hub asks the headset for its state and marks the custom EQ.
        BluetoothStandIn.await(() -> headset.received().stream().anyMatch(f -> f.length > 3 && f[3] == 0x65));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.custom_eq_selected).getVisibility());
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.preset_eq_selected).getVisibility());

        // Robolectric records started activities on the application shadow instead of launching
        // them, so the next recorded intent names the screen the button opens.
        hub.findViewById(R.id.preset_eq_btn).performClick();
        assertEquals(PresetEQActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void presetTappedIsSentToTheHeadsetAndShown() throws Exception {
        service = SppHeadset.connect(ProductType.ES603.getType(), headset);
        PresetEQActivity screen = Robolectric.buildActivity(PresetEQActivity.class).setup().get();
        ViewGroup grid = screen.findViewById(R.id.eq_list);

        // The grid's children follow the order of the eq_content array, so the child at index 2
        // matches the array entry read below.
        grid.getChildAt(2).performClick();

        BluetoothStandIn.await(() -> Integer.valueOf(2).equals(headset.sppValue(0x69)));
        String name = screen.getResources().getStringArray(R.array.eq_content)[2];
        assertEquals(name, ((TextView) screen.findViewById(R.id.selected_txt)).getText().toString());
    }

    @Test
    public void presetIsRefusedWhileABudIsOutOfTheEar() throws Exception {
        service = SppHeadset.connect(ProductType.ES602.getType(), headset);
        N2Application.getInstance().setDeviceStatus("0#75");
        PresetEQActivity screen = Robolectric.buildActivity(PresetEQActivity.class).setup().get();

        ((ViewGroup) screen.findViewById(R.id.eq_list)).getChildAt(2).performClick();

        // A refused tap leaves nothing to wait for, so the test sleeps for a fixed time and then
        // checks that no value arrived and the label did not change.
        Thread.sleep(300);
        assertNull(headset.sppValue(0x69));
        String tapped = screen.getResources().getStringArray(R.array.eq_content)[2];
        assertNotEquals(tapped, ((TextView) screen.findViewById(R.id.selected_txt)).getText().toString());
    }

    @Test
    public void eqListTakesATapWhileTheHeadsetsEqIsUnknown() throws Exception {
        service = SppHeadset.connect(ProductType.ES603.getType(), headset);
        // The value -1 stands for an EQ the headset has not reported, and the list must still take
        // the tap.
        BluetoothClientControl.getDeviceState().setEq(-1); // the headset has not reported its EQ yet
        EqSettingActivity screen = Robolectric.buildActivity(EqSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.eq_list);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        // getLeft and getTop are measured from the list, which matches the coordinates the list's
        // dispatchTouchEvent expects, so the point is the row's centre in the list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;

        // A down and an up at the same point go through the list's own touch handling, which
        // performClick on the row would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        BluetoothStandIn.await(() -> Integer.valueOf(2).equals(headset.sppValue(0x69)));
    }
}
