/*
 * Checks that DeviceActivityRouter.getGuideIntent picks the guide screen for each product type,
 * and that the GIF guide for one type pages to a last page whose complete button finishes the
 * screen. Each router call is preceded by device(), which makes a fresh ScanDeviceInfo the
 * N2Application's current device. The order matters: the tests rely on the router's answer
 * following whichever device was set last. The paging test also binds N2Service before the guide
 * opens and destroys it at the end, so the guide runs against a live service.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.device.factory.DeviceFactory;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.binding.GuideGifBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** Product guides: the router picks each family's guide, and a guide opens and pages to its end. */
@RunWith(RobolectricTestRunner.class)
public class ProductGuideTest {

    /**
     * Builds a ScanDeviceInfo that carries only the type's code and installs it as the
     * application's current device. It returns the info so a caller can add more to it, as the
     * ES901 case does with a model profile.
     */
    private static ScanDeviceInfo device(ProductType type) {
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setProductType(type.getType());
        N2Application.getInstance().setDeviceInfo(info);
        return info;
    }

    @Test
    public void routerPicksTheGuideOfEachFamily() {
        // The LinkedHashMap keeps insertion order, so the loop checks the families in the order
        // listed, each overwriting the device set before it.
        Map<ProductType, Class<?>> guides = new LinkedHashMap<>();
        guides.put(ProductType.E1022_EN, ProductGuidanceActivity.class);
        guides.put(ProductType.E1026_PLUS_PRODUCT, ProductGuidanceE1026DeviceActivity.class);
        guides.put(ProductType.EHD9001BA, ProductGuidanceE1004Activity.class);
        guides.put(ProductType.ESD6001B, ProductGuidanceESD6001BActivity.class);
        guides.put(ProductType.ECS3001T, ProductGuidanceECS3001TActivity.class);
        guides.put(ProductType.ESS6001T, ProductGuidanceESS6001TActivity.class);
        guides.put(ProductType.ESS3001P, ProductGuidanceESS3001TActivity.class);
        guides.put(ProductType.ES901_EQ, ProductGuidanceES901Activity.class);
        guides.put(ProductType.EH601, ProductGuideEH601Activity.class);
        guides.put(ProductType.HC306, GuideForGifActivity.class);
        guides.put(ProductType.N2_PRODUCT, ProductGuidanceDeviceActivity.class);
        // The host is only built, never set up; it serves only as the context the guide intents
        // are built from.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        for (Map.Entry<ProductType, Class<?>> guide : guides.entrySet()) {
            device(guide.getKey());
            // The type's name is the failure message, so a mismatch says which family routed
            // wrong; the check compares fully qualified class names of the intent's component.
            assertEquals(guide.getKey().name(), guide.getValue().getName(),
                    DeviceActivityRouter.getGuideIntent(host).getComponent().getClassName());
        }
        // A model profile names its own guide screen.
        device(ProductType.ES901).setProductInfo(new DeviceFactory().createByModel(ProductType.ES901.getType()));
        // Without a profile, ES901_EQ goes to ProductGuidanceES901Activity above; with the profile
        // from createByModel attached, ES901 must go to ES901GuideActivity instead.
        assertEquals(ES901GuideActivity.class.getName(), DeviceActivityRouter.getGuideIntent(host).getComponent().getClassName());
    }

    @Test
    public void gestureGuidePagesToItsEnd() throws Exception {
        N2Service service = ServiceHost.bindN2Service();
        device(ProductType.EH902);
        // EH902 is not in the table above; the router supplies the intent and its extras, while
        // the screen built from it is fixed to GuideForGifActivity.
        Intent intent = DeviceActivityRouter.getGuideIntent(Robolectric.buildActivity(Activity.class).get());
        GuideForGifActivity guide = Robolectric.buildActivity(GuideForGifActivity.class, intent).setup().get();
        // binding is private and read by reflection, so renaming that field makes this test fail
        // at runtime with NoSuchFieldException.
        Field field = GuideForGifActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        GuideGifBinding binding = (GuideGifBinding) field.get(guide);
        // Five pages for EH902, so index 4 is the last page and the only one that should show the
        // complete button.
        assertEquals(5, binding.guideGifVp.getAdapter().getCount());
        assertEquals(View.VISIBLE, binding.guideBackBtn.getVisibility());

        binding.guideGifVp.setCurrentItem(4);
        // Idling the main looper runs what the page change posted before the complete button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.guideComplete.getVisibility());
        binding.guideGifVp.setCurrentItem(3);
        // No idle is needed here: moving back to page 3 hides the button at once, and the test
        // then returns to page 4 before clicking.
        assertEquals(View.GONE, binding.guideComplete.getVisibility());
        binding.guideGifVp.setCurrentItem(4);
        binding.guideComplete.performClick();
        assertTrue(guide.isFinishing());
        service.onDestroy();
    }
}
