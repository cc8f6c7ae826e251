package com.draritra.n2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.draritra.n2.services.N2Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates no service on bindService: this makes the screens' bindService reach the app's
 * N2Service, created as Android creates it.
 */
public final class ServiceHost {
    private ServiceHost() {
    }

    public static N2Service bindN2Service() {
        Application app = RuntimeEnvironment.getApplication();
        N2Service service = Robolectric.buildService(N2Service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, N2Service.class),
                service.onBind(new Intent(app, N2Service.class)));
        return service;
    }
}
