package com.draritra.n2.activity.soundid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.spp.BeansControl;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The SoundID screen of an EH902 whose firmware (2.0.10, with the SDK's loudness) the app learned on an earlier link: the link
 * comes back, the app reads it through the SDK's multiplexer, and the screen hands the SDK the socket.
 * The hearing test opens by default, the loudness page when the home tab asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundIdScreenTest {
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private ActivityController<SoundIdMainActivity> screen;

    @After
    public void release() {
        if (rig != null) rig.release(screen, main);
    }

    private Fragment open(String target) throws Exception {
        rig = new HeadsetRig(ProductType.EH902.getType());
        rig.headset.version = new byte[]{0x02, 0x00, 0x10};
        main = rig.openHome();
        askFirmware();
        // the link drops; once the app has seen it go, it links to the headset again
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(rig.service.getSppManager(), "connectTask");
        rig.service.closeSpp();
        HeadsetRig.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        HeadsetRig.idle(100);
        // a phone gives each link a new RFCOMM socket that knows its headset (Robolectric's shared one
        // stays closed and knows none)
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", ReflectionHelpers
                .callStaticMethod(ShadowBluetoothSocket.class, "create", ClassParameter.from(BluetoothDevice.class, rig.device)));
        rig.service.connectDevice();
        rig.serveSpp();
        BeansControl link = rig.service.getSppManager();
        HeadsetRig.await(() -> link.getMultiplexer() != null && HeadsetRig.linked());
        askFirmware();
        return screen(target);
    }

    /** Opens the SoundID screen (the page asked for) on the linked headset, closing the one open before. */
    private Fragment screen(String target) {
        if (screen != null) screen.pause().stop().destroy();
        Intent intent = new Intent(main.get(), SoundIdMainActivity.class);
        if (target != null) intent.putExtra("target", target);
        screen = Robolectric.buildActivity(SoundIdMainActivity.class, intent).setup();
        HeadsetRig.idle(100);
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The user comes back to the app: the home tab asks the headset for its batteries and firmware. */
    private void askFirmware() throws Exception {
        main.pause().resume();
        HeadsetRig.await(() -> BluetoothClientControl.getDeviceState().getVersionCode() == 20010);
    }

    @Test
    public void hearingTestOpensForTheConnectedHeadset() throws Exception {
        assertTrue(open(null) instanceof SoundIdFragment);
    }

    @Test
    public void loudnessPageReadsTheHeadsetsLevelAndSetsIt() throws Exception {
        Fragment page = open("loudness");
        assertTrue(page instanceof LoudnessFragment);
        awaitLevel(page, rig.headset.elcAggression);
        assertTrue(((CheckBox) page.getView().findViewById(R.id.ecl_switch)).isChecked());
        for (int level : new int[]{75, 20}) {
            // the user drags the level bar
            SeekBar bar = page.getView().findViewById(R.id.ecl_pro);
            SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
            user.onStartTrackingTouch(bar);
            bar.setProgress(level);
            user.onStopTrackingTouch(bar);
            HeadsetRig.await(() -> rig.headset.elcAggression == level);
            // opened again, the page reads it back from the headset
            page = screen("loudness");
            awaitLevel(page, level);
        }
    }

    private static void awaitLevel(Fragment page, int level) throws Exception {
        SeekBar bar = page.getView().findViewById(R.id.ecl_pro);
        HeadsetRig.await(() -> bar.getProgress() == level);
    }
}
