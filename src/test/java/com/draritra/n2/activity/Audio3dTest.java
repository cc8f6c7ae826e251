package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draritra.n2.device.ProductType;
import com.draritra.n2.fragment.HomeFragment;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 3D audio of an ES903: its screen starts tracking and shows the head angles; the home tab switches it. */
@RunWith(RobolectricTestRunner.class)
public class Audio3dTest {
    private HeadsetOnSpp link;

    @Before
    public void connect() throws Exception {
        link = new HeadsetOnSpp(ProductType.ES903.getType());
    }

    @After
    public void close() throws Exception {
        link.close();
    }

    @Test
    public void startShowsTheHeadAngles() throws Exception {
        Onemore3dAudioActivity screen = Robolectric.buildActivity(Onemore3dAudioActivity.class).setup().get();
        // Lets the screen's startup work run for 200 ms before the button text is read.
        HeadsetOnSpp.idle(200);
        TextView button = screen.findViewById(R.id.confirm_btn);
        assertEquals(screen.getString(R.string.start), button.getText().toString());

        // The frame count before the click is the index of the next frame, so get(before) is the
        // first frame sent after the click.
        int before = link.headset.received().size();
        button.performClick();
        HeadsetOnSpp.await(() -> button.getText().toString().equals(screen.getString(R.string.stop)));
        byte[] sent = link.headset.received().get(before);
        // Byte 3 must be 0x88; the mask matters because the signed byte reads as -120 and would
        // never equal 0x88 unmasked. Byte 9 must be 1.
        assertEquals(0x88, sent[3] & 0xFF);
        assertEquals(1, sent[9]);

        link.headset.moveHead();
        TextView yaw = screen.findViewById(R.id.hangxiangjiao);
        // The movement report is handled asynchronously, so the test waits until the yaw view
        // reads 90; the other two angle views are then read once, expecting 12 and -5.
        HeadsetOnSpp.await(() -> yaw.getText().toString().equals("90"));
        assertEquals("12", ((TextView) screen.findViewById(R.id.fangunjiao)).getText().toString());
        assertEquals("-5", ((TextView) screen.findViewById(R.id.fuyangjiao)).getText().toString());
    }

    @Test
    public void homeSwitchTurns3dAudioOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeadsetOnSpp.idle(500);
        View home = null;
        // The home fragment is found by type among the attached fragments; if none is attached,
        // home stays null and the next line throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = fragment.getView();
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.onemore_3d_audio).getVisibility());
        View toggle = home.findViewById(R.id.onemore_3d_audio_cb);

        toggle.performClick();
        // Two waits in order: first the headset's value 0x82 must become 1, then the toggle's tag
        // must read open.
        HeadsetOnSpp.await(() -> Integer.valueOf(1).equals(link.headset.sppValue(0x82)));
        HeadsetOnSpp.await(() -> "open".equals(toggle.getTag()));
    }
}

