/*
 * Manages one Bluetooth SPP link. open() connects an RFCOMM socket to the device whose address is
 * the config's name, using the config's UUID, and connect() then opens its streams and starts a
 * reader thread that hands received bytes to listeners; close() stops the reader and tears the
 * socket down. Separately, startCheckConnectable() polls the device's A2DP state on a timer, and
 * an A2DP connection seen by the poll or by the broadcast receiver stops polling, reports
 * connectable after a delay and starts a one-shot timer that resets the failure counter. Socket,
 * streams, timers and the counter are guarded by lock; connected, initialized and disconnected
 * events are posted to the main looper, while the other events reach listeners on the calling
 * thread.
 */
package com.lorvevel.spp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvevel.host.link.ConnectionBase;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.util.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SppConnection extends ConnectionBase {
    private final static String TAG = "LorvevelSPP";
    
    /**
     * Local Bluetooth adapter
     */
    private BluetoothAdapter bluetoothAdapter = null;
    
    /**
     * SppLinkConfig for connect the remote device
     */
    SppLinkConfig device;

    Context context;
    
    private BluetoothSocket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private BluetoothServerSocket serverSocket = null;
    /**
     * Static, so the A2DP proxy and its listener are shared by every instance. The constructor
     * creates the listener and requests the proxy only for the first instance, and destroy() on
     * any instance closes the shared proxy.
     */
    static BluetoothA2dp a2dpProfile;
    static ProfileServiceListener profileListener; 

    /**
     * Set only after the socket's connect() returns, and cleared on connect or init failure and in
     * disconnectSocket(). Volatile so isConnected() sees changes made under lock on other threads.
     */
    volatile boolean connected;
    
    /**
     * Bound to the main looper, so connected, initialized and disconnected notifications run on
     * the main thread whichever thread opened or closed the link.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards socket, streams, timers, tasks and errorCounter. open() and close() take the object
     * monitor first and then lock, so that is the lock order.
     */
    private Object lock = new Object();
    
    /**
     * Time used to schedule a timer to check profile
     */
    private int checkPeriodMs = 6000;
      
    /**
     * Max Count of doing profile check
     */
    private int maxCheckCount = 40;
    
    /**
     * Time to notify connectable
     */
    private int notifyDelayMs = 2000; 

    /**
     * A counter of looping to check profile
     */
    private int errorCounter = 0;

    private ListenerRegistry listenerRegistry = new ListenerRegistry();

    /**
     * Timer to check profile for transport layer
     */
    private Timer connectableTimer;

    /**
     * Task to check profile for transport layer
     */
    private TimerTask connectableTask;

    /**
     * Timer to check stable connection
     */
    private Timer stableTimer;

    /**
     * Task to check stable connection
     */
    private TimerTask stableTask;


    private ConnectedThread readThread;
    
    /**
     * The A2DP proxy is requested only when an adapter exists and no listener has been created
     * yet, and it arrives later through ProfileServiceListener. The receiver is registered even
     * without an adapter, and a registration failure is only logged, leaving A2DP broadcasts
     * unobserved.
     */
    public SppConnection(Context ctx) {
        context = ctx;
        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter != null) {
            if (profileListener == null){
                profileListener = new ProfileServiceListener();
                bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
            }
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            context.registerReceiver(this.a2dpReceiver, intentFilter);
        } catch (Exception ex) {
            log.e(ex);
        }
    }

    
    public void addListener(String id, ConnectionListener listener){
        listenerRegistry.addListener(id, listener);
    }

    @Override
    public synchronized int open(LinkConfig config) {
        // The config is stored before the adapter is checked, so even a failed open replaces
        // device. A config that is not an SppLinkConfig makes the cast throw ClassCastException.
        // Validation failures return 2002, and otherwise connectSocket's result is returned
        // unchanged; success leaves a connected socket without streams, so connect() must follow.
        log.d(TAG, "open: " + (config != null ? config.getName() : null));
        if (config == null) {
            log.e(TAG, "address is invalid");
            return 2002;
        } else {
            device = (SppLinkConfig) config;
        }

        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null || config.getName() == null) {
            log.e(TAG, "BluetoothAdapter not initialized or invalid parameter.");
            return 2002;
        }

        if (!bluetoothAdapter.isEnabled()) {
            log.e(TAG, "mBluetoothAdapter is not enable.");
            return 2002;
        }

        BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(config.getName());

        if (btDevice == null) {
            log.e(TAG, "Device not found.  Unable to connect.");
            return 2002;
        }

        return connectSocket(btDevice);
    }


    /**
     * Initializes the streams of the connected socket.
     *
     * @return 0 if success, otherwise the status number.
     */
    @Override
    public int connect(){
        // Requires a prior successful open(): without it device is null and this line throws
        // NullPointerException, and if connected is false, 2003 is returned before any stream is
        // touched.
        BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(this.device.getName());

        if (btDevice == null) {
            log.e(TAG, "Device not found.  Unable to connect.");
            return 2003;
        }

        if(!this.isConnected()){
            log.e(TAG, "not connected.");
            return 2003;
        }

        return initStreams(btDevice);
    }

    /**
     * Stops the read thread and closes the socket.
     */
    @Override
    public synchronized int close() {
        log.d(TAG, "close()");
        int status;
        // The reader is flagged to stop before the socket closes, so the IOException its blocked
        // read then gets is taken as requested and does not call close() again.
        synchronized (lock) {
            // Cancel any thread currently running a connection
            stopConnectedThread();
            status = this.disconnectSocket();
        }
        return status;
    }

    /**
     * Remove profile listener and profile
     */
    @Override
    public void destroy(){
        // Order of teardown is receiver, shared A2DP proxy, both timers, pending main-looper
        // posts, listeners, then the link. Because listeners are cleared before close(), the
        // disconnect notification it posts reaches no one.
        log.d(TAG, "destroy()");
        try {
            context.unregisterReceiver(this.a2dpReceiver);
        } catch (Exception e) {
            log.e(e);
        }

        if (null != bluetoothAdapter) {
            if (null != a2dpProfile) {
                log.d(TAG, "closeProfileProxy(): A2DP");
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                a2dpProfile = null;
            }
        }

        stopCheckConnectable();
        stopStableConnectionTimer();
        handler.removeCallbacksAndMessages(null);
        listenerRegistry.clearListeners();
        this.close();
    }

    public boolean isConnected() {
        return connected;
    }
    
    /**
     * Implements api of writing data into socket.
     *
     * @param data in bytes.
     * @return 0 if success, otherwise the status number.
     */
    @Override
    public int write(byte[] data) {
        log.d(TAG, "write()");
        // Writes run under lock, so they never overlap open, connect or close swapping the
        // streams. Before connect() the stream is null, and the resulting exception makes this
        // return 1.
        synchronized (lock) {
            try {
                log.d(TAG, "write: " + HexUtils.bytesToHex(data));
                outputStream.write(data);
            } catch (Exception ex) {
                log.e(ex);
                return 1;
            }
        }
        log.d(TAG, "write() done");

        return 0;
    }


    /**
     * Try to check transport layer connection by A2DP Profile Proxy of Android Framework.
     */
    @Override
    public void startCheckConnectable() {
        log.d(TAG, "startCheckConnectable");
        synchronized (lock) {
            // Any earlier poll is cancelled first, so only one ConnectableCheckTask is scheduled
            // at a time.
            if (connectableTimer != null) {
                connectableTimer.cancel();
                connectableTimer = null;
            }
            if (connectableTask != null) {
                connectableTask.cancel();
                connectableTask = null;
            }
            // A pending stable timer means connectable was reported less than two check periods
            // ago, so restarting the check now counts as a failure. Once that timer fires, the
            // counter resets and restarts are no longer counted.
            if (stableTimer != null) {
                log.d(TAG, "mConnectionErrorCounter = " + errorCounter);
                errorCounter++;
            }
            // With the defaults (maxCheckCount 40, checkPeriodMs 6000), polling first runs 6000 ms
            // from now and then every 6000 ms. Reaching the limit here instead reports error 2002
            // once and resets the counter, so the next call starts fresh.
            if (errorCounter < maxCheckCount) {
                // 1. Notify and Start timer to check transport layer
                listenerRegistry.notifyCheckConnectable();

                // 2. Use Timer check A2DP profile
                connectableTask = new ConnectableCheckTask();
                connectableTimer = new Timer();
                connectableTimer.schedule(connectableTask, checkPeriodMs, checkPeriodMs);
            } else {
                log.d(TAG, "Check Connectable Timeout!!" );
                listenerRegistry.notifyError(2002);
                errorCounter = 0;
            }
        }
    }

    /**
     * Implements api of stopping checking request.
     */
    @Override
    public void stopCheckConnectable() {
        log.d(TAG, "stopCheckConnectable");
        // Cancels only the polling; the stable timer and errorCounter are left unchanged.
        synchronized (lock) {
            if (connectableTimer != null) {
                connectableTimer.cancel();
                connectableTimer = null;
            }
            if (connectableTask != null) {
                connectableTask.cancel();
                connectableTask = null;
            }
        }
    }

    private int connectSocket(BluetoothDevice btDevice) {
        log.d(TAG, "Trying to connect: " + btDevice.getAddress());
        synchronized (lock) {
            try {
                // Reconnecting stops the old reader and closes the old socket first, so this
                // object holds one socket and one reader.
                if (socket != null) {
                    stopConnectedThread();
                    closeSocketQuietly();
                }
                // createRfcommSocket returns null on failure. connect() on null then throws
                // NullPointerException, which the generic catch below turns into 2004.
                socket = createRfcommSocket(btDevice);
                log.e(TAG, "mbsSocket.connect()");
                socket.connect();
                // connected is set before listeners hear of it, and onConnected is posted with a 1
                // ms delay to the main looper rather than run on the caller's thread.
                connected = true;

                //notify to processor
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerRegistry.notifyConnected();
                    }
                }, 1);
            } catch (IOException ex) {
                // Either failure closes the partly built socket and clears connected, so a
                // following connect() returns 2003.
                log.e(ex);
                closeSocketQuietly();
                connected = false;
                return 2004;
            } catch (Exception ex) {
                log.e(ex);
                closeSocketQuietly();
                connected = false;
                return 2004;
            }
        }
        log.d(TAG, "SUCCESS");
        return 0;
    }

    /**
     * Close errors are only logged, and socket is nulled either way; both callers hold lock.
     */
    private void closeSocketQuietly() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                log.e(ex);
            }
            socket = null;
        }
    }

    private int initStreams(BluetoothDevice btDevice){
        log.d(TAG, "doInit()");
        synchronized (lock) {
            try {
                // Streams come from the socket opened by open(). The reader thread starts only
                // after both are assigned, since readInput() reads inputStream.
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                
                //start receive thread
                startConnectedThread(btDevice.getAddress());

                // notify to processor
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerRegistry.notifyInitialized();
                    }
                }, 1);
            } catch (IOException ex) {
                // Clearing connected makes a retry of connect() return 2003 until open() succeeds
                // again.
                log.e(ex);
                connected = false;
                return 2004;
            } catch (Exception ex) {
                log.e(ex);
                connected = false;
                return 2004;

            }
        }
        log.d(TAG, "SUCCESS");
        return 0;
    }

    private int disconnectSocket() {
        log.d(TAG, "doDisconnect");
        // isOk becomes false when there was no socket or any close throws. Only a true result
        // posts onDisconnected and returns 0; otherwise 2004 is returned without a notification.
        boolean isOk = true;
        synchronized (lock) {
            try {
                log.d(TAG, "Trying to disconnect: " + this.device.getName());

                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }

                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }

                if (socket != null) {
                    log.d(TAG, "BluetoothSocket closing");
                    socket.close();
                    // Waits for the socket to report closed, with up to three checks 500 ms apart,
                    // so at most 1500 ms of sleeping while lock is held.
                    for(int i = 0; i < 3; i++){
                        if(socket.isConnected()) {
                            SystemClock.sleep(500);
                        }else{
                            log.d(TAG, "BluetoothSocket closed");
                            break;
                        }
                    }
                    socket = null;
                } else {
                    isOk = false;
                }
            } catch (Exception e) {
                socket = null;
                inputStream = null;
                outputStream = null;
                log.e(e);
                isOk = false;
            }

            // Cleared on every path, even when no socket existed or closing failed.
            connected = false;

            log.d(TAG, "isOk = " + isOk);

            // notify listeners of the disconnection
            if (isOk) {
                SystemClock.sleep(10);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        listenerRegistry.notifyDisconnected();
                    }

                });
            }
        }
        return isOk ? 0 : 2004;
    }

    /**
     * Creates socket connection to remote device via Bluetooth SPP protocol
     * @param btDevice BluetoothDevice to connect to
     * @return the RFCOMM socket, or null if it could not be created
     */
    private BluetoothSocket createRfcommSocket(BluetoothDevice btDevice) {
        log.e(TAG, "createRfcomm: " + this.device.getUuid().toString());
        // Any exception here is swallowed and null is returned.
        try {
            return btDevice.createRfcommSocketToServiceRecord(this.device.getUuid());
        } catch (Exception ex) {
        }
        return null;
    }
    
    public void startConnectedThread(String address){
        // A previous reader is only flagged to stop, so it exits after its current read returns
        // while the new one is already running.
        this.stopConnectedThread();
        readThread = new ConnectedThread();
        readThread.address = address;
        readThread.start();
    }
    
    public void stopConnectedThread(){
        // Only sets the thread's flag and does not interrupt or join it; a read blocked in the
        // socket ends when the socket is closed.
        if(null != readThread){
            readThread.cancel();
            readThread = null;
        }
    }
    
    /**
     * Reads until cancelled. An IOException ends the thread and, unless cancel() came first, closes
     * the whole connection. Other exceptions are logged and reading continues.
     */
    private class ConnectedThread extends Thread {
        /**
         * Volatile so the flag set by cancel() on another thread is seen by run().
         */
        private volatile boolean running = true;
        public String address;
        
        public ConnectedThread() {
            
        }

        @Override
        public void run() {
            log.d(TAG, "ConnectedThread running");
            // While socket is null the loop skips reading and checks the flag again.
            while (running) {
                try {
                    // Read from the InputStream
                    if (socket != null) {
                        readInput();
                    }
                } catch (IOException e) {
                    if (running) {
                        log.d(TAG, "Connected thread IO exec: " + e.getMessage());
                    } else {
                        log.d(TAG, "Connected thread IO exec: " + e.getMessage() + "--by user");
                    }
                    if (running) {
                        // close() here runs on the reader thread itself: it flags this thread to
                        // stop and clears readThread, and the return below ends the thread.
                        close();
                    }
                    return;
                } catch (IndexOutOfBoundsException e) {
                    log.e(e);
                    e.printStackTrace();
                } catch(Exception e){
                    log.e(e);
                    e.printStackTrace();
                }
            }

            log.d(TAG, "ConnectedThread closed");
        }

        public void cancel() {
            running = false;
            log.d(TAG, "ConnectedThread cancel");
        }
    }
    
    private void readInput() throws IOException{
        log.d(TAG, "handleInputStream()");
        // Each call blocks for one read of up to 2000 bytes and passes listeners a new array of
        // exactly the bytes read, for example a 5-byte read gives a 5-byte array. A result of 0 or
        // -1 delivers nothing, and listeners run on the reader thread.
        byte[] readBuf = new byte[2000];
        int readBytes = 0;
        // read from the socket
        readBytes = inputStream.read(readBuf);
        if (readBytes > 0) {
            byte[] vby = new byte[readBytes];
            System.arraycopy(readBuf, 0, vby, 0, readBytes);
            log.d(TAG, "read: " + HexUtils.bytesToHex(vby));
            listenerRegistry.notifyData(vby);
        }
    }
    
    public BroadcastReceiver a2dpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
                log.d(TAG, "mA2dpListener: ACTION_CONNECTION_STATE_CHANGED");
                log.d(TAG, "state: " + state);
                BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bd == null) {
                    return;
                }
                log.d(TAG, "BDA: " + bd.getAddress());
                // no link config before open()
                if (device == null || !bd.getAddress().equalsIgnoreCase(device.getName())) {
                    return;
                }

                // Only STATE_CONNECTED acts; connecting is only logged, and other states,
                // including disconnects, are ignored.
                switch (state) {
                case BluetoothA2dp.STATE_CONNECTED:
                    log.d(TAG, "BluetoothA2dp STATE_CONNECTED");
                    onA2dpConnected();
                    break;
                case BluetoothA2dp.STATE_CONNECTING:
                    log.d(TAG, "BluetoothA2dp STATE_CONNECTING");
                    break;
                }
            }
        }
    };
    
    /**
     * Keeps the static a2dpProfile in step with the A2DP proxy's availability; other profiles are
     * ignored.
     */
    class ProfileServiceListener implements BluetoothProfile.ServiceListener {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            log.d(TAG, "onServiceConnected: profile= " + profile);
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log.d(TAG, "onServiceDisconnected: profile= " + profile);
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null;
            }
        }
    }
    
    /**
     *  Timer task to check profile and send notifyCheckConnectable callback
     */
    class ConnectableCheckTask extends TimerTask {
        @Override
        public void run() {
            // A disabled or missing adapter skips the run without counting it, so polling
            // continues uncounted while Bluetooth is off.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
                return;

            log.d(TAG, "PERIOD_MS_TO_CHECK_PROFILE = " + checkPeriodMs);
            log.d(TAG, "MAX_COUNT_OF_PROFILE_CHECK = " + maxCheckCount);
            log.d(TAG, "mConnectionErrorCounter = " + errorCounter);

            synchronized (lock) {
                // Worked timing with the defaults, starting from errorCounter 0: runs 1 to 40, at
                // 6000 to 240000 ms, each add one on failure, and run 41 at 246000 ms sees 40 and
                // reports error 2002.
                if (errorCounter >= maxCheckCount) {
                    log.d(TAG, "Check Connectable Timeout!!");
                    // Cancelling the timer from inside its own task stops later runs; this run
                    // still finishes.
                    stopCheckConnectable();
                    listenerRegistry.notifyError(2002);
                    errorCounter = 0;
                    return;
                }
            }

            String scanModemode = "";
            // The scan mode is only turned into a label for the log and does not affect the
            // result.
            int scanMode = bluetoothAdapter.getScanMode();
            switch (scanMode) {
                case 23:
                    scanModemode = "SCAN_MODE_CONNECTABLE_DISCOVERABLE";
                    break;
                case 21:
                    scanModemode = "SCAN_MODE_CONNECTABLE";
                    break;
                case 20:
                    scanModemode = "SCAN_MODE_NONE";
                    break;
            }
            log.d(TAG, "BluetoothAdapter scanMode: " + scanModemode);

            // A poll that does not see A2DP connected counts as one failure. A poll that does see
            // it hands off to onA2dpConnected(), which stops this timer.
            if (!isA2dpConnected(device.getName())) {
                synchronized (lock) {
                    errorCounter++;
                }
            } else {
                //notify Connectable
                onA2dpConnected();
            }
        }

        private boolean isA2dpConnected(String address) {
            log.d(TAG, "isA2dpconnected: " + address);
            boolean isConnected = false;
            // Without a proxy, this run only requests one again and reports not connected, so it
            // counts as a failure; the proxy arrives later through ProfileServiceListener.
            if (a2dpProfile == null) {
                log.d(TAG, "getProfileProxy: A2DP");
                bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
            } else {
                BluetoothDevice bd = bluetoothAdapter.getRemoteDevice(address);
                int state = a2dpProfile.getConnectionState(bd);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    log.d(TAG, "A2DP profile of " + address + ": CONNECTED");
                    isConnected = true;
                } else {
                    log.d(TAG, "A2DP profile of " + address + ": " + state);
                }
            }
            return isConnected;
        }
    }
    
    void onA2dpConnected() {
        log.d(TAG, "doPostActionOfA2dpConnected()");
        boolean notifyConnectable = false;
        synchronized (lock) {
            // Acts only while a connectable check is running, so an A2DP event with no check in
            // progress is ignored. Stopping the check here also means a second event in the same
            // check finds no timer and does nothing.
            if (connectableTimer != null) {
                this.stopCheckConnectable();
                notifyConnectable = true;
            }
        }

        if (notifyConnectable) {
            log.d(TAG, "DELAY_MS_TO_NOTIFY_CONNECTABLE = " + notifyDelayMs);
            // The delay is slept outside lock but on the calling thread, which is the main thread
            // for broadcasts or the timer thread for polls, and it blocks that thread for
            // notifyDelayMs (2000 ms by default).
            SystemClock.sleep(notifyDelayMs);
            listenerRegistry.notifyConnectable();
            // start timer to check stable connection
            startStableConnectionTimer();
        }
    }
    
    void startStableConnectionTimer() {
        log.d(TAG, "startStableConnectionTimer");
        synchronized (lock) {
            stopStableConnectionTimer();
            // A daemon timer fires once after twice the check period, 12000 ms with the defaults.
            // Until it fires, each startCheckConnectable() counts as a failure, and calling this
            // again replaces the pending timer.
            stableTimer = new Timer(true);
            stableTask = new StableConnectionTask();
            stableTimer.schedule(stableTask, (checkPeriodMs * 2));
        }
    }
    
    void stopStableConnectionTimer() {
        log.d(TAG, "stopStableConnectionTimer");
        synchronized (lock) {
            if (stableTimer != null) {
                stableTimer.cancel();
                stableTimer = null;
            }
            if (stableTask != null) {
                stableTask.cancel();
                stableTask = null;
            }
        }
    }
    
    class StableConnectionTask extends TimerTask {
        @Override
        public void run() {
            synchronized (lock) {
                // Resets the failure count and clears stableTimer, so startCheckConnectable()
                // stops counting restarts until another connectable report starts a new timer.
                errorCounter = 0;
                stableTimer.cancel();
                stableTimer = null;
            }
        }
    }
}
