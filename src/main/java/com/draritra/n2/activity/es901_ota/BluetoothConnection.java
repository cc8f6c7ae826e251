/*
 * Runs one serial-port (RFCOMM) Bluetooth link to a device, shared through a lazily created
 * singleton. connect() starts a ConnectThread and a five-second TimeoutThread; the timeout closes
 * the socket if connecting stalls. On success the connect thread stores the streams and records
 * the address. It then marks the link connected and starts a ConnectedThread reader, notifies the
 * listener, and sends an initial command frame. The reader splits incoming bytes into frames for
 * listener.onDataReceived. Writes queue through ConnectedThread.send. The socket, streams,
 * connected flag and connectedThread fields are shared by the caller, connect, reader and timeout
 * threads, and closeConnection or disconnect tear them all down.
 */
package com.draritra.n2.activity.es901_ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.utils.FrameBuilder;
import com.priderio.common.AppUtils;
import com.priderio.common.SharedPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothConnection {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static BluetoothConnection instance;
    /**
     * The pending connect timer; startTimeout replaces it and cancelTimeout clears it, so at most
     * one is tracked at a time.
     */
    public TimeoutThread timeoutThread;
    private BeansControl.ConnectListener listener;

    private BluetoothDevice device;

    private ConnectThread connectThread;

    private BluetoothSocket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    //是否连接成功
    private boolean connected = false;
    /**
     * Set only after a successful connect and nulled by both teardown methods, so write() and the
     * reader use it to tell whether this link is still the current one.
     */
    private ConnectedThread connectedThread;

    public static BluetoothConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    /**
     * Returns false only when the adapter is disabled, reporting that through the listener; true
     * only means an attempt started, and success or failure arrives later through the listener.
     */
    public boolean connect(BluetoothAdapter bluetoothAdapter, String mac, BeansControl.ConnectListener connectListener) {
        LogHelper.logDebug("connect - " + mac);

        listener = connectListener;

        if (!bluetoothAdapter.isEnabled()) {

            if (listener != null) {
                listener.onConnectFailed("连接失败:blutooth==null");
            }
            return false;
        }

        // The listener was already replaced above, so tearing down an old link reports
        // onDisconnected for the old device to the new listener.
        if (connected) {
            closeConnection();
        }

        device = bluetoothAdapter.getRemoteDevice(mac);
        startConnectThread();
        return  true;
    }

    /**
     * Any earlier attempt is dropped first, then the timer is armed. When it fires it forgets the
     * connect thread and closes its socket, which makes the blocking connect() throw so
     * ConnectThread reports the failure.
     */
    public void startConnectThread() {
        cancelConnectThread();
        connectThread = new ConnectThread(device);
        connectThread.start();
        startTimeout(new BluetoothConnection.TimeoutThread.TimeoutCallback() {
            public void onTimeout() {
                BluetoothConnection.this.cancelConnectThread();
                if (BluetoothConnection.this.socket != null) {
                    try {
                        BluetoothConnection.this.socket.close();
                        BluetoothConnection.this.socket = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Only interrupts and forgets the thread; the timeout path also closes the socket to stop a
     * pending connect.
     */
    public void cancelConnectThread() {
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }

    }

    /**
     * Same teardown as closeConnection, but without calling listener.onDisconnected.
     */
    public void disconnect() {
        N2Application.getInstance().onVisibilityChanged(false);
        // Nulled first so the reader's error path sees it is no longer current and exits without a
        // second close.
        connectedThread = null;
        // Streams exist only after a successful connect; a close failure is logged and leaves that
        // field set.
        if (connected) {

            connected = false;
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            connected = false;
            LogHelper.logInfo("mIsConnectOK false, normal");

        } else {

            // Not connected: at most a socket from an attempt in progress exists, and closing it
            // aborts that attempt.
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                    LogHelper.logInfo("socket==null");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            connected = false;
        }

        cancelConnectThread();
    }

    /**
     * Always calls listener.onDisconnected, even if no link was ever made. So a failed connect
     * reports onDisconnected before onConnectFailed, and a failed write does the same.
     */
    public void closeConnection() {
        N2Application.getInstance().onVisibilityChanged(false);
        if (listener != null) {
            listener.onDisconnected(device);
        }
        connectedThread = null;

        if (connected) {

            connected = false;
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            connected = false;
            LogHelper.logInfo("mIsConnectOK false, normal");

        } else {

            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            connected = false;
        }

        cancelConnectThread();
    }

    /**
     * With no connected thread, the link is closed instead of sending, so writing before a connect
     * completes triggers onDisconnected. send runs on the caller's thread and blocks it about 400
     * ms per write.
     */
    public void write(byte[] buffer) {
        if (this.connectedThread != null) {
            this.connectedThread.send(buffer);
        } else {
            closeConnection();
        }
    }

    /**
     * Cancelling first keeps only one live timer, so an older timer cannot close a newer attempt's
     * socket.
     */
    public void startTimeout(BluetoothConnection.TimeoutThread.TimeoutCallback callback) {
        cancelTimeout();
        this.timeoutThread = new BluetoothConnection.TimeoutThread(callback);
        this.timeoutThread.start();
    }

    /**
     * Clearing active and the callback before interrupting means the woken thread finds active
     * false and never calls back.
     */
    public void cancelTimeout() {
        if (this.timeoutThread != null) {
            this.timeoutThread.cancel();
            this.timeoutThread.active = false;
            this.timeoutThread.callback = null;
            this.timeoutThread.interrupt();
            this.timeoutThread = null;
        }

    }

    /**
     * Uses the standard Serial Port Profile UUID. Returns null if creation throws;
     * socket.connect() on null then throws, and ConnectThread's generic catch reports the failure.
     */
    private BluetoothSocket createSocket(BluetoothDevice device) {
        // Get a BluetoothSocket to connect with the given BluetoothDevice (serial port profile)
        BluetoothSocket tmp = null;
        try {
            tmp = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (IOException e) {
        }
        return tmp;
    }

    private class ConnectThread extends Thread {
        private BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        public void run() {
            try {
                // Stored in the outer field rather than a local so the timeout callback can close
                // it.
                socket = createSocket(this.device);
                socket.connect();

                // Cancelled as soon as connect() returns, so the five-second timer cannot close a
                // socket that is now live.
                cancelTimeout();
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();

                try {
                    // The address is saved under the account id plus a fixed suffix; any failure
                    // here is swallowed so it cannot abort the connection.
                    SharedPrefs.getInstance().put(N2Application.getInstance(),
                            N2Application.getInstance().getAccountId()+"ble_adress_record",this.device.getAddress());
                }catch (Exception ex){}

                BurnManager.getInstance(N2Application.getInstance()).onBurnResult(AppUtils.normalizeAddress(this.device.getAddress()), this.device.getName(), true, true);
                BluetoothClientControl.saveDeviceInfo();
                // Set before the reader starts and before sending, since send() only writes while
                // connected is true.
                connected = true;
                connectedThread = new ConnectedThread(inputStream, outputStream);
                (new Thread(connectedThread)).start();
                if (listener != null) {
                    listener.onConnected(BluetoothConnection.this.device);
                }


                try {
                    // Waits 400 ms after onConnected before sending the initial ES901 command
                    // frame.
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                write(FrameBuilder.buildCmd77FrameEs901());
            } catch (IOException e) {
                // Also reached when the timeout closed the socket during connect().
                LogHelper.logInfo("createConn \u6b21, exception:" + e.getMessage());
                cancelTimeout();
                closeConnection();

                if (listener != null) {
                    listener.onConnectFailed("连接失败:" + e.getMessage());
                }
            } catch (Exception e) {
                LogHelper.logInfo("createConn \u6b21, exception var4:" + e.getMessage());
                closeConnection();
                cancelTimeout();
                if (listener != null) {
                    listener.onConnectFailed("连接失败:" + e.getMessage());
                }

                LogHelper.logInfo("var4");
            }

            LogHelper.logInfo("createConn \u8fde\u63a5\u5b8c\u6210");
        }
    }

    /**
     * Owns the read loop and a lock-guarded write queue for one live link; a new instance is made
     * for each successful connect.
     */
    private class ConnectedThread implements Runnable {
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final Lock lock = new ReentrantLock();
        private boolean running = true;
        /**
         * Guarded by lock; each send adds one packet and then writes the head of the queue.
         */
        private final List<Packet> pending = new ArrayList();
        /**
         * Leftover bytes not yet forming a full valid frame, carried across reads; only
         * parseFrames on the reader thread touches it.
         */
        private byte[] buffer = null;

        public ConnectedThread(InputStream inputStream, OutputStream outputStream) {
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        public void run() {
            try {
                while (this.running) {
                    try {
                        // A read returns up to 128 bytes, so a frame may span several reads or one
                        // read may hold several frames.
                        byte[] buff = new byte[128];
                        int readcount = this.inputStream.read(buff);
                        if (readcount > 0) {
                            byte[] temp = new byte[readcount];
                            System.arraycopy(buff, 0, temp, 0, readcount);
                            LogHelper.logInfo("当前收到的数据0=>" + ByteUtils.bytesToHex(temp));
                            parseFrames(temp);
                            // The raw chunk goes to the event bus whether or not it parsed into
                            // frames.
                            N2Application.getInstance().getEventBus().dispatch(temp);
                        }
                    } catch (IOException e) {
                        if (this.running) {
                            LogHelper.logInfo("ConnectedT io exec: " + e.getMessage());
                        } else {
                            LogHelper.logInfo("ConnectedT io exec: " + e.getMessage() + "--by user");
                        }

                        // Closes only if this reader is still current; after a teardown nulled
                        // connectedThread, the closed stream's exception just ends the loop.
                        if (BluetoothConnection.this.connectedThread == this) {
                            BluetoothConnection.this.closeConnection();
                        }
                        break;
                    } catch (IndexOutOfBoundsException e) {
                        LogHelper.logInfo("Connected thread ioobe " + e.getMessage());
                        BluetoothConnection.this.closeConnection();
                    } catch (Exception e) {
                        LogHelper.logInfo("Connected thread Except: " + e.getMessage());
                        BluetoothConnection.this.closeConnection();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                BluetoothConnection.this.closeConnection();
            } finally {
                try {
                    if (this.inputStream != null) {
                        this.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * Enqueues under the lock, then writes and removes the head only while connected. It
         * sleeps 400 ms with the lock held, so writes are spaced at least 400 ms apart. If the
         * write throws, removal is skipped and the packet is written first on the next send.
         * Always returns true.
         */
        public boolean send(byte[] bytes) {
            this.lock.lock();
            if (this.pending != null) {
                Packet packet = new Packet();
                packet.data = bytes;
                this.pending.add(packet);
            }
            this.lock.unlock();

            if (this.pending != null) {
                this.lock.lock();
                if (this.pending.size() > 0 && connected) {
                    try {
                        if (this.outputStream != null) {
                            this.outputStream.write(this.pending.get(0).data);
                            this.outputStream.flush();
                            LogHelper.logInfo(toHex(this.pending.get(0).data));
                        } else {
                            closeConnection();
                        }

                        // The head is removed even when outputStream was null and nothing was
                        // written.
                        this.pending.remove(0);
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        closeConnection();
                    }
                }

                this.lock.unlock();
            }

            return true;
        }

        /**
         * A frame starts with two 0x01 bytes, byte 5 holds the payload length, and the total is
         * that plus 9. For example, a 12-byte chunk starting 01 01 with byte 5 = 3 matches 3 + 9 =
         * 12 and is delivered whole.
         */
        private void parseFrames(byte[] temp) {

            if (temp.length > 9 && temp[0] == 1 && temp[1] == 1
                    && (temp[5] & 0xFF) + 9 == temp.length) { // 正常帧
                if (listener != null) {
                    LogHelper.logInfo("正常数据收到的数据" + ByteUtils.bytesToHex(temp));
                    LogHelper.logInfo("正常标志位为：" + (temp[3] & 0xFF));

                    listener.onDataReceived(temp);
                }
            } else { //粘包


                // Anything else is appended to buffer and scanned for checksum-valid frames.
                LogHelper.logInfo("粘包当前收到的数据=>" + ByteUtils.bytesToHex(temp));


                byte[] data = null;
                if (buffer == null) {
                    buffer = new byte[temp.length];

                    System.arraycopy(temp, 0, buffer, 0, temp.length);

                    LogHelper.logInfo("粘包数据，当前数据为null，合并数据=>" + ByteUtils.bytesToHex(temp));
                } else {
                    LogHelper.logInfo("粘包数据，当前数据=>" + ByteUtils.bytesToHex(buffer));
                    LogHelper.logInfo("粘包数据，收到数据=>" + ByteUtils.bytesToHex(temp));

                    byte[] merged = new byte[temp.length + buffer.length];

                    System.arraycopy(buffer, 0, merged, 0, buffer.length);
                    System.arraycopy(temp, 0, merged, buffer.length, temp.length);

                    buffer = new byte[merged.length];
                    System.arraycopy(merged, 0, buffer, 0, buffer.length);

                    LogHelper.logInfo("粘包数据，合并数据=>" + ByteUtils.bytesToHex(buffer));
                }


                LogHelper.logInfo("粘包数据，开始解析数据=>" + ByteUtils.bytesToHex(buffer));
                int index = findPacketStart(buffer);
                while (index != -1) {

                    // Bytes before the found frame are dropped together with it.
                    data = new byte[(buffer[index + 5] & 0xFF) + 9];

                    System.arraycopy(buffer, index, data, 0, data.length);

                    LogHelper.logInfo("粘包数据，解析到的数据=>" + ByteUtils.bytesToHex(data));

                    if (listener != null) {
                        LogHelper.logInfo("粘包数据解析的数据" + ByteUtils.bytesToHex(data));
                        LogHelper.logInfo("粘包标志位为：" + (data[3] & 0xFF));
                        listener.onDataReceived(data);
                    }


                    // Example: a 20-byte buffer with a 12-byte frame at offset 2 keeps the last 6
                    // bytes and scans them again. If no frame is found there, the bytes stay
                    // buffered for the next read.
                    if (buffer.length - index - data.length > 0) {
                        byte[] remaining = new byte[buffer.length - index - data.length];

                        System.arraycopy(buffer, index + data.length, remaining, 0, remaining.length);

                        buffer = new byte[remaining.length];
                        System.arraycopy(remaining, 0, buffer, 0, buffer.length);


                        index = findPacketStart(buffer);
                    } else {
                        buffer = null;
                        index = -1;
                    }
                }
                LogHelper.logInfo("停止解析");
            }
        }

        // Returns the offset of the first complete frame whose checksum matches, or -1
        private int findPacketStart(byte[] temp) {
            int i;
            for (i = 0; i + 9 <= temp.length; i++) {
                // The last check keeps the whole frame inside the array: offset 3 with byte 5 = 2
                // needs 3 + 11 ≤ length.
                if (temp.length > 9 && temp[i] == 1 && temp[i + 1] == 1
                        && i + (temp[i + 5] & 0xFF) + 9 < temp.length + 1) {

                    byte[] header = new byte[8];
                    System.arraycopy(temp, i, header, 0, 8);
                    // The XOR checksum over the first eight frame bytes must equal the byte at
                    // offset 8.
                    if ((ByteUtils.xorChecksum(header, 0, 7) & 0xFF) == (temp[i + 8] & 0xFF)) {
                        return i;
                    }

                }
            }

            return -1;
        }


        /**
         * Lowercase digits used by toHex for logging sent packets.
         */
        private final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        /**
         * Two lowercase characters per byte, high nibble first, so 0x3A gives "3a"; null gives an
         * empty string.
         */
        public String toHex(byte[] bytes) {
            if (bytes == null)
                return "";
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(hexDigits[(b & 0xf0) >>> 4]);
                sb.append(hexDigits[b & 0x0f]);
            }
            return sb.toString();
        }
    }

    /**
     * One-shot timer: sleeps five seconds, then runs its callback unless cancelled.
     */
    public static class TimeoutThread extends Thread {
        private boolean active = true;
        private BluetoothConnection.TimeoutThread.TimeoutCallback callback;

        public TimeoutThread(BluetoothConnection.TimeoutThread.TimeoutCallback callback) {
            this.callback = callback;
        }

        public void cancel() {
            if (this.callback != null) {
                this.callback = null;
            }

        }

        public void run() {
            // An interrupt only cuts the sleep short; the active check below still decides whether
            // to call back.
            if (this.active) {
                try {
                    sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (this.active) {
                // The callback is read into a local once, so it cannot turn null between the check
                // and the call.
                BluetoothConnection.TimeoutThread.TimeoutCallback current = this.callback;
                if (current != null) {
                    current.onTimeout();
                }
            }

        }

        public interface TimeoutCallback {
            void onTimeout();
        }
    }

    /**
     * Holds one queued outgoing write for ConnectedThread.send.
     */
    private static class Packet {
        public byte[] data;

        private Packet() {
        }
    }
}
