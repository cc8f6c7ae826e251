/*
 * Runs a Bluetooth LE GATT link to one device, whose address comes from the link config, and sends
 * every GATT request through a queue that handles one task at a time. Public calls such as open,
 * connect, close and write only queue a GattOperation. runNextTask polls the queue, and execTask
 * issues the matching BluetoothGatt call and arms a timeout for that task. The next task starts
 * when the matching gattCallback method posts runNextTask to the main thread, when a request with
 * no callback posts it itself, or when the timeout fires. A failed task is retried up to its retry
 * limit, then reported through GattCallbackDispatcher, and closeGatt drops the handle and empties
 * the queue. A separate LE scan, started by startCheckConnectable and bounded by a timer, reports
 * when the target device is seen. The queue, currentTask, the task timers and the scan flag are
 * changed under lock.
 */
package com.lorvevel.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorvevel.host.constant.GattUuids;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.link.ConnectionBase;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GattConnection extends ConnectionBase {
    /**
     * Registers a listener under a tag with the dispatcher. Every event this class reports,
     * including errors, goes out through that dispatcher.
     */
    public void setListener(String tag, GattCallback callback) {
        eventHandler.addCallback(tag, callback);
    }

    /**
     * Guards the queue, currentTask, the timers and the scanning flag. It is a different monitor
     * from the one used by the synchronized gattCallback methods, which lock the callback object,
     * and from the synchronized public methods, which lock this instance.
     */
    private Object lock = new Object();
    /**
     * Set true only by onConnectionStateChange when it sees STATE_CONNECTED with success, and set
     * false on disconnect or any failed state change. Every public request except open checks it
     * before queueing.
     */
    volatile boolean connected = false;
    volatile boolean scanning = false;
    BluetoothAdapter adapter;
    /**
     * Main-looper handler. Callbacks that run on binder threads post runNextTask here, so the next
     * request is issued only after the current callback has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GattCallbackDispatcher eventHandler = new GattCallbackDispatcher();
    private ConcurrentLinkedQueue<GattOperation> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * The task now in flight. Null means idle, and idle is the only state in which enqueueTask
     * starts work directly.
     */
    private GattOperation currentTask  = null;
    /**
     * A fresh timer is armed for each execTask attempt. It fires TaskTimeoutTask after the
     * operation's getTimeoutMillis().
     */
    private Timer taskTimer = null;
    private TimerTask taskTimerTask = null;

    private Timer scanTimer = null;
    private TimerTask scanTimerTask = null;
    /**
     * 240000 ms bounds one scan to four minutes before ScanTimeoutTask stops it.
     */
    private int scanTimeoutMs = 240000;
    /**
     * Delay between a scan match and the dispatchStatus call that reports it.
     */
    private int notifyDelayMs = 2000;

    /**
     * Both characteristics are set by GattInitThread after service discovery and stay null until
     * then. write() sends through txCharacteristic, so it depends on a finished connect()
     * sequence.
     */
    BluetoothGattCharacteristic txCharacteristic = null;
    BluetoothGattCharacteristic rxCharacteristic = null;

    Context context;
    BluetoothManager bluetoothManager;

    /**
     * Set by open(). The other public methods read getName() from it, so open() must run before
     * them.
     */
    GattLinkConfig linkParam;
    /**
     * Created by connectGatt and set to null by closeGatt. A null handle means no link object
     * exists.
     */
    BluetoothGatt gatt;

    public GattConnection(Context context) {
        this.context = context;
        // The BluetoothManager is looked up once here. The adapter itself is fetched later, in
        // open().
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Triggers the {@code BluetoothGattCallback#onConnectionStateChange(BluetoothGatt, int, int)}
     * callback if the connection could be established successfully.
     * <p>
     * The connection result is reported asynchronously through the callback.
     */

    @Override
    public int open(LinkConfig config) {
        logger.d("LorvevelGATT", "open()");
        // Returns 3001 for a null config, for a missing adapter or address, and for an unknown
        // device. It returns 3003 if the link is already up.
        if (config == null) {
            logger.e("LorvevelGATT", "linkParam is invalid");
            return 3001;
        }
        // The config must be a GattLinkConfig; any other LinkConfig subtype throws
        // ClassCastException here.
        linkParam = (GattLinkConfig) config;

        adapter = BluetoothAdapter.getDefaultAdapter();
        // getName() holds the device address; it is passed to getRemoteDevice and compared against
        // device addresses in every callback.
        String address = linkParam.getName();

        if (adapter == null || address == null) {
            logger.e("LorvevelGATT", "BluetoothAdapter not initialized or invalid parameter.");
            return 3001;
        }

        // A handle left over from a link that is not connected is closed first. That also clears
        // currentTask and the queue, so the CONNECT below starts at once.
        if (gatt != null) {
            if (!isConnected()) {
                closeGatt();
            }
            else {
                logger.d("LorvevelGATT", address + " is already connected!");
                return 3003;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            logger.e("LorvevelGATT", "Device not found.  Unable to connect.");
            return 3001;
        }
        // CONNECT gets a 10000 ms timeout. If no state callback arrives within 10 s,
        // TaskTimeoutTask reports 3001 and closes the handle.
        GattOperation op = GattOperation.connect(remoteDevice);
        op.setTimeoutMillis(10000);
        enqueueTask(op);

        // 0 only means the CONNECT is queued. The outcome arrives later as dispatchConnected, or
        // as an error report.
        return 0;
    }

    @Override
    public int connect() {
        logger.d("LorvevelGATT", "init()");
        // Requires the link opened by open() to be up. The queue runs DISCOVER_SERVICES, then an
        // optional SET_CONNECTION_PRIORITY, then SET_MTU, then INITIALIZE_TXRX, so the
        // characteristic search runs only after discovery has finished.
        if (!isConnected()) {
            logger.d("LorvevelGATT", linkParam.getName() + " is not connected!");
            return 3002;
        }

        discoverServices();

        // Only API 22 and above request priority and MTU. The priority value is getWriteType(),
        // used only when it is above zero.
        if (Build.VERSION.SDK_INT > 21) {
            if (linkParam.getWriteType() > 0) {
                setConnectionPriority(linkParam.getWriteType());
            }

            setMtu(linkParam.getMtu());
        }
        enqueueTask(GattOperation.initializeTxRx(gatt, linkParam));
        return 0;
    }

    @Override
    public int close() {
        logger.d("LorvevelGATT", "close()");
        if (!isConnected()) {
            logger.d("LorvevelGATT", linkParam.getName() + " is not connected!");
            return 3002;
        }

        // Only queues DISCONNECT. The teardown happens when onConnectionStateChange sees
        // STATE_DISCONNECTED and calls closeGatt.
        enqueueTask(GattOperation.disconnect(gatt));
        return 0;
    }

    @Override
    public void destroy() {
        logger.d("LorvevelGATT", "destroy()");
        // Clears the registered callbacks first, then stops any scan, then queues the disconnect.
        // close() returns 3002 without queueing when the link is down.
        eventHandler.clearCallbacks();
        stopCheckConnectable();
        close();
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public int write(byte[] data) {
        return writeCharacteristic(txCharacteristic, data);
    }

    @Override
    public void startCheckConnectable() {
        synchronized (lock) {
            // A call made while a scan is pending or running does nothing.
            if (scanning == false) {
                scanning = true;

                logger.d("LorvevelGATT", "TIMEOUT_MS_OF_BLE_SCAN = " + scanTimeoutMs);
                // The scan starts 100 ms later on the main thread. Re-checking scanning inside the
                // runnable lets a stopCheckConnectable call made within those 100 ms cancel the
                // start.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (!scanning) {
                                return;
                            }
                            logger.d("LorvevelGATT", "startLeScan");
                            try {
                                adapter.startLeScan(leScanCallback);
                                // Each scan gets its own Timer. ScanTimeoutTask stops the scan
                                // after scanTimeoutMs unless a match stops it first.
                                scanTimer = new Timer();
                                scanTimerTask = new ScanTimeoutTask();
                                scanTimer.schedule(scanTimerTask, scanTimeoutMs);
                                // Listeners are told through dispatchTxRxReady once startLeScan
                                // has been issued.
                                eventHandler.dispatchTxRxReady();
                            } catch (Exception e) {
                                // If startLeScan throws, scanning stays true, so later
                                // startCheckConnectable calls do nothing until
                                // stopCheckConnectable resets the flag.
                                logger.e(e);
                            }
                        }

                    }
                }, 100);
            }
        }
    }

    @Override
    public void stopCheckConnectable() {
        synchronized (lock) {
            try {
                // The flag is cleared before the scan stops, so a start runnable that is still
                // pending returns without scanning.
                if (scanning == true) {
                    logger.d("LorvevelGATT", "stopLeScan");
                    scanning = false;
                    if (scanTimer != null) {
                        scanTimer.cancel();
                        scanTimer = null;
                    }

                    if (scanTimerTask != null) {
                        scanTimerTask.cancel();
                        scanTimerTask = null;
                    }

                    adapter.stopLeScan(leScanCallback);
                }
            } catch (Exception e) {
                logger.e(e);
            }

        }
    }

    /**
     * Locks this instance, not lock. Returns false without queueing when the link is down. The
     * request itself completes in onMtuChanged.
     */
    public synchronized boolean setMtu(int newMtu) {
        logger.d("LorvevelGATT", "setMtu(), mtu= " + newMtu);
        if (!isConnected()) {
            logger.e("LorvevelGATT", linkParam.getName() + " is not connected!");
            return false;
        }
        enqueueTask(GattOperation.setMtu(gatt, newMtu));

        return true;
    }
    public synchronized boolean setConnectionPriority(int priority) {
        logger.d("LorvevelGATT", "setConnectionPriority(), priority= " + priority);
        if (!isConnected()) {
            logger.e("LorvevelGATT", linkParam.getName() + " is not connected!");
            return false;
        }
        // This task moves the queue on by itself, because doSetConnectionPriority posts
        // runNextTask.
        enqueueTask(GattOperation.setConnectionPriority(gatt, priority));

        return true;
    }
    public synchronized boolean discoverServices() {
        logger.d("LorvevelGATT", "discoverServices()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", linkParam.getName() + " is not connected!");
            return false;
        }
        // Completes in onServicesDiscovered, which advances the queue only while DISCOVER_SERVICES
        // is in flight.
        enqueueTask(GattOperation.discoverServices(gatt));

        return true;
    }
    public synchronized int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        logger.d("LorvevelGATT", "writeCharacteristic()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", linkParam.getName() + " is not connected!");
            // Returns 3002 when the link is down. 0 means queued; the write's outcome arrives in
            // onCharacteristicWrite.
            return 3002;
        }
        enqueueTask(GattOperation.writeCharacteristic(gatt, characteristic, data));

        return 0;
    }

    private void enqueueTask(GattOperation op) {
        synchronized (lock) {
            taskQueue.offer(op);
            // If a task is in flight, the new one waits. It is picked up when that task's
            // completion posts runNextTask or its timeout fires.
            if (currentTask == null) {
                runNextTask();
            }
        }
    }

    private void runNextTask() {
        logger.d("LorvevelGATT", "runNextTask()");
        synchronized (lock) {
            // Cancelling the previous task's timer keeps a stale timeout from firing against the
            // task started next.
            if (taskTimer != null) {
                taskTimer.cancel();
                taskTimer = null;
            }
            if (taskTimerTask != null) {
                taskTimerTask.cancel();
                taskTimerTask = null;
            }

            GattOperation op = taskQueue.poll();
            // currentTask is set even when the poll returns null, which marks the queue idle for
            // enqueueTask.
            currentTask = op;
            if (op == null) {
                logger.d("LorvevelGATT", "TaskQueue is empty!");
                return;
            }

            // execTask may clear currentTask on failure, so the polled task is used here
            if (!execTask(op)){
                // Here currentTask stays set and the timer armed in execTask keeps running, unless
                // the exception path already closed the handle. The queue then moves on only when
                // TaskTimeoutTask fires.
                logger.e("LorvevelGATT", "Failed in execTask: " + op.getType().name());

                eventHandler.dispatchCharacteristicWritten(gatt, op.getType().toString(), -1);
            }
        }
    }

    private boolean retryCurrentTask() {
        synchronized (lock) {
            // Gives up when nothing is in flight or the retry count has reached the limit. With
            // getMaxRetries() of 2, the count goes 0→1→2 across two re-executions, and the third
            // failure returns false.
            if (currentTask == null ||
                currentTask.getRetryCount() == currentTask.getMaxRetries()) {

                // Timers are cancelled when giving up, so no timeout fires for the abandoned task
                // while the caller reports the error and closes the handle.
                if (taskTimer != null) {
                    taskTimer.cancel();
                    taskTimer = null;
                }
                if (taskTimerTask != null) {
                    taskTimerTask.cancel();
                    taskTimerTask = null;
                }

                return false;
            }
            else {
                currentTask.setRetryCount(currentTask.getRetryCount() + 1);
                logger.d("LorvevelGATT", currentTask.getType().name() + " retry count= " + currentTask.getRetryCount());
                // Re-execution re-arms the timer, so each attempt gets the full timeout again.
                return execTask(currentTask);
            }
        }
    }

    private boolean execTask(GattOperation op) {
        boolean ret = false;
        try {
            logger.d("LorvevelGATT", "execTask: " + op.getType().name());
            // The old timer is cancelled before the new one is armed, so the timeout counts from
            // this attempt. Both run with lock held, since both callers hold it.
            if (taskTimer != null) {
                taskTimer.cancel();
                taskTimer = null;
            }
            if (taskTimerTask != null) {
                taskTimerTask.cancel();
                taskTimerTask = null;
            }
            taskTimer = new Timer();
            taskTimerTask = new TaskTimeoutTask();
            taskTimer.schedule(taskTimerTask, op.getTimeoutMillis());

            switch (op.getType()){
                case CONNECT:
                    // Success only means connectGatt returned a handle; the connection result
                    // comes later through onConnectionStateChange.
                    if (connectGatt(op.getConnectOp()) == 0) {
                        ret = true;
                    }
                    break;
                case INITIALIZE_TXRX:
                    // initTxRx returns 0 in both branches; the real outcome comes from
                    // GattInitThread and then onDescriptorWrite.
                    if (initTxRx(op.getGatt(), op.getInitTxRxConfig()) == 0) {
                        ret = true;
                    }
                    break;
                case DISCONNECT:
                    // The result of the disconnect arrives through onConnectionStateChange.
                    if (disconnectGatt(op.getGatt()) == 0) {
                        ret = true;
                    }
                    break;
                case DISCOVER_SERVICES:
                    if (doDiscoverServices() == 0) {
                        ret = true;
                    }
                    break;
                case SET_MTU:
                    ret = doSetMtu(op.getMtuOp());
                    break;
                case SET_CONNECTION_PRIORITY:
                    ret = doSetConnectionPriority(op.getConnectionPriorityOp());
                    break;
                case SET_NOTIFICATION:
                    ret = doSetNotification(op.getSetNotificationOp());
                    break;
                case WRITE_CHARACTERISTIC:
                    ret = doWriteCharacteristic(op.getWriteCharacteristicOp());
                    break;
                case READ_CHARACTERISTIC:
                    ret = doReadCharacteristic(op.getReadCharacteristicOp());
                    break;
                case WRITE_DESCRIPTOR:
                    ret = doWriteDescriptor(op.getWriteDescriptorOp());
                    break;
            }
        } catch (Exception e) {
            // Any exception is reported as 3021 through dispatchCharacteristicRead with the task
            // type name. closeGatt then drops the handle, currentTask and every queued request.
            logger.e(e);
            eventHandler.dispatchCharacteristicRead(gatt, op.getType().name(), 3021);
            closeGatt();
        }

        return ret;
    }

    private int connectGatt(ConnectOp op) {
        logger.d("LorvevelGATT", "Trying to connect gatt: " + op.getDevice().getAddress());
        // Stops any scan before connecting.
        stopCheckConnectable();
        // The old handle is closed before the field is replaced.
        if (gatt != null) {
            gatt.close();
        }
        // The overload that takes a transport exists from API 23 (M); earlier versions use the
        // default transport. autoConnect is false, so this is a direct connection attempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            gatt = op.getDevice().connectGatt(context, false, gattCallback);
        }
        else {
            gatt = op.getDevice().connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        if (gatt == null) {
            logger.e("LorvevelGATT", "connectGatt return null");
            return 3001;
        }

        return 0;
    }

    private int initTxRx(BluetoothGatt gatt, GattLinkConfig config) {
        logger.d("LorvevelGATT", "doInitializeTxRx()");
        if (gatt != null) {
            logger.d("LorvevelGATT", "BDA: " + gatt.getDevice().getAddress());

            // Discovery already ran earlier in the queue, so the service list is populated. The
            // list comes from the field this.gatt, while the null check is made on the task's
            // handle.
            new GattInitThread(this.gatt.getServices()).start();

        }
        return 0;
    }

    private int disconnectGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            logger.d("LorvevelGATT", "Trying to disconnect gatt: " + gatt.getDevice().getAddress());
            // Returns 0 even when the handle is null.
            gatt.disconnect();
        }
        return 0;
    }

    private void closeGatt() {
        logger.d("LorvevelGATT", "closeGatt()");
        synchronized (lock) {
            // Cancels the task timer, disconnects and closes the handle, then resets currentTask
            // and the queue. Queued requests are dropped without a report of their own.
            if (taskTimer != null) {
                taskTimer.cancel();
                taskTimer = null;
            }
            if (taskTimerTask != null) {
                taskTimerTask.cancel();
                taskTimerTask = null;
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            currentTask = null;
            taskQueue.clear();
        }
    }
    private int doDiscoverServices() {
        logger.d("LorvevelGATT", "doDiscoverServices()");
        if (gatt == null) {
            logger.e("LorvevelGATT", "gatt is null");
            return 3002;
        }

        if (!isConnected()) {
            logger.e("LorvevelGATT", "gatt is not connected");
            return 3002;
        }

        logger.d("LorvevelGATT", "discoverServices: " + gatt.getDevice().getAddress());

        // discoverServices returning false maps to 3011; the list of services arrives through
        // onServicesDiscovered.
        final boolean result = gatt.discoverServices();

        return result?0:3011;
    }

    private boolean doSetMtu(MtuOp mtuOp) {
        logger.d("LorvevelGATT", "doSetMTU()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }
        // requestMtu exists from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            logger.e("LorvevelGATT", "requestMtu is only supported after the Android version-LOLLIPOP");
            return false;
        }

        // The return value of requestMtu is ignored and true is returned; the task finishes in
        // onMtuChanged or on timeout.
        gatt.requestMtu(mtuOp.getMtu());
        return true;
    }
    private boolean doSetConnectionPriority(ConnectionPriorityOp op) {
        logger.d("LorvevelGATT", "doSetConnectionPriority()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            logger.e("LorvevelGATT", "requestConnectionPriority is only supported after the Android version-LOLLIPOP");
            return false;
        }

        // gattCallback has no handler for a finished priority request, so the queue is advanced
        // right away through the main-thread handler.
        gatt.requestConnectionPriority(op.getPriority());
        handler.post(new Runnable() {
            @Override
            public void run() {
                runNextTask();
            }
        });
        return true;
    }

    private boolean doSetNotification(SetNotificationOp setNtfOp) {
        logger.d("LorvevelGATT", "doSetNotification()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }
        // Enables the notification locally first, then writes the client configuration descriptor
        // on the device.
        if (!gatt.setCharacteristicNotification(setNtfOp.getCharacteristic(), setNtfOp.isEnable())) {
            logger.e("LorvevelGATT", "setCharacteristicNotification return false");
            return false;
        }

        // The descriptor is looked up by the CLIENT_CHARACTERISTIC_CONFIG UUID and is null when
        // the characteristic lacks it.
        final BluetoothGattDescriptor cccd = setNtfOp.getCharacteristic().getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
        if (cccd == null) {
            logger.e("LorvevelGATT", "getDescriptor return null");
            return false;
        }

        cccd.setValue(setNtfOp.isEnable() ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        final BluetoothGattCharacteristic characteristicToSetNtf = cccd.getCharacteristic();
        // The write type is saved and forced to WRITE_TYPE_DEFAULT for the descriptor write. It is
        // restored only when writeDescriptor returns true; on false the characteristic keeps the
        // default type.
        final int writeType = characteristicToSetNtf.getWriteType();

        characteristicToSetNtf.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        if (!gatt.writeDescriptor(cccd)) {
            logger.e("LorvevelGATT", "writeDescriptor return false");
            return false;
        }
        else {
            characteristicToSetNtf.setWriteType(writeType);

            return true;
        }
    }

    private boolean doWriteCharacteristic(WriteCharacteristicOp writeChrOp) {
        logger.d("LorvevelGATT", "doWriteCharacteristic()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }

        BluetoothGattCharacteristic charc = writeChrOp.getCharacteristic();
        // setValue returning false ends the task here with a false result.
        if (!charc.setValue(writeChrOp.getData())) {
            logger.e("LorvevelGATT", "characteristic.setValue return false");
            return false;
        }
        logger.d("LorvevelGATT", "data= " + HexUtils.bytesToHex(writeChrOp.getData()));

        // The boolean from writeCharacteristic becomes the task result; the completion arrives in
        // onCharacteristicWrite.
        return gatt.writeCharacteristic(charc);
    }

    private boolean doReadCharacteristic(ReadCharacteristicOp readChrOp) {
        logger.d("LorvevelGATT", "doReadCharacteristic()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }

        BluetoothGattCharacteristic chr = readChrOp.getCharacteristic();
        // Only the start of the read is checked here; onCharacteristicRead moves the queue on.
        return gatt.readCharacteristic(chr);
    }

    private boolean doWriteDescriptor(WriteDescriptorOp writeDesOp) {
        logger.d("LorvevelGATT", "doWriteDescriptor()");
        if (!isConnected()) {
            logger.e("LorvevelGATT", "GATT is not connected");
            return false;
        }

        // The descriptor is looked up by the op's UUID on the op's characteristic.
        final BluetoothGattDescriptor desc = writeDesOp.getCharacteristic().getDescriptor(writeDesOp.getDescriptorUuid());
        if (desc == null) {
            logger.e("LorvevelGATT", "getDescriptor return null");
            return false;
        }

        desc.setValue(writeDesOp.getData());
        final BluetoothGattCharacteristic characteristicToSetNtf = desc.getCharacteristic();
        final int writeType = characteristicToSetNtf.getWriteType();

        // Same temporary switch to WRITE_TYPE_DEFAULT as in doSetNotification, with the saved type
        // restored only when the descriptor write is accepted.
        characteristicToSetNtf.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        if (!gatt.writeDescriptor(desc)) {
            logger.e("LorvevelGATT", "writeDescriptor return false");
            return false;
        }
        else {
            characteristicToSetNtf.setWriteType(writeType);
            // Right after the descriptor write is accepted, the characteristic is written with
            // whatever value it holds, and that call's boolean becomes the task result.
            return gatt.writeCharacteristic(writeDesOp.getCharacteristic());
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Starts at STATE_DISCONNECTED, so the first STATE_CONNECTED passes the duplicate check
        // below.
        private int lastState = BluetoothProfile.STATE_DISCONNECTED;
        @Override
        public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            String bda = gatt.getDevice().getAddress();
            // Events from any address other than the configured one are ignored; the compare
            // ignores case.
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                logger.d("LorvevelGATT", "skip! target BDA: " + linkParam.getName());
                return;
            }

            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + "): onConnectionStateChange, status = " + status + ", newState = " + newState);

            // status is not GATT_SUCCESS, retry connection again
            if (status != BluetoothGatt.GATT_SUCCESS) {
                logger.d("LorvevelGATT", "status is not GATT_SUCCESS");
                // The failed state is recorded, so the duplicate check compares later events
                // against it.
                lastState = newState;
                connected = false;
                // Re-executes the task in flight. For CONNECT, connectGatt closes the old handle
                // and opens a new one.
                if (retryCurrentTask() == false) {
                    logger.d("LorvevelGATT", "failed to retry");
                    if (currentTask != null) {
                        // The GATT status is reported through dispatchCharacteristicRead with the
                        // task type name. closeGatt then empties the queue.
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }

                    closeGatt();

                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        eventHandler.dispatchDisconnected(gatt);
                    }
                }
                else {
                    logger.d("LorvevelGATT", "retry");
                }

                return;
            }

            // A successful callback that repeats the last state is dropped.
            if(lastState == newState) {
                logger.d("LorvevelGATT", "currentState == newState");
                return;
            }
            lastState = newState;

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                logger.d("LorvevelGATT", "new State is STATE_CONNECTED");
                // connected is set before dispatching, so listeners that call isConnected() see
                // true.
                connected = true;
                eventHandler.dispatchConnected(gatt);

                // The queue advances only if a task is in flight, normally the CONNECT.
                if (currentTask != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            runNextTask();
                        }
                    });
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                logger.d("LorvevelGATT", "new State is STATE_DISCONNECTED");
                connected = false;

                // Every queued request is dropped before listeners hear of the disconnect.
                closeGatt();
                eventHandler.dispatchDisconnected(gatt);
            }
        }

        @Override
        public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + "): onServicesDiscovered, status = " + status);

            // A failed discovery is retried. If retrying fails, the status is reported and the
            // handle is closed.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (retryCurrentTask() == false) {
                    if (currentTask != null) {
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }
                    closeGatt();
                }
                return;
            }

            // A successful discovery is reported through dispatchMtuChanged with the status.
            eventHandler.dispatchMtuChanged(gatt, status);

            // The queue advances only when DISCOVER_SERVICES is in flight, so a stray callback
            // cannot skip another task.
            if (currentTask != null && currentTask.getType() == GattOperation.OperationType.DISCOVER_SERVICES) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
            }
        }

        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + ")" + ": onCharacteristicChanged, characteristic UUID = " + characteristic.getUuid().toString());
            logger.d("LorvevelGATT", "data: " + HexUtils.bytesToHex(characteristic.getValue()));

            // Notifications go straight to listeners and are not tied to the task queue.
            eventHandler.dispatchCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public synchronized void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + ")" + ": onMtuChanged, status = " + status + ", mtu = " + mtu);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (retryCurrentTask() == false) {
                    if (currentTask != null) {
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }
                    closeGatt();
                }
                return;
            }

            // The negotiated MTU is passed on through dispatchRssiRead.
            eventHandler.dispatchRssiRead(gatt, mtu, status);

            if (currentTask != null && currentTask.getType() == GattOperation.OperationType.SET_MTU) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
            }
        }

        @Override
        public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + ")" + ": onCharacteristicRead, status = " + status + ", characteristic UUID = " + characteristic.getUuid().toString());

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (retryCurrentTask() == false) {
                    if (currentTask != null) {
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }
                    closeGatt();
                }
                return;
            }

            // On success no value is dispatched; the queue advances only when READ_CHARACTERISTIC
            // is in flight.
            if (currentTask != null && currentTask.getType() == GattOperation.OperationType.READ_CHARACTERISTIC) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
            }
        }

        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + ")" + ": onCharacteristicWrite, status = " + status + ", characteristic UUID = " + characteristic.getUuid().toString());

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (retryCurrentTask() == false) {
                    if (currentTask != null) {
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }
                    closeGatt();
                }
                return;
            }

            // Only a WRITE_CHARACTERISTIC task is completed here.
            if (currentTask != null && currentTask.getType() == GattOperation.OperationType.WRITE_CHARACTERISTIC) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });

            }
        }

        @Override
        public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            String bda = gatt.getDevice().getAddress();
            if (!bda.equalsIgnoreCase(linkParam.getName())) {
                return;
            }
            String name = gatt.getDevice().getName();

            logger.d("LorvevelGATT", name + "(" + bda + ")" + ": onDescriptorWrite, status = " + status + ", descriptor UUID = " + descriptor.getUuid().toString());

            // GATT_INVALID_ATTRIBUTE_LENGTH is handled like success.
            if (status != BluetoothGatt.GATT_SUCCESS && status != BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
                if (retryCurrentTask() == false) {
                    if (currentTask != null) {
                        eventHandler.dispatchCharacteristicRead(gatt, currentTask.getType().toString(), status);
                    }
                    closeGatt();
                }
                return;
            }

            // Unlike the other callbacks, this one advances the queue for any task type in flight.
            if (currentTask != null) {
                if (currentTask.getType() == GattOperation.OperationType.INITIALIZE_TXRX) {
                    // For INITIALIZE_TXRX, this callback is the end of the notification enable
                    // started by GattInitThread, and it is reported through
                    // dispatchServicesDiscovered.
                    eventHandler.dispatchServicesDiscovered(gatt);
                }
                else {
                    // Any other task type is reported as a notification change, using the
                    // in-flight task's SetNotificationOp.
                    eventHandler.dispatchNotificationSet(gatt,
                            currentTask.getSetNotificationOp().getCharacteristic(),
                            currentTask.getSetNotificationOp().isEnable(),
                            status);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
            }
        }
    };

    class TaskTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread. runNextTask cancels that Timer from inside the task,
            // and java.util.Timer lets the running task finish.
            synchronized (lock) {
                if (currentTask != null) {
                    // A CONNECT timeout reports 3001 and closes the handle. Since the queue is
                    // then empty, nothing further runs.
                    if (currentTask.getType() == GattOperation.OperationType.CONNECT) {
                        eventHandler.dispatchCharacteristicRead(currentTask.getGatt(), currentTask.getType().toString(), 3001);
                        closeGatt();
                        return;
                    }
                    else {
                        // Other timeouts are reported through dispatchCharacteristicWritten,
                        // passing the timeout in milliseconds as the third argument. The queue
                        // then moves on.
                        eventHandler.dispatchCharacteristicWritten(currentTask.getGatt(), currentTask.getType().toString(), currentTask.getTimeoutMillis());
                    }
                }
                runNextTask();
            }
        }
    }

    class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // When scanTimeoutMs expires, the scan is stopped and "SCAN" is reported with 3001 and
            // a null handle.
            stopCheckConnectable();
            eventHandler.dispatchCharacteristicRead(null, "SCAN", 3001);
        }
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (device.getName() == null) {
                logger.d("LorvevelGATT", "Scanned LE Device: " + "Unknown device," + " " + device.getAddress());
            }
            else {
                logger.d("LorvevelGATT", "Scanned LE Device: " + device.getName() + ", " + device.getAddress());
            }

            // A device matches when its address equals the configured one exactly, case included,
            // or when its whole scan record is byte-equal to getInitData().
            if (device.getAddress().equals(linkParam.getName()) ||
                Arrays.equals(scanRecord, linkParam.getInitData())) {

                // The scan stops on the first match, so later results are not delivered.
                stopCheckConnectable();

                logger.d("LorvevelGATT", "target bdAddr= " + device.getAddress());
                logger.d("LorvevelGATT", "DELAY_MS_TO_NOTIFY_CONNECTABLE = " + notifyDelayMs);

                // The address is reported through dispatchStatus after notifyDelayMs, 2000 ms by
                // default.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.dispatchStatus(device.getAddress());
                    }
                }, notifyDelayMs);
            }
        }
    };

    /**
     * Runs the characteristic search and the notification enable for INITIALIZE_TXRX on a separate
     * thread.
     */
    class GattInitThread extends Thread {
        /**
         * The service list is captured when initTxRx starts this thread.
         */
        private final List<BluetoothGattService> services;

        public GattInitThread(List<BluetoothGattService> services){
            this.services = services;
        }

        @Override
        public void run() {
            logger.d("LorvevelGATT", "GattInitThread is running");
            boolean result = false;

            result = findTxRxCharacteristics(services);

            if (result) {
                // The characteristic stored as rxCharacteristic must support notify; otherwise the
                // step fails.
                if ((rxCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    logger.e("LorvevelGATT", "Cannot find PROPERTY_NOTIFY");
                    result = false;
                }
                else {
                    // Called directly, not queued, so it runs as part of the INITIALIZE_TXRX task
                    // that is still in flight. Success is finished by onDescriptorWrite.
                    result = doSetNotification(new SetNotificationOp(gatt, rxCharacteristic, true));
                }

                if (result == false) {
                    logger.e("LorvevelGATT", "failed in setNotification");
                    // A notify failure reports 3010 but keeps the link open.
                    eventHandler.dispatchCharacteristicRead(gatt, null, 3010);
                }
            }
            else {
                logger.e("LorvevelGATT", "failed in isTxRxCharcFound");
                eventHandler.dispatchCharacteristicRead(gatt, null, 3010);
                // Missing characteristics report 3010 and close the handle, which also empties the
                // queue.
                closeGatt();
            }
            // On any failure no descriptor write callback will follow, so the queue is advanced
            // here. On success the thread waits for onDescriptorWrite.
            if (!result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
            }
        }

        private boolean findTxRxCharacteristics(List<BluetoothGattService> services) {
            boolean result = false;
            boolean tx = false;
            boolean rx = false;

            for (BluetoothGattService gattService : services) {
                // Only services whose UUID equals getServiceUuid() are searched.
                if (gattService.getUuid().equals(linkParam.getServiceUuid())) {
                    List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

                    for (BluetoothGattCharacteristic chc: characteristics) {
                        UUID uuid = chc.getUuid();

                        // The characteristic matching getRxUuid() is stored as txCharacteristic,
                        // which write() uses. The one matching getTxUuid() is stored as
                        // rxCharacteristic, which must notify.
                        if (uuid.equals(linkParam.getRxUuid())) {
                            logger.d("LorvevelGATT", "Tx Characteristic found");
                            txCharacteristic = chc;
                            tx = true;
                        }

                        else if (uuid.equals(linkParam.getTxUuid())) {
                            logger.d("LorvevelGATT", "Rx Characteristic found");
                            rxCharacteristic = chc;
                            rx = true;
                        }
                    }
                }
            }

            // Both must be found. If two matching services each hold both UUIDs, the second
            // service's characteristics overwrite the first's.
            result = tx && rx;
            return result;
        }

    }

}
