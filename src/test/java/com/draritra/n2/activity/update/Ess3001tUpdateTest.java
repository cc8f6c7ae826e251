package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.draritra.n2.activity.ESS3001TOtaActivity;
import com.draritra.n2.activity.ota.OtaScreen;
import com.draritra.n2.activity.ota.RealSleepClock;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.android.lib.transport.LorvevelLink;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ESS3001T: the routed screen downloads and unpacks the two-bud package, links to the agent bud and sends each bud its
 * image through the vendor SDK; the buds commit and reboot, then get the file system and reset: the success page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class Ess3001tUpdateTest {
    @Rule
    public StandInServer server = new StandInServer();
    private LorvevelLink link;

    @After
    public void release() {
        if (link != null) {
            link.getLinkManager().releaseAllResources();
        }
        UpdateScreen.release();
    }

    @Test
    public void eachBudGetsItsImageThenTheFileSystemAndTheScreenEndsDone() throws Exception {
        int type = ProductType.ESS3001T.getType();
        UpdateScreen.connect(type);
        UpdateScreen.playing(); // the SDK links again through the media link once the headset is back from a reboot
        N2Application.getInstance().setDeviceStatus("80#80");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        Map<String, byte[]> images = new HashMap<>();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"L_FotaPackage.bin", "R_FotaPackage.bin", "FileSystem.bin"}) {
                byte[] image = new byte[0x1000 + 300];
                new Random(name.hashCode()).nextBytes(image);
                images.put(name, image);
                out.putNextEntry(new ZipEntry(name));
                out.write(image);
                out.closeEntry();
            }
        }
        UpdateScreen.offer(server.server, type, zip.toByteArray());
        Activity screen = UpdateScreen.open();
        assertEquals(ESS3001TOtaActivity.class, screen.getClass());
        StandInHeadset agent = new StandInHeadset();
        agent.partner = new StandInHeadset();
        agent.notified.add(0x0D00); // this chip lists the buds in a notification
        // these buds stage the file system in their FOTA partition: restored after the firmware's reboot
        agent.partitionStart[1] = StandInHeadset.FOTA_START;
        agent.partner.partitionStart[1] = StandInHeadset.FOTA_START;

        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        Field field = ESS3001TOtaActivity.class.getDeclaredField("link");
        field.setAccessible(true);
        UpdateScreen.passUntil(() -> field(field, screen) != null
                && field(field, screen).getLinkManager().getHost(UpdateScreen.ADDRESS) != null);
        link = field(field, screen);
        BluetoothStandIn.serveSpp(link.getLinkManager().getHost(UpdateScreen.ADDRESS), agent, 50);
        // the query of both buds announces StartFota, the screen starts the transfer: each bud gets its image and
        // reports it transferred (0x0311), then the partner and the agent commit
        OtaScreen.await(() -> agent.committed && agent.partner.committed);
        byte[] right = images.get("R_FotaPackage.bin");
        byte[] left = images.get("L_FotaPackage.bin");
        assertArrayEquals(right, Arrays.copyOfRange(agent.flash, 0, right.length));
        assertArrayEquals(left, Arrays.copyOfRange(agent.partner.flash, 0, left.length));
        // back from the reboot, both get the file system, then reset
        byte[] fileSystem = images.get("FileSystem.bin");
        OtaScreen.await(() -> Arrays.equals(fileSystem, Arrays.copyOfRange(agent.flash, 0, fileSystem.length))
                && Arrays.equals(fileSystem, Arrays.copyOfRange(agent.partner.flash, 0, fileSystem.length)));
        OtaScreen.await(() -> screen.findViewById(R.id.ota_layout_success).getVisibility() == View.VISIBLE);
    }

    private static LorvevelLink field(Field field, Object screen) {
        try {
            return (LorvevelLink) field.get(screen);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
