/*
 * Checks which OTA activity class and which guide intent DeviceActivityRouter picks for the device
 * held as current on N2Application. The current helper stores a ScanDeviceInfo carrying only a
 * product type. The guide helper reduces the built intent to its class name joined by | to its
 * from extra; string concatenation prints a missing extra as null. One test steps through product
 * types, and the other keeps one type while swapping the product info object to see whether that
 * object overrides the type.
 */
package com.draritra.n2.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.draritra.n2.activity.BleE1026OtaActivity;
import com.draritra.n2.activity.BleOtaActivity;
import com.draritra.n2.activity.EH902UdfActivity;
import com.draritra.n2.activity.ESS3001TOtaActivity;
import com.draritra.n2.activity.GuideForGifActivity;
import com.draritra.n2.activity.ProductGuidanceDeviceActivity;
import com.draritra.n2.activity.ProductGuidanceECS3001TActivity;
import com.draritra.n2.activity.ProductGuidanceESS3001TActivity;
import com.draritra.n2.activity.ProductGuideEH601Activity;
import com.draritra.n2.activity.es901_ota.ES901BaseOtaActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.DeviceConfig;
import com.draritra.n2.device.Es602Profile;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.ES602OtaClass;
import com.priderio.device.ScanDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update and guide screens chosen for the current headset's family. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityRouterTest {

    /**
     * Built but never started: it only serves as the context passed to getGuideIntent.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).get();

    private static ScanDeviceInfo current(ProductType type) {
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setProductType(type.getType());
        // Replaces the application's device info, so each later call supersedes the one before and
        // the assertions after it see only that type.
        N2Application.getInstance().setDeviceInfo(info);
        return info;
    }

    private String guide() {
        Intent intent = DeviceActivityRouter.getGuideIntent(screen);
        return intent.getComponent().getClassName() + "|" + intent.getStringExtra("from");
    }

    @Test
    public void eachFamilyGetsItsScreensAndOthersTheDefault() {
        // Checked before this test sets any device: the defaults are BleOtaActivity and a guide
        // with no from extra.
        assertEquals(BleOtaActivity.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(ProductGuidanceDeviceActivity.class.getName() + "|null", guide());

        current(ProductType.E1026_NUBIA);
        assertEquals(BleE1026OtaActivity.class, DeviceActivityRouter.getOtaActivityClass());
        current(ProductType.ESS3001P);
        assertEquals(ESS3001TOtaActivity.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(ProductGuidanceESS3001TActivity.class.getName() + "|guide", guide());
        current(ProductType.ECS3001T_ZTE);
        assertEquals(EH902UdfActivity.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(ProductGuidanceECS3001TActivity.class.getName() + "|null", guide());
        current(ProductType.ES901_EQ);
        assertEquals(ES901BaseOtaActivity.class, DeviceActivityRouter.getOtaActivityClass());
        current(ProductType.EH601);
        assertEquals(ProductGuideEH601Activity.class.getName() + "|guide", guide());
        // ES903 gets the same OTA screen as ECS3001T_ZTE but the GIF guide, with from set to
        // guide.
        current(ProductType.ES903);
        assertEquals(EH902UdfActivity.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(GuideForGifActivity.class.getName() + "|guide", guide());
        current(ProductType.N2_PRODUCT);
        assertEquals(BleOtaActivity.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(ProductGuidanceDeviceActivity.class.getName() + "|null", guide());
    }

    @Test
    public void aModelProfileDecidesAndAPlainOneLeavesItToTheType() {
        ScanDeviceInfo info = current(ProductType.ESS3001T);
        // A plain DeviceConfig leaves ESS3001T on its type's OTA screen; the Es602Profile set next
        // overrides both the OTA screen and the guide.
        info.setProductInfo(new DeviceConfig());
        assertEquals(ESS3001TOtaActivity.class, DeviceActivityRouter.getOtaActivityClass());

        info.setProductInfo(new Es602Profile());
        assertEquals(ES602OtaClass.class, DeviceActivityRouter.getOtaActivityClass());
        assertEquals(GuideForGifActivity.class.getName() + "|guide", guide());
    }
}
