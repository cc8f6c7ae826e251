/*
 * Keeps one shared RFCOMM socket to a device and passes its events to the registered callbacks.
 * connect only starts a thread, and that thread opens the socket, announces the link, reads until
 * the stream ends or fails, and then closes it. write sends on the output stream that the thread
 * publishes. The socket, the stream and the connecting flag change under the object's lock, so a
 * disconnect during opening is seen at the thread's next check. Callbacks run on the reading
 * thread.
 */
package com.draritra.n2.activity.ecs3001t_ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classic SPP (RFCOMM) link to one earbud for the OTA screens and services. connect opens the
 * socket on its own thread; the callbacks hear the link state and every buffer read, on that
 * thread. The link is the same for old and new firmware.
 */
public class ECS3001TSppConnector {
    private static final String TAG = "ECS3001TSppConnector";
    /**
     * The standard Serial Port Profile service class UUID, used to find the RFCOMM channel on the
     * device.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static ECS3001TSppConnector connector;

    /**
     * Copy-on-write, so the reading thread can loop over callbacks while screens add or remove
     * them; addConnectCallback refuses duplicates.
     */
    private final List<ConnectCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile BluetoothSocket socket;
    /**
     * Non-null only from a successful open until close; write treats null as no link.
     */
    private volatile OutputStream outputStream;
    /**
     * True from connect until the socket opens or is closed; it stops a second connect from
     * starting another thread.
     */
    private volatile boolean connecting;

    public static synchronized ECS3001TSppConnector getConnector() {
        if (connector == null) {
            connector = new ECS3001TSppConnector();
        }
        return connector;
    }

    public void addConnectCallback(ConnectCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeConnectCallback(ConnectCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns false when there is no device or a link is already open or opening.
     */
    public synchronized boolean connect(final BluetoothDevice device, boolean isOld) {
        if (device == null || connecting || outputStream != null) {
            return false;
        }
        connecting = true;
        // Opening and reading block, so they run on a thread of their own.
        new Thread(() -> run(device), TAG).start();
        return true;
    }

    private void run(BluetoothDevice device) {
        BluetoothSocket s = null;
        boolean opened = false;
        try {
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            synchronized (this) {
                // If disconnect ran while the socket was being created, connecting is already
                // false and the attempt is dropped.
                if (!connecting) {
                    throw new IOException("disconnected");
                }
                socket = s;
            }
            s.connect();
            InputStream in = s.getInputStream();
            synchronized (this) {
                // close clears socket, so a different value means disconnect ran during
                // s.connect() and the link is given up.
                if (socket != s) {
                    throw new IOException("disconnected");
                }
                outputStream = s.getOutputStream();
                connecting = false;
            }
            opened = true;
            for (ConnectCallback callback : callbacks) {
                callback.onConnectionStateChanged(true);
            }
            byte[] buffer = new byte[1024];
            int n;
            // A count of 0 or less ends the loop, and so does the IOException thrown once the
            // socket is closed.
            while ((n = in.read(buffer)) > 0) {
                // Copied because the next read reuses buffer.
                byte[] data = Arrays.copyOf(buffer, n);
                for (ConnectCallback callback : callbacks) {
                    callback.onReceive(data);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "link ended: " + e.getMessage());
        }
        boolean wasOpen = opened;
        // Runs on every exit path; the disconnected callback fires only if connected was announced
        // first.
        close(s);
        if (wasOpen) {
            for (ConnectCallback callback : callbacks) {
                callback.onConnectionStateChanged(false);
            }
        }
    }

    public boolean write(byte[] data) {
        // Read once into a local because close may null the field between the check and the write.
        OutputStream out = outputStream;
        if (out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }

    public void disconnect() {
        close(socket);
    }

    /**
     * Only the current socket resets the shared fields, so a late close from an older thread
     * cannot clear a newer link; the given socket is closed either way.
     */
    private synchronized void close(BluetoothSocket s) {
        if (socket == s) {
            outputStream = null;
            socket = null;
            connecting = false;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
