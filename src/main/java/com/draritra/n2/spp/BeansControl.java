/*
 * Manages a serial (RFCOMM) Bluetooth link to a device and a framed request/response exchange used
 * to push a firmware file. connect() starts an SppConnectTask on a background thread, which opens
 * the socket, reports to the ConnectListener and then loops, gathering whatever bytes are
 * available into one frame. Each frame goes to the listener, the event bus and handleResponse.
 * send() records the frame as lastSentData and writes it through the task; each write arms a
 * timeout message on the Handler from setHandler, and a reply cancels it. retry() resends
 * lastSentData, and on its third consecutive call reconnects to the stored address instead. The
 * timeout ids, lastSentData, retryCount, transferring and reconnecting are static, so they are
 * shared by every instance and task. Devices of the two product types checked in disconnect,
 * connect and send bypass all of this and go through BluetoothConnection.
 */
package com.draritra.n2.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.draritra.n2.activity.es901_ota.BluetoothConnection;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.FrameBuilder;
import com.priderio.common.AppUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.zalnoria.soundid.sdk.bluetooth.InputStreamMultiplexer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BeansControl {

    /**
     * Gates every call to log(); while false, only the direct Log.d calls in the task produce
     * output.
     */
    private static boolean debugEnabled = false;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private ConnectListener listener;
    private SppConnectTask connectTask;
    /**
     * Set by a 0x71/0x72 reply and cleared by a 0x73 reply. While it is set, writes arm the long
     * extended timeout, and retry() does nothing.
     */
    private static boolean transferring = false;
    public static FrameBuilder.FirmwareFile firmwareFile ;
    /**
     * Static, so a handler set through any instance also receives the timeouts armed by tasks of
     * other instances.
     */
    private static Handler timeoutHandler;
    private static int normalMessageId;
    private static int extendedMessageId;
    /**
     * The last frame passed to send() for non-bypassed devices. Frames written directly by
     * handleResponse do not update it.
     */
    private static byte[] lastSentData;
    /**
     * Counts retry() calls since the last reply. handleResponse resets it only when a handler is
     * set; the reconnect path in retry() also resets it.
     */
    private static int retryCount = 0;
    /**
     * Set by a reconnect from retry() and cleared once that connection has resent lastSentData.
     * While it is set, writes arm no timeout.
     */
    private static boolean reconnecting = false;
    /**
     * Delays are in milliseconds, for Handler.sendEmptyMessageDelayed.
     */
    private static int shortDelay = 1500;
    private static int longDelay = 10000;

    /**
     * The initial task is never executed and has no listener. connect() replaces it, because an
     * AsyncTask can run only once and the first task's status stays PENDING.
     */
    public BeansControl(Context context,ConnectListener connectListener) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectTask = new SppConnectTask();
        this.context = context;
        listener = connectListener;
    }

    public BluetoothSocket getSocket() {
        return connectTask == null ? null : connectTask.socket;
    }

    public InputStreamMultiplexer getMultiplexer() {
        return connectTask == null ? null : connectTask.multiplexer;
    }
    public void setHandler(Handler handler){
        timeoutHandler = handler;
    }

    public void setNormalMessageId(int id) {
        normalMessageId = id;
    }

    public void setExtendedMessageId(int id) {
        extendedMessageId = id;
    }

    /**
     * running is cleared before the stream and socket are closed, so both read loops stop at their
     * next check. Any exception is swallowed. After this, connectTask is null, so send() writes
     * nothing but still returns true while the connection state reports connected.
     */
    public  void disconnect(){
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ES901.getType() ||
            deviceInfo.getProductType() == ProductType.ES901_EQ.getType()) ) {
            log("es901 onDestroy，开始释放资源");
            BluetoothConnection.getInstance().disconnect();
            return;
        }
        try {
            log("onDestroy，开始释放资源");
            if (connectTask != null) {
                connectTask.running = false;
                if (connectTask.inputStream != null) {
                    connectTask.inputStream.close();
                    connectTask.inputStream = null;
                }
                if (connectTask.socket != null) {
                    connectTask.socket.close();
                }
                connectTask.cancel(true);
                connectTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect(String address) {
        log("开始连接-->" + address);
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ES901.getType() ||
                deviceInfo.getProductType() == ProductType.ES901_EQ.getType()) ) {
            BluetoothConnection.getInstance().connect(bluetoothAdapter, address, listener);
            return;
        }
        // A new task is started when there is none, when the current one is not RUNNING, or when
        // it has stopped looping; otherwise the request is only logged. Each start uses a fresh
        // cached thread pool.
        if (null == connectTask || connectTask.getStatus() != AsyncTask.Status.RUNNING || !connectTask.running) {
            connectTask = new SppConnectTask();
            connectTask.listener = listener;
            try {
                connectTask.executeOnExecutor(Executors.newCachedThreadPool(), address);
            }catch (Exception e){
                e.printStackTrace();
                log(String.format("开始连接异常-->%s",e.getMessage() == null ? "msg = null":e.getMessage()));
            }
        } else {
            log("连接中-->有正在连接的任务");
        }
    }
    /**
     * Trace from retryCount 0: the first and second calls resend lastSentData (count 1, then 2);
     * the third call makes it 3 and reconnects instead. Nothing happens during a transfer.
     */
    public void retry() {
        if (transferring) {
            return;
        }
        retryCount++;
        log("重发" + Arrays.toString(lastSentData) + ",重发次数=" + retryCount);
        if (retryCount > 2) {
            // Too many retries: drop the connection and reconnect to the last known address
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(normalMessageId);
            }
            retryCount = 0;
            disconnect();
            // The address the task saved after its last successful connect, keyed by account id;
            // when it is empty, no reconnect is attempted.
            String address = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), N2Application.getInstance().getAccountId()+"ble_adress_record", "");
            if (!TextUtils.isEmpty(address)) {
                // new Handler() binds to the calling thread's Looper, so this path needs a thread
                // that has one. reconnecting is set just before connect so that the new task
                // resends lastSentData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reconnecting = true;
                        connect(address);
                    }
                },1000);
            }

        } else {
            send(lastSentData);
        }
    }
    /**
     * Returns false only when BluetoothClientControl reports no connection. Otherwise it returns
     * true, even with no task or a failed write, because writeData swallows errors.
     */
    public  boolean send(byte[] message) {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (BluetoothClientControl.getConnection() != BluetoothGatt.STATE_CONNECTED)
            return false;
        EventTracker.Companion.getInstance().reportCommandBytes(message);
        if ((deviceInfo != null && deviceInfo.getProductType() == ProductType.ES901.getType()) || (deviceInfo!= null && deviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
                BluetoothConnection.getInstance().write(message);
            return true;
        }
        lastSentData = message;
        if (connectTask != null) {
            connectTask.writeData(message);
        }
        return true;
    }

    private static void log(String msg) {
        if (debugEnabled) {
            Log.d("SAM_SPP_UTILS", msg);
        }
    }

    /**
     * A raw AsyncTask. The Object[] override forwards its first element as the device address to
     * the typed method below.
     */
    private static class SppConnectTask extends AsyncTask {

        boolean running = false;
        ConnectListener listener;
        BluetoothSocket socket;
        InputStream inputStream;
        private BluetoothAdapter adapter ;
        private InputStreamMultiplexer multiplexer;

        BluetoothDevice device;

        public SppConnectTask() {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return doInBackground((String) objects[0]);
        }

        protected Void doInBackground(String... addrs) {
            BluetoothSocket tmpSocket = null;
            log("doInBackground");
            running = true;
            try {
                // The standard Serial Port Profile service UUID, used to open the RFCOMM socket.
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                device = adapter.getRemoteDevice(addrs[0]);
                // The advertised UUIDs are only logged; the socket always uses the fixed UUID
                // above.
                ParcelUuid[] uuids =device.getUuids();
                if (uuids != null) {
                    for (ParcelUuid parcelUuid : uuids) {
                        Log.d("robin","uuid--"+parcelUuid);
                    }
                }
                tmpSocket = device.createRfcommSocketToServiceRecord(uuid);
                socket = tmpSocket;
            } catch (Exception e) {
                listener.onConnectFailed("连接失败:获取Socket失败");
                running = false;
                e.printStackTrace();
                return null;
            }
            if (socket == null) {
                listener.onConnectFailed("连接失败:获取Socket失败");
                running = false;
                return null;
            }
            // Decided before onConnected, which clears the firmware version that the check reads.
            boolean multiplexed = DeviceUtils.isMultiModeModel(N2Application.getInstance().getDeviceInfo()) || DeviceUtils.isFirmwareNewEnough(N2Application.getInstance().getDeviceInfo());
            try {
                socket.connect();
                log("连接成功");
                listener.onConnected(device);
                // Records the successful connection under an MD5 of the device address.
                BurnManager.getInstance(N2Application.getInstance()).onBurnResult(AppUtils.md5(device.getAddress()), device.getName(), true, true);
                try {
                    SharedPrefs.getInstance().put(N2Application.getInstance(), N2Application.getInstance().getAccountId()+"ble_adress_record", device.getAddress());
                }catch (Exception e){

                }
                BluetoothClientControl.saveDeviceInfo();
                // After a reconnect, the pending frame is resent. writeData arms no timeout here
                // because reconnecting is cleared only afterwards.
                if (reconnecting){
                    if (lastSentData != null){
                        writeData(lastSentData);
                    }
                    reconnecting = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("连接失败:" + e.getMessage());
                listener.onConnectFailed("连接失败:" + e.getMessage());
                running = false;
                this.cancel(true);
                return null;
            }
            // Accumulates the chunks of one frame and is reset after each frame is handled.
            byte[] byteBuffer = {};
            try {
                if (multiplexed) {
                    multiplexer = new InputStreamMultiplexer(socket.getInputStream());
                    inputStream = multiplexer.createStream();
                } else {
                    inputStream = socket.getInputStream();
                        }
                while (running) {
                    log("looping");
                    byte[] buffer = new byte[256];
                    // Read until no more bytes are immediately available, appending each chunk
                    while (running) {
                        try {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead > 0) {
                                // Grows the frame: with 4 bytes held and 6 bytes read, merged is
                                // 10 long, and the new bytes are copied in at index 4.
                                byte[] merged = Arrays.copyOf(byteBuffer, byteBuffer.length + bytesRead);
                                System.arraycopy(buffer, 0, merged, byteBuffer.length, bytesRead);
                                byteBuffer = merged;
                            }
                            if (inputStream.available() == 0) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onConnectFailed("接收数据单次失败：" + e.getMessage());
                            running = false;
                            this.cancel(true);
                            break;
                        }
                    }
                    try {
                        log("isRunning=" + running);
                        // Frames of 3 bytes or fewer are discarded, since byte 3 is read as the
                        // command code.
                        if (byteBuffer.length > 3) {
                            log("当前收到的数据=>" + ByteUtils.bytesToHex(byteBuffer));
                            log("标志位为：" + Integer.toHexString(byteBuffer[3] & 0xff));
                            listener.onDataReceived(byteBuffer);
                            N2Application.getInstance().getEventBus().dispatch(byteBuffer);
                            handleResponse(byteBuffer);
                        }
                        byteBuffer = new byte[]{};
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onConnectFailed("数据出错：" + e.getMessage());
                        running = false;
                        this.cancel(true);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onConnectFailed("接收数据失败：" + e.getMessage());
                running = false;
                this.cancel(true);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            try {
                log("AsyncTask 开始释放资源");
                running = false;
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                running = false;
            }
        }

        /**
         * The timeout is armed before the write, so a fast reply handled on the reader thread
         * finds the message already queued and removes it. The write runs on the calling thread,
         * and any error, including a null socket, is only logged.
         */
        void writeData(byte[] data) {
            if (timeoutHandler != null && !reconnecting) {
                if (transferring) {
                    timeoutHandler.sendEmptyMessageDelayed(extendedMessageId, longDelay);
                } else {
                    timeoutHandler.sendEmptyMessageDelayed(normalMessageId, shortDelay);
                }
            }
            try {
                socket.getOutputStream().write(data);
                listener.onDataSent(data);
                log("发送：" + ByteUtils.bytesToHex(data));
            } catch (Exception e) {
                e.printStackTrace();
                log(String.format("send error：%s",e.getMessage()) == null ? "send error":e.getMessage());
            }
        }

        /**
         * Any frame longer than 3 bytes cancels the normal timeout and resets retryCount, whatever
         * it contains. Frames whose byte 0 is 0x01 are then dispatched on byte 3, with byte 9 as
         * the status.
         */
        void handleResponse(byte[] buffer) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(normalMessageId);
                retryCount = 0;
            }

            if ((buffer[0] & 0xff) == 0x01) {
                switch (buffer[3]) {
                    case 0x72:
                    case 0x71:
                    {
                        // From here on, frames shorter than 10 bytes change nothing. transferring
                        // becomes true before the status is checked.
                        if (buffer.length < 10) break;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeMessages(extendedMessageId);
                        }
                        transferring = true;
                        if ((buffer[9] & 0xff) == 1) {
                            if (buffer.length < 15) break;
                            // With status 1, bytes 10–11 give a big-endian offset and bytes 12–14
                            // a length. For example, 00 00 | 00 10 00 gives offset 0 and length
                            // 4096; if FrameBuilder.FirmwareFile.length is 4096, the CRC data
                            // frame is sent, and otherwise that chunk of the file.
                            byte[] offset = new byte[2];
                            byte[] length = new byte[3];
                            System.arraycopy(buffer, 10, offset, 0, 2);
                            System.arraycopy(buffer, 12, length, 0, 3);
                            if(firmwareFile == null) break;
                            if(ByteUtils.bytesToInt(offset)==0 && ByteUtils.bytesToInt(length) == FrameBuilder.FirmwareFile.length){
                                writeData(FrameBuilder.buildDataFrame(FrameBuilder.FirmwareFile.crc));
                            }else {
                                writeData(FrameBuilder.buildChunkFrame(FrameBuilder.FirmwareFile.data, FrameBuilder.FirmwareFile.length, offset, length));
                            }
                        } else {
                            // Status 0 re-arms the extended timeout using the short delay; other
                            // statuses arm nothing.
                            if ((buffer[9] & 0xff) == 0 && timeoutHandler != null) {
                                timeoutHandler.sendEmptyMessageDelayed(extendedMessageId, shortDelay);
                            }
                        }
                        break;
                    }
                    // The end-of-transfer reply. Status 1 broadcasts progress 50 locally; any
                    // other status arms the extended timeout.
                    case 0x73:
                        if (buffer.length < 10) break;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeMessages(extendedMessageId);
                        }
                        transferring = false;
                        if ((buffer[9] & 0xff) == 1) {
                            log("文件传输成功！");
                            Intent intent = new Intent("action.ehs6001t.spp.trans.progress");
                            intent.putExtra("progress",50);
                            N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
                        } else {
                            if (timeoutHandler != null) {
                                timeoutHandler.sendEmptyMessageDelayed(extendedMessageId, shortDelay);
                            }
                        }
                        break;
                    default:
                }
            }
        }

    }

    /**
     * Task events (onConnected, onDataReceived, onConnectFailed) arrive on the background thread,
     * and onConnectFailed also reports read errors after connecting. onDataSent arrives on
     * whichever thread wrote.
     */
    public interface ConnectListener {

        void onConnected(BluetoothDevice device);
        void onDisconnected(BluetoothDevice device);
        void onDataReceived(byte[] bytes);
        void onConnectFailed(String message);
        void onDataSent(byte[] bytes);

    }
    /**
     * Must run before sendEncrypted, which returns false while firmwareFile is null.
     */
    public void startProtocol(String file) {
        firmwareFile = new FrameBuilder.FirmwareFile();
        firmwareFile.load(file);
    }

    /**
     * Sends a start frame carrying the file length. The 0x71/0x72 replies to it drive the chunk
     * exchange in handleResponse.
     */
    public boolean sendEncrypted(byte[] authId, byte[] randomNumber, boolean b) {
        if (firmwareFile == null)
            return false;
        return send(FrameBuilder.buildStartFrame(firmwareFile.length, authId, randomNumber, b));
    }
}
