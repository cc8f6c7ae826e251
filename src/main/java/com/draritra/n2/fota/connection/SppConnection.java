package com.draritra.n2.fota.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.draritra.n2.fota.battery.Holder;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.adapter.BluetoothHelper;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.util.ByteUtils;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.core.util.Prefs;
import com.draritra.n2.fota.sdk.ota.bluetooth.link.api.device.OtaDevice;
import com.draritra.n2.fota.listener.OtaCallback;
import com.draritra.n2.fota.log.FileLogger;
import com.draritra.n2.fota.status.Protocol;
import com.draritra.n2.fota.uuid.OtaUuids;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton RFCOMM/SPP transport manager.
 *
 * <p>Handles socket lifecycle, inbound stream pumping, outbound writes, and
 * protocol state signaling for non-GATT OTA channels.</p>
 */
public class SppConnection implements OtaCallback {

    /** Process-level singleton instance. */
    private static volatile SppConnection instance = null;

    /** Application context used for transport and storage access. */
    private static Context appContext;

    /** Active request descriptor for current SPP session. */
    private OtaDevice request;

    /** Additional listeners notified alongside the main callback. */
    private static List<Listener> listeners;

    /** Listener given with the current connect request. */
    Listener callback;

    /** Connected classic Bluetooth socket. */
    private BluetoothSocket socket;

    /** Remote classic device resolved from the request address. */
    private BluetoothDevice device;

    /** Debug tag used for diagnostic logs. */
    private final String tag = this.getClass().getSimpleName();

    /** Active stream pump bound to socket I/O streams. */
    private SppStreamPump streams;

    /** Lock protecting connection-state callback sequencing. */
    private Object lock = new Object();

    /** Lock protecting multicast listener iteration. */
    private Object listenersLock = new Object();

    /**
     * Returns the singleton SPP connection instance.
     */
    public static SppConnection getInstance(Context context) {
        // Every call rebinds the static context used by later connects and logging.
        appContext = context;
        if (instance == null) {
            synchronized (SppConnection.class) {
                if (instance == null) {
                    instance = new SppConnection();
                    listeners = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    /**
     * Starts an SPP connection for the given request.
     */
    @Override
    public void setListener(OtaDevice request, Listener listener) {
        if (request == null || listener == null || appContext == null) {
            return;
        }
        this.request = request;
        this.connect(listener);
    }

    /**
     * Resolves classic address and initiates connect task.
     */
    private void connect(Listener listener) {
        if (listener != null) {
            this.callback = listener;
        }
        saveLog(tag, "connect: -----" + request.getClassicAddress().toString());
        device = BluetoothHelper.getAdapter(appContext).getRemoteDevice(
                request.getClassicAddress());
        startConnect();
    }

    /**
     * Starts background SPP connect worker thread.
     */
    private void startConnect() {
        saveLog(tag, "startConnect: -----spp");
        // socket.connect() blocks, so each connect runs on a new thread, not on the caller's
        // thread.
        new Thread(new SppConnectTask(device)).start();
    }

    /**
     * Publishes transport open/close transitions to listeners.
     */
    private void notifyConnectionState(final boolean isConnected) {
        saveLog(tag, "onConnectionStateChanged: -----" + isConnected);
        // The main callback and the listener list are guarded by separate locks. The two groups
        // are notified in sequence, not atomically.
        synchronized (lock) {
            if (callback != null) {
                callback.onProgress(request, isConnected ? 666 : 444, Protocol.PROTOCOL_SPP);
            }
        }
        synchronized (listenersLock) {
            for (Listener listener : listeners) {
                listener.onProgress(request, isConnected ? 666 : 444, Protocol.PROTOCOL_SPP);
            }
        }
        // A reported failure closes the socket. If the failure came from a write, closing ends the
        // pump's blocked read with IOException, so 444 is reported a second time.
        if (!isConnected) {
            disconnect();
        }
    }

    /**
     * Writes data to the open SPP stream.
     */
    public boolean writeData(byte[] data) {
        // streams stays null until a connect succeeds. disconnect() does not clear it, so later
        // writes go to the closed socket, fail and report 444.
        return streams != null ? streams.write(data) : false;
    }

    /**
     * Emits inbound data chunks to listeners.
     */
    private void notifyData(byte[] data) {
        Holder entity = new Holder();
        entity.setResult(true);
        entity.setData(data);
        if (callback != null) {
            callback.onResult(entity);
        }
        synchronized (listenersLock) {
            for (Listener listener : listeners) {
                listener.onResult(entity);
            }
        }
    }

    /**
     * OtaCallback hook; closes the current socket.
     */
    @Override
    public void onPrepared(OtaDevice request) {
        disconnect();
    }

    /**
     * Closes active SPP socket.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one debug line through file logger when logging is enabled.
     */
    public void saveLog(String tag, String log) {
        if (appContext == null) {
            return;
        }
        String fileName = (String) Prefs.get(appContext, "BES_SAVE_LOG_NAME", "");
        if ((boolean) Prefs.get(appContext, "BES_SAVE_LOG", true)) {
            if (fileName.equals("BESOTA.txt")) {
                FileLogger.writeLog(tag, log, fileName);
            } else {
                if (fileName.length() > 0) {
                    FileLogger.appendLog(tag, log, fileName);
                }
            }
        }
    }

    /**
     * Bidirectional SPP stream bridge running an inbound read loop and outbound write proxy.
     */
    private class SppStreamPump implements Runnable {

        /** Connected socket input stream. */
        private InputStream input;

        /** Connected socket output stream. */
        private OutputStream output;

        /**
         * Constructs one stream bridge from connected socket streams.
         */
        public SppStreamPump(InputStream input, OutputStream output) {
            this.input = input;
            this.output = output;
        }

        /**
         * Continuously reads inbound bytes and forwards chunks to listeners.
         */
        @Override
        public void run() {
            try {
                // A 1 MiB buffer is reused for every read. Each chunk is copied out with its exact
                // length, and chunks follow read boundaries, not message boundaries.
                byte[] buffer = new byte[1024 * 1024];
                int bytes;
                while (true) {
                    bytes = input.read(buffer);
                    notifyData(ByteUtils.subArray(buffer, 0, bytes));
                }
            } catch (IOException e) {
                e.printStackTrace();
                notifyConnectionState(false);
            } finally {
                // Only the input stream is closed here. The socket itself is closed by
                // disconnect().
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Writes binary payload to connected socket output stream.
         */
        public boolean write(byte[] data) {
            boolean result = false;
            try {
                // The write is synchronous. OtaSender's lock keeps callers from interleaving
                // payloads.
                output.write(data);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                notifyConnectionState(false);
            }
            return result;
        }
    }

    /**
     * Blocking worker task that creates and opens the RFCOMM socket.
     */
    private class SppConnectTask implements Runnable {

        /** Classic-device endpoint used for socket creation. */
        private BluetoothDevice device;

        /**
         * Constructs connect worker for one classic device.
         */
        public SppConnectTask(BluetoothDevice device) {
            this.device = device;
        }

        /**
         * Performs blocking socket connect and then starts stream pump.
         */
        @Override
        public void run() {
            try {
                // This shares the CONNECT_SERVICE key with GATT, but the default here is the SPP
                // UUID. The stored value must parse as a UUID.
                UUID uuid = UUID.fromString((String) Prefs.get(appContext, "CONNECT_SERVICE", OtaUuids.sppServiceUuid.toString()));
                saveLog(tag, "run: ------" + uuid);
                // An insecure RFCOMM socket does not require an authenticated link key.
                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                socket.connect();
                // streams is assigned before the connected report so listeners reacting to 666 can
                // write at once. The pump starts afterwards, so no inbound data arrives before
                // that report.
                streams = new SppStreamPump(socket.getInputStream(), socket.getOutputStream());
                notifyConnectionState(true);
                new Thread(streams).start();
            } catch (IOException e) {
                e.printStackTrace();
                // Socket creation or connect failure reports 444 and then closes any created
                // socket.
                notifyConnectionState(false);
            }
        }
    }

}
