package com.draritra.n2.activity;


import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.N2Service;
import com.lorvevel.sdk.GlobalListenerControl;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.ota.OtaFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** EF906's custom EQ screen sends its curve through the vendor SDK's PEQ and saves it on leaving. */
@RunWith(RobolectricTestRunner.class)
public class EF906CustomEqTest {
    private static final String ADDRESS = "00:11:22:33:44:77";
    private N2Service service;

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
        service.onDestroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void curveIsSentThroughThePeqAndSavedOnBack() throws Exception {
        BluetoothStandIn.enableBluetooth();
        StandInHeadset headset = new StandInHeadset();
        headset.nv.put(0x1002, "AB1562".getBytes());
        headset.nv.put(0xF2B0, new byte[]{0});
        service = ServiceHost.bindN2Service();
        BluetoothClientControl.prepare(N2Application.getInstance());
        ScanDeviceInfo ef906 = new ScanDeviceInfo();
        ef906.setProductType(ProductType.EF906.getType());
        ef906.setAddress(ADDRESS);
        N2Application.getInstance().setDeviceInfo(ef906);
        // The headset's own link is up and both buds report charge, as its answers set them.
        BluetoothClientControl.setConnection(2);
        BluetoothClientControl.getDeviceState().leftBattery = 80;
        BluetoothClientControl.getDeviceState().rightBattery = 70;

        // the SDK hands the curve's answer to the screen's listener on a thread of its own, after its global listeners
        final Thread[] answered = new Thread[1];
        Field global = GlobalListenerControl.class.getDeclaredField("deviceListenerList");
        global.setAccessible(true);
        ((List<LorvevelDeviceListener>) global.get(null)).add(new LorvevelDeviceListener() {
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                if (msg != null && msg.getMsgID() == LorvevelMessageID.PEQ_INFO) answered[0] = Thread.currentThread();
            }

            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            }
        });
        EF906CustomEQActivity screen = Robolectric.buildActivity(EF906CustomEQActivity.class).setup().get();
        BluetoothStandIn.serveSpp(LorvevelSdk.getInstance().getConnector().getConnectionManager().getHost(ADDRESS), headset, 50);

        // Once linked the screen reads the running EQ and sends its own curve to play at once.
        BluetoothStandIn.await(() -> headset.framesWithId(0x0E03) > 0);
        BluetoothStandIn.await(() -> answered[0] != null && !answered[0].isAlive());
        // Leaving saves the curve on the headset before the screen closes and lets the link go.
        screen.onClickBackBtn(null);
        BluetoothStandIn.await(screen::isFinishing);
        // the user slot's coefficients are saved and its group selected
        BluetoothStandIn.await(() -> headset.nv.get(0xF27C) != null && Integer.valueOf(1).equals(headset.modules.get(0)));
        BluetoothStandIn.await(() -> !OtaFacade.getInstance(N2Application.getInstance()).isConnected());
    }
}
