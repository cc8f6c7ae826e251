/*
 * Checks three heart-rate paths: a measurement started on MeasureHeartRateActivity with an N2
 * headset linked over GATT, an exercise report frame that sets the application's heart rate, and
 * the resting heart rate page the test server serves, saved to a file and loaded into a web view.
 * Tests that use a headset keep it in link, and close releases it after each test; the page tests
 * bind N2Service themselves and destroy it at their end.
 */
package com.draritra.n2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draritra.message.action.GetUserDataRespProto;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.N2Service;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Heart rate: a measurement on the sports headset, and the resting heart rate page. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
    @Rule
    public StandInServer server = new StandInServer();
    /**
     * Stays null in the page tests, which is why close checks it.
     */
    private HeadsetOnGatt link;

    @After
    public void close() throws Exception {
        if (link != null) {
            link.close();
        }
    }

    @Test
    public void measurementShowsTheSteadyRate() throws Exception {
        link = new HeadsetOnGatt(ProductType.N2_PRODUCT.getType());
        N2Application.getInstance().applyUserData(GetUserDataRespProto.GetUserDataResp.newBuilder()
                .setGender(1).setBirthDate("1990-05-01").build());
        MeasureHeartRateActivity screen = Robolectric.buildActivity(MeasureHeartRateActivity.class).setup().get();

        screen.findViewById(R.id.measure_heart_rate_start_btn).performClick();
        // The start click has reached the headset once it holds 1 under UART key 85.
        HeadsetOnSpp.await(() -> Integer.valueOf(1).equals(link.headset.uartValue(85)));
        // Three beat frames are pushed 100 ms apart; the screen's result is then expected to read
        // 72.
        for (int i = 0; i < 3; i++) {
            link.notifyApp(link.headset.heartBeat());
            HeadsetOnSpp.idle(100);
        }
        View result = screen.findViewById(R.id.measur_resule_layout);
        HeadsetOnSpp.await(() -> result.getVisibility() == View.VISIBLE);

        assertEquals("72", ((TextView) screen.findViewById(R.id.measuring_value)).getText().toString());
        // The finished measurement switches the sensor off again.
        HeadsetOnSpp.await(() -> Integer.valueOf(0).equals(link.headset.uartValue(85)));
    }

    @Test
    public void exerciseReportOf22BytesGivesItsHeartRate() throws Exception {
        link = new HeadsetOnGatt(ProductType.N2_PRODUCT.getType());
        // Reset to 0 first, so the wait below can only pass on the frame's value.
        N2Application.getInstance().setHeartRate(0);
        // UART 62, the 22-byte layout: start time, active time, steps 1000, distance 700,
        // calories 50, heart rate 72.
        byte[] frame = new byte[9 + 22];
        frame[0] = 0x01;
        frame[3] = 62;
        frame[5] = 22;
        // Byte 8 is the XOR of bytes 0 to 7, taken before the payload is filled, so it covers the
        // header only: 0x01 ^ 62 ^ 22 = 41.
        for (int i = 0; i < 8; i++) frame[8] ^= frame[i];
        frame[9 + 10] = 0x03;
        // Payload bytes 10 and 11 are high then low: 0x03E8 = 1000 steps; bytes 14 and 15 give
        // 0x02BC = 700.
        frame[9 + 11] = (byte) 0xE8;
        frame[9 + 14] = 0x02;
        frame[9 + 15] = (byte) 0xBC;
        frame[9 + 19] = 50;
        frame[9 + 21] = 72;
        link.notifyApp(frame);
        HeadsetOnSpp.await(() -> N2Application.getInstance().getHeartRate() == 72);
    }

    @Test
    public void restingRatePageIsFetchedAndKept() throws Exception {
        String html = "<html><body>Resting heart rate: 60 to 100 bpm</body></html>";
        // The page the screen asks the test server for.
        server.server.putPage(1004, html);
        N2Service service = ServiceHost.bindN2Service();
        RestingHeartRateActivity screen = Robolectric.buildActivity(RestingHeartRateActivity.class).setup().get();
        File page = new File(screen.getFilesDir(), "resting_heart_rate.html");
        StandInServer.await(page::exists);
        // Existence alone is not enough: the file can exist before its bytes are written.
        StandInServer.await(() -> page.length() > 0);
        assertEquals(html, new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        service.onDestroy();
    }

    @Test
    public void fetchedRestingRatePageIsShown() throws Exception {
        server.server.putPage(1004, "<html><body>Resting heart rate: 60 to 100 bpm</body></html>");
        N2Service service = ServiceHost.bindN2Service();
        RestingHeartRateActivity screen = Robolectric.buildActivity(RestingHeartRateActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        View failed = screen.findViewById(R.id.get_data_failed);
        // Waits for either outcome, so a failed fetch ends in the assertions below rather than in
        // a timeout.
        StandInServer.await(() -> shadowOf(web).getLastLoadedUrl() != null || failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.getVisibility());
        // The web view loads the saved local file through a file URL.
        assertEquals("file://" + new File(screen.getFilesDir(), "resting_heart_rate.html").getAbsolutePath(),
                shadowOf(web).getLastLoadedUrl());
        service.onDestroy();
    }
}
