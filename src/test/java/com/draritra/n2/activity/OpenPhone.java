package com.draritra.n2.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * The app's service bound for one test, and gone after it: the local broadcast manager is one per
 * process, so receivers left registered would answer the next tests' broadcasts.
 */
public class OpenPhone extends ExternalResource {
    private N2Service service;

    /**
     * AppPreferences keeps the preferences of the first application it met in a static field; each
     * test has an application of its own, so the field is emptied before the test.
     */
    public static void freshPreferences() throws Exception {
        java.lang.reflect.Field field = AppPreferences.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    protected void before() throws Exception {
        freshPreferences();
        service = ServiceHost.bindN2Service();
    }

    @Override
    protected void after() {
        service.onDestroy();
        BluetoothClientControl.release(service);
        EventBus.getDefault().removeAllStickyEvents();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
