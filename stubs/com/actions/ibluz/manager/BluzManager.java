package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.protocol.ProtocolMessages;
import com.actions.ibluz.protocol.Transport;

/**
 * STAND-IN for the Actions "ibluz" link manager (vendor binary, not served): a {@link Transport}
 * whose frames go to the stand-in headset {@link StandInBluzHeadset}; its answers come back through
 * the data callback on the main thread. The ready listener is called once the link is up.
 */
public class BluzManager implements Transport {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluzDevice device;
    private ProtocolMessages.DataCallback dataCallback;
    private boolean enabled;
    private boolean open = true;

    public BluzManager(Context context, BluzDevice device, final ProtocolMessages.CompleteListener readyListener) {
        this.device = device;
        handler.post(() -> {
            if (open) {
                readyListener.onDone();
            }
        });
    }

    @Override
    public void connect() {
        open = true;
    }

    @Override
    public void setResultListener(ProtocolMessages.ResultListener resultListener) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void send(byte[] data) {
        if (!open) {
            return;
        }
        final byte[] answer = StandInBluzHeadset.get().receive(data);
        if (answer != null) {
            handler.post(() -> {
                if (open && dataCallback != null) {
                    dataCallback.onData(answer);
                }
            });
        }
    }

    @Override
    public void setDataCallback(ProtocolMessages.DataCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public void setOptions(ProtocolMessages.OptionListener options) {
    }

    @Override
    public void setFlags(ProtocolMessages.FlagListener flags) {
    }

    @Override
    public void disconnect() {
        open = false;
        handler.removeCallbacksAndMessages(null);
    }
}
