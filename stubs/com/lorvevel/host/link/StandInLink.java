package com.lorvevel.host.link;

import android.content.Context;

import com.lorvevel.standin.StandInHeadset;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Bluetooth link to a headset: what the SDK sends goes to a StandInHeadset, and
 * its replies come back to the data listeners on a receive thread, as GeneralHost's RX thread
 * delivers them.
 */
public class StandInLink extends HostConnection {
    private final StandInHeadset headset;
    private final ExecutorService rx = Executors.newSingleThreadExecutor();
    private boolean open = true;

    public StandInLink(Context context, StandInHeadset headset) {
        super(context);
        this.headset = headset;
    }

    @Override
    public boolean send(final byte[] packet) {
        if (!open) {
            return false;
        }
        rx.execute(new Runnable() {
            @Override
            public void run() {
                for (byte[] reply : headset.respond(packet)) {
                    dataListeners.dispatchPacket(reply);
                }
            }
        });
        return true;
    }

    @Override
    public void handleScheduleTimeout(TxScheduler.TxData data) {
        scheduler.scheduleData(data);
    }

    @Override
    public void unlockScheduler(String tag) {
        scheduler.unlock(tag);
    }

    @Override
    public boolean openBus() {
        open = true;
        stateListeners.notifyHostConnected();
        stateListeners.notifyHostInitialized();
        return true;
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public boolean closeBus() {
        open = false;
        stateListeners.notifyHostDisconnected();
        return true;
    }

    @Override
    public boolean reopen() {
        return openBus();
    }

    @Override
    public boolean isBusOpened() {
        return open;
    }

    @Override
    public void release() {
        rx.shutdownNow();
    }
}
