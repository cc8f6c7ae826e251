package com.draritra.n2.activity;

import com.bluetooth.util.SystemBluetoothManager;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The app's service bound for one test, and gone after it (its receivers with it), with the event bus
 * and the Bluetooth control as in a new process: they are one per process, so what a test leaves in
 * them would reach the next.
 */
public class OpenPhone extends ExternalResource {
    private N2Service service;

    /**
     * AppPreferences keeps the preferences of the first application it met in a static field; each
     * test has an application of its own, so the field is emptied before the test and after it.
     */
    public static void freshPreferences() throws Exception {
        Field field = AppPreferences.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    protected void before() throws Exception {
        freshPreferences();
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
        Field manager = SystemBluetoothManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        service = ServiceHost.bindN2Service();
    }

    @Override
    protected void after() {
        service.onDestroy();
        try {
            freshPreferences();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
    }
}
