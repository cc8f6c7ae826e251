package com.draritra.n2.activity;

import com.bluetooth.util.SystemBluetoothManager;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.N2Service;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * N2Service bound for one test, as the screens bind it, and destroyed after it: Robolectric keeps the
 * process-wide singletons (LocalBroadcastManager, SystemBluetoothManager) between tests, so a service
 * left alive would still answer the next test's broadcasts. The phone's Bluetooth manager starts anew,
 * as in a new process.
 */
public class BoundService extends ExternalResource {
    public N2Service service;

    @Override
    protected void before() throws Exception {
        Field manager = SystemBluetoothManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        service = ServiceHost.bindN2Service();
    }

    @Override
    protected void after() {
        service.onDestroy();
    }
}
