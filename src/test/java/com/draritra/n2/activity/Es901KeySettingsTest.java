package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.activity.es901_ota.BluetoothConnection;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The ES901 key screen, opened from the home tab: the double-tap action the user picks reaches the buds, and their answer shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Es901KeySettingsTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<? extends Activity> screen;

    /**
     * The rig is null if its constructor threw, and it is the rig that releases both screens.
     */
    @After
    public void release() throws Exception {
        if (rig != null) rig.release(screen, main);
    }

    @Test
    public void es901KeyChoiceReachesTheHeadsetOverItsOwnLink() throws Exception {
        rig = new HeadsetRig(ProductType.ES901.getType());
        rig.connectHeadset().holdLink();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        serveEs901Link();
        HeadsetRig.await(HeadsetRig::linked);
        screen = HeadsetRig.tapOpen(main.get(), R.id.onemore_operate_set);
        Activity keys = screen.get();
        keys.findViewById(R.id.operation_double_click).performClick();
        RecyclerView list = keys.findViewById(R.id.operation_d_click_rv);
        // The list lays out its rows after the double-tap section opens, so the row at position 2
        // may be missing until the wait ends.
        HeadsetRig.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Picking the row at position 2 is expected to show "Volume up" and to store 3 under key
        // 0x64.
        HeadsetRig.await(() -> text(keys, R.id.operation_d_click_choose_l_tv).equals("Volume up"));
        assertEquals(Integer.valueOf(3), rig.headset.sppValue(0x64));
    }

    /** ES901 buds link over BluetoothConnection's own RFCOMM socket: the stand-in answers on it. */
    private void serveEs901Link() throws Exception {
        // The socket field is private, so reflection reads it. The wait returns once the singleton
        // has opened the socket.
        Field field = BluetoothConnection.class.getDeclaredField("socket");
        field.setAccessible(true);
        HeadsetRig.await(() -> field.get(BluetoothConnection.getInstance()) != null);
        BluetoothSocket socket = (BluetoothSocket) field.get(BluetoothConnection.getInstance());
        rig.serveSpp(socket);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
