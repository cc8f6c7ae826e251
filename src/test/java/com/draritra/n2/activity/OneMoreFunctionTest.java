/*
 * Connects an ES602 headset, opens the "more" menu, then clicks each entry in turn and checks the
 * intent it started. An entry that starts no activity fails the test with that entry named in the
 * message.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.activity.burn.MyBurnMainActivity;
import com.draritra.n2.activity.sleepbeans.SleepSongPlayAc;
import com.draritra.n2.device.ProductType;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "more" menu: each entry opens its screen while a headset is linked. */
@RunWith(RobolectricTestRunner.class)
public class OneMoreFunctionTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    @Test
    public void eachEntryOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The headset must be linked before the menu is built, because the colour entry is
        // asserted visible right after setup.
        ConnectedHeadset.connect(ProductType.ES602.getType(), "00:11:22:33:44:66");
        ActivityController<OneMoreFunctionActivity> controller = Robolectric.buildActivity(OneMoreFunctionActivity.class).setup();
        OneMoreFunctionActivity menu = controller.get();
        // Runs the work the menu posted to the main looper, so visibility is settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.binding.deviceColorFunction.getVisibility());

        // Each row pairs a menu view with what it must open: a screen's class name, or the chooser
        // action for entries that hand off to the system chooser.
        Object[][] entries = {
                {menu.binding.deviceColorFunction, ChooseDeviceColorClass.class.getName()},
                {menu.binding.aboutFunction, AboutUsActivity.class.getName()},
                {menu.binding.experimentFunction, ExperimentActivity.class.getName()},
                {menu.binding.functionSet1020, E1020SettingActivity.class.getName()},
                {menu.binding.burnFunction, MyBurnMainActivity.class.getName()},
                {menu.binding.faqFunction, FAQActivity.class.getName()},
                {menu.binding.musicsFunction, SleepSongPlayAc.class.getName()},
                {menu.binding.deviceGuideFunction, GuideForGifActivity.class.getName()},
                {menu.binding.autoPlayFunction, AutoPlayActivity.class.getName()},
                {menu.binding.myOverseaLoginOut, NumberLoginActivity.class.getName()},
                {menu.binding.questionFunction, Intent.ACTION_CHOOSER},
                {menu.binding.musicFestivalFunction, Intent.ACTION_CHOOSER},
        };
        for (Object[] entry : entries) {
            ((View) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against what that click started.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull("nothing opened for " + entry[1], opened);
            // Explicit intents are compared by class name; a chooser intent has no component, so
            // its action is compared instead.
            assertEquals(entry[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction());
        }
        controller.pause().stop().destroy();
    }
}
