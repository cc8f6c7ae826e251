package com.priderio.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priderio.server.AppServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in for one test on a loopback address of its own (so tests running at the
 * same time on this machine don't meet) and points the app's setting (server.host) at it.
 */
public class StandInServer extends ExternalResource {
    public AppServer server;

    @Override
    protected void before() throws IOException {
        Random random = new Random();
        for (int i = 0; ; i++) {
            String host = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(250));
            try {
                server = AppServer.start(host);
                System.setProperty("server.host", host);
                return;
            } catch (IOException e) {
                if (i == 5) throw e;
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("server.host");
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
