/*
 * Drives one Bluetooth link, either SPP or GATT, through connecting, initializing, sending,
 * disconnecting and waiting until the device can be reached again, using six states on the
 * StateMachine base. The public calls connect, init, send, disconnect and reconnect only queue
 * host messages. Transport callbacks queue device messages. Each state's processMessage turns
 * these messages into transport calls, transitions and StateListener events. A state that decides
 * to leave records an exit message, defers any further input and posts that message from onExit,
 * so the state being entered acts on it. The connected flag and the LinkConfig are shared by all
 * states and read from outside through isConnected and getConnection.
 */
package com.lorvevel.statemachine;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.os.SystemClock;
import com.lorvevel.host.link.ConnectionBase;
import com.lorvevel.gatt.GattCallback;
import com.lorvevel.gatt.GattConnection;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.spp.ConnectionListener;
import com.lorvevel.spp.SppConnection;

/**
 * General state machine
 */

public class LorvevelStateMachine extends StateMachine {
    /**
     * Used both as the log tag and as the key under which the SPP or GATT callback object is
     * registered with the transport.
     */
    private static String TAG = LorvevelStateMachine.class.getSimpleName();

    //message IDs
    protected static final int MSG_ID_NONE = -1;

    //host message
    protected static final int MSG_HOST_CONNECT = 1;
    protected static final int MSG_HOST_DISCONNECT = 2;
    protected static final int MSG_HOST_INIT = 3;
    protected static final int MSG_HOST_SEND_DATA = 4;
    protected static final int MSG_HOST_RECONNECT = 5;

    //device messages
    protected static final int MSG_DEVICE_CONNECT_OPEN = 11;
    protected static final int MSG_DEVICE_CONNECT_DONE = 12;

    protected static final int MSG_DEVICE_DISCONNECT_CLOSE = 21;
    protected static final int MSG_DEVICE_DISCONNECT_DONE = 22;

    protected static final int MSG_DEVICE_INIT = 31;
    protected static final int MSG_DEVICE_INIT_DONE = 32;

    //ready-check messages
    protected static final int MSG_READY_DISCONNECT = 0;
    protected static final int MSG_READY_READY = 1;
    /**
     * Posted as the exit message of DisconnectedState on reconnect; CheckReadyState answers it by
     * starting the transport's connectable probe.
     */
    protected static final int MSG_READY_CHECK_START = 51;


    //parameters
    private LinkConfig connection;

    //states
    private State disconnectedState = new DisconnectedState();
    /**
     * Each state object is created once and reused, and onEnter resets its exit message and retry
     * counter on every entry.
     */
    private State connectingState = new ConnectingState();
    private State connectedState = new ConnectedState();
    private State initializingState = new InitializingState();
    private State checkReadyState = new CheckReadyState();
    private State disconnectingState = new DisconnectingState();

    /**
     * Connection-state events reach the listener only after passing through the machine, while
     * data, errors and waiting-ready events are forwarded to it directly from the callback
     * objects.
     */
    private StateListener listener;
    private ConnectionBase transport;

    /**
     * One bound for both open and close retries: with 2, ConnectingState makes at most four open
     * attempts and DisconnectingState at most three close attempts.
     */
    private int maxRetries = 2;

    /**
     * exitMessageId holds the message to post when this state is left, and MSG_ID_NONE (-1) means
     * leave without posting. retryCount counts transport retries within one visit.
     */
    class BaseState extends State{
        protected volatile String name = "BaseState";
        protected volatile int retryCount = 0;
        protected volatile int exitMessageId = MSG_ID_NONE;

        @Override
        public void onEnter() {
            logger.d(TAG, "enter " + name);
            // Reset on every entry so an exit message from an earlier visit is not posted again
            // and each visit starts with a full retry budget.
            exitMessageId = MSG_ID_NONE;
            retryCount = 0;
        }

        @Override
        public void onExit() {
            logger.d(TAG, "exit " + name);
            // The message is queued during the transition, so the state being entered handles it,
            // not this one.
            if(exitMessageId >= 0) {
                logger.d(TAG, "sendMessage " + exitMessageId);
                sendMessage(obtainMessage(exitMessageId));
            }
        }
    }

    /**
     * Initial and idle state; acts only on connect, reconnect and the link-loss notice forwarded
     * by other states, so sends, inits and disconnects are ignored here.
     */
    class DisconnectedState extends BaseState{
        public DisconnectedState() {
            name = "DisconnectedState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "DisconnectedState message: " + msg.what);
            do {
                // A transition is already pending, so the message is deferred for the state being
                // entered instead of being handled here. Every state below starts with the same
                // check.
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "DisconnectedState _exitMsgID:" + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_HOST_CONNECT:
                        // The exit message makes ConnectingState call transport.open with the
                        // LinkConfig that connect() stored.
                        exitMessageId = MSG_DEVICE_CONNECT_OPEN;
                        transitionTo((NamedState) connectingState);
                        break;

                    case MSG_HOST_RECONNECT:
                        exitMessageId = MSG_READY_CHECK_START;
                        transitionTo((NamedState) checkReadyState);
                        break;

                    case MSG_DEVICE_DISCONNECT_DONE:
                        // Other states forward link loss here as their exit message. Besides
                        // CheckReadyState, this is the only place that clears connected and calls onDisconnected.
                        connected = false;
                        transport.stopCheckConnectable();
                        listener.onDisconnected();
                        break;

                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "DisconnectedState msg HANDLED");
            return true;
        }
    }

    /**
     * Opens the link; success arrives later as MSG_DEVICE_CONNECT_DONE, posted by the transport's
     * connect callback.
     */
    class ConnectingState extends BaseState{
        public ConnectingState() {
            name = "ConnectingState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "ConnectingState message: " + msg.what);

            do {
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "ConnectingState _exitMsgID:" + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_HOST_DISCONNECT:
                        exitMessageId = MSG_DEVICE_DISCONNECT_CLOSE;
                        transitionTo((NamedState) disconnectingState);
                        break;

                    case MSG_DEVICE_CONNECT_OPEN:
                        logger.d(TAG, "mPhysical.open() type = " + connection.getTransport().toString());
                        // A zero result leaves this state waiting for the transport's connect
                        // callback; any other value is handled below.
                        int ret = transport.open(connection);
                        logger.d(TAG, "ret = " + ret);
                        if(ret != 0){
                            // 3003: GATT link already connected
                            if(ret == 3003){
                                logger.d(TAG, "GATT_ALREADY_CONNECTED");
                                sendMessage(obtainMessage(MSG_DEVICE_CONNECT_DONE));
                            }
                            else if(ret == 0 || retryCount <= maxRetries){
                                logger.d(TAG, "retry connect");
                                retryCount ++;
                                // Blocks the thread running processMessage, so no other message is
                                // handled during the 500 ms pause.
                                SystemClock.sleep(500);
                                sendMessage(obtainMessage(MSG_DEVICE_CONNECT_OPEN));
                            }
                            else{
                                logger.d(TAG, "out of retry limit");
                                // Giving up is reported as a disconnect, so DisconnectedState
                                // clears connected and notifies the listener.
                                exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                                transitionTo((NamedState) disconnectedState);
                            }
                        }
                        break;

                    case MSG_DEVICE_DISCONNECT_DONE:
                        exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                        transitionTo((NamedState) disconnectedState);
                        break;

                    case MSG_DEVICE_CONNECT_DONE:
                        // Passed on as the exit message so that ConnectedState sets connected and
                        // calls listener.onConnected.
                        exitMessageId = MSG_DEVICE_CONNECT_DONE;
                        transitionTo((NamedState) connectedState);
                        break;

                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "ConnectingState msg HANDLED");
            return true;
        }
    }

    /**
     * Only state that writes data, and the one that reports connect and init completion arriving
     * as exit messages.
     */
    class ConnectedState extends BaseState{
        public ConnectedState() {
            name = "ConnectedState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "ConnectedState message: " + msg.what);
            do {
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "ConnectedState _exitMsgID:" + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_DEVICE_CONNECT_DONE:
                        // connected is set to true only here, from the exit message posted by
                        // ConnectingState.
                        connected = true;
                        listener.onConnected();
                        break;

                    case MSG_HOST_DISCONNECT:
                        exitMessageId = MSG_DEVICE_DISCONNECT_CLOSE;
                        transitionTo((NamedState) disconnectingState);
                        break;

                    case MSG_HOST_INIT:
                        // Init can start only from this state; every other state ignores
                        // MSG_HOST_INIT. The exit message makes InitializingState call
                        // transport.connect.
                        exitMessageId = MSG_DEVICE_INIT;
                        deferMessage(msg);
                        transitionTo((NamedState) initializingState);
                        break;

                    case MSG_HOST_SEND_DATA:
                        // msg.obj is the array passed to send(); in other states this message
                        // falls to the default case and is dropped, unless a transition is
                        // pending.
                        byte[] data = (byte[])msg.obj;
                        transport.write(data);
                        break;

                    case MSG_DEVICE_DISCONNECT_DONE:
                        exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                        transitionTo((NamedState) disconnectedState);
                        break;

                    case MSG_DEVICE_INIT_DONE:
                        // Arrives as InitializingState's exit message after the transport reports
                        // that setup finished.
                        listener.onInitialized();
                        break;

                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "ConnectedState msg HANDLED");
            return true;
        }
    }

    /**
     * Runs transport.connect for setup; completion comes from onInitialized (SPP) or
     * onServicesDiscovered (GATT) as MSG_DEVICE_INIT_DONE.
     */
    class InitializingState extends BaseState{
        public InitializingState() {
            name = "InitializingState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "InitializingState message: " + msg.what);
            do {
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "InitializingState _exitMsgID:" + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_HOST_DISCONNECT:
                        exitMessageId = MSG_DEVICE_DISCONNECT_CLOSE;
                        transitionTo((NamedState) disconnectingState);
                        break;

                    case MSG_DEVICE_INIT:
                        int ret = transport.connect();
                        // On failure the code goes to the listener and the machine returns to
                        // ConnectedState with no exit message, so onInitialized is not reported
                        // and init can be requested again.
                        if(ret != 0){
                            listener.onError(ret);
                            transitionTo((NamedState) connectedState);
                        }

                        break;

                    case MSG_DEVICE_INIT_DONE:
                        exitMessageId = MSG_DEVICE_INIT_DONE;
                        transitionTo((NamedState) connectedState);
                        break;

                    case MSG_DEVICE_DISCONNECT_DONE:
                        exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                        // A link drop during setup leads to the readiness check instead of going
                        // straight to DisconnectedState.
                        transitionTo((NamedState) checkReadyState);
                        break;

                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "InitializingState msg HANDLED");
            return true;
        }
    }

    /**
     * Closes the transport, retries failed closes, and then waits for the transport's disconnect
     * callback.
     */
    class DisconnectingState extends BaseState{
        public DisconnectingState() {
            name = "DisconnectingState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "DisconnectingState message: " + msg.what);
            do {
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "DisconnectingState _exitMsgID:" + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_DEVICE_DISCONNECT_DONE:
                        exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                        transitionTo((NamedState) disconnectedState);
                        break;

                    case MSG_DEVICE_DISCONNECT_CLOSE:
                        // Checked before each close: with maxRetries 2, close runs at retryCount
                        // 0, 1 and 2, and after the third failure the count is 3, so the state
                        // gives up as if disconnected.
                        if((retryCount > maxRetries)){
                            exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                            transitionTo((NamedState) disconnectedState);
                            break;
                        }

                        // A zero result posts nothing, and the state then waits for
                        // MSG_DEVICE_DISCONNECT_DONE from the transport callback.
                        if(transport.close() != 0){
                            logger.d(TAG, "retry disconnect");
                            retryCount++;
                            SystemClock.sleep(500);
                            sendMessage(obtainMessage(MSG_DEVICE_DISCONNECT_CLOSE));
                        }
                        break;

                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "DisconnectingState msg HANDLED");
            return true;
        }
    }


    /**
     * Waits for the transport's connectable probe to report that the device can be reached, then
     * reopens the link through ConnectingState.
     */
    class CheckReadyState extends BaseState{
        public CheckReadyState() {
            name = "CheckReadyState";
        }

        @Override
        public boolean processMessage(Message msg) {
            logger.d(TAG, "CheckReadyState message: " + msg.what);
            do {
                if(exitMessageId > 0){
                    LorvevelStateMachine.this.deferMessage(msg);
                    logger.d(TAG, "CheckReadyState _exitMsgID: " + exitMessageId);
                    break;
                }

                switch (msg.what) {
                    case MSG_HOST_DISCONNECT:
                        // Probing is stopped on every way out of this state.
                        transport.stopCheckConnectable();

                        exitMessageId = MSG_DEVICE_DISCONNECT_DONE;
                        transitionTo((NamedState) disconnectedState);
                        break;

                    case MSG_READY_READY:
                        transport.stopCheckConnectable();

                        // Readiness leads straight to transport.open with the stored LinkConfig
                        // and reuses ConnectingState's retry logic.
                        exitMessageId = MSG_DEVICE_CONNECT_OPEN;
                        transitionTo((NamedState) connectingState);
                        break;

                    case MSG_READY_DISCONNECT:
                        transport.stopCheckConnectable();

                        // No exit message is set, so on this path DisconnectedState neither clears
                        // connected nor calls onDisconnected.
                        transitionTo((NamedState) disconnectedState);
                        break;

                    case MSG_DEVICE_DISCONNECT_DONE:
                        // Arrives as the exit message InitializingState posts for a link drop.
                        connected = false;
                        listener.onDisconnected();
                        transport.startCheckConnectable();
                        break;

                    case MSG_READY_CHECK_START:
                        transport.startCheckConnectable();
                        break;


                    default:
                        break;
                }
            }while(false);
            logger.d(TAG, "CheckReadyState msg HANDLED");
            return true;
        }
    }

    /**
     * States are added without parents, so no hierarchy exists. A message that a state's switch
     * does not handle is dropped, because every processMessage returns true.
     */
    public LorvevelStateMachine(String name, ConnectionBase transport, StateListener stateListener){
        super(name);

        this.transport = transport;
        listener = stateListener;

        addState(disconnectedState, null);
        addState(connectingState, null);
        addState(connectedState, null);
        addState(initializingState, null);
        addState(disconnectingState, null);
        addState(checkReadyState, null);

        setInitialState(disconnectedState);

        // The transport's class decides which callback object is registered under TAG; a transport
        // of any other type gets no callbacks from this machine.
        if(SppConnection.class.isInstance(transport)){
            ((SppConnection)transport).addListener(TAG, sppListener);
        }
        else if(GattConnection.class.isInstance(transport)){
            ((GattConnection)transport).setListener(TAG, gattListener);
        }

        initStates();
    }

    /**
     * Returns the config last stored by connect(); GATT onStatusChanged may have changed its name
     * since then.
     */
    public LinkConfig getConnection() {
        return connection;
    }

    /**
     * Wakes any thread waiting on this machine's monitor when halting.
     */
    @Override
    protected void halt() {
        logger.d(TAG, "halting");
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * The config is stored before queuing, so ConnectingState reads it when the open message
     * arrives. Returns true because the request is only queued.
     */
    public boolean connect(LinkConfig config){
        logger.d(TAG, "connect()");
        connection = config;
        sendMessage(MSG_HOST_CONNECT);
        return true;
    }

    public boolean init(){
        logger.d(TAG, "init()");
        sendMessage(MSG_HOST_INIT);
        return true;
    }

    public boolean disconnect(){
        logger.d(TAG, "disconnect()");
        sendMessage(obtainMessage(MSG_HOST_DISCONNECT));
        return true;
    }

    /**
     * Only DisconnectedState acts on this, and it starts readiness probing instead of opening the
     * link directly.
     */
    public boolean reconnect(){
        logger.d(TAG, "reconnect()");
        sendMessage(MSG_HOST_RECONNECT);
        return true;
    }

    /**
     * Builds the message by hand so the byte array can travel in obj.
     */
    public boolean send(byte[] data){
        logger.d(TAG, "send()");
        Message message = new Message();

        message.what = MSG_HOST_SEND_DATA;
        message.obj = data;
        sendMessage(message);

        logger.d(TAG, "send() done");
        return true;
    }

    /**
     * volatile so that callers of isConnected on other threads see the latest value set by the
     * states.
     */
    private volatile boolean connected = false;
    public boolean isConnected() {
        return connected;
    }

    /**
     * Releases the transport only; the state machine is not stopped here.
     */
    public void destroy(){
        logger.d(TAG, "destroy()");
        if(transport != null){
            transport.destroy();
        }

        logger.d(TAG, "destroy() done");
    }



    /**
     * Turns SPP callbacks into machine input: connection changes become messages, while data,
     * errors and waiting-ready go directly to the listener on the callback's thread.
     */
    public ConnectionListener sppListener = new ConnectionListener() {
        @Override
        public void onConnected() {
            logger.d(TAG, "onSppConnected");
            sendMessage(obtainMessage(MSG_DEVICE_CONNECT_DONE));
        }

        @Override
        public void onCheckConnectable() {
            logger.d(TAG, "onSppWaitingReady");
            listener.onWaitingReady();
        }

        @Override
        public void onConnectable() {
            logger.d(TAG, "onSppReadyToReconnect");
            sendMessage(obtainMessage(MSG_READY_READY));
        }

        @Override
        public void onError(int result) {
            logger.d(TAG, "onSppError: " + result);
            // An error during readiness probing ends the reconnect attempt in DisconnectedState.
            // The string must match the name set in CheckReadyState's constructor.
            if(getCurrentState().getName().equals("CheckReadyState")){
                sendMessage(obtainMessage(MSG_READY_DISCONNECT));
            }

            listener.onError(result);
        }

        @Override
        public void onData(byte[] data) {
            listener.onDataReceived(data);
        }

        @Override
        public void onInitialized() {
            logger.d(TAG, "onSppInitialized");
            sendMessage(obtainMessage(MSG_DEVICE_INIT_DONE));
        }

        @Override
        public void onDisconnected() {
            logger.d(TAG, "onSppDisconnected");
            sendMessage(obtainMessage(MSG_DEVICE_DISCONNECT_DONE));
        }
    };


    /**
     * GATT callbacks: onServicesDiscovered marks init as done and onStatusChanged marks the device
     * as reachable again.
     */
    public GattCallback gattListener = new GattCallback() {

        @Override
        public void onConnected(BluetoothGatt gatt) {
            logger.d(TAG, "onGattConnected");
            sendMessage(obtainMessage(MSG_DEVICE_CONNECT_DONE));
        }

        @Override
        public void onStatusChanged(String action) {
            logger.d(TAG, "onGattReadyToReconnect");
            // Stores the callback's string as the config name before signalling readiness.
            connection.setName(action);
            sendMessage(obtainMessage(MSG_READY_READY));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt) {
            logger.d(TAG, "onGattTxRxInitialized");
            sendMessage(MSG_DEVICE_INIT_DONE);
        }

        @Override
        public void onRssiRead(BluetoothGatt gatt, int rssi, int status) {
            logger.d(TAG, "onGattMtuChanged: " + rssi);
            // Forwards the rssi argument as the value of the listener's onMtuChanged.
            listener.onMtuChanged(rssi);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, String uuid, int status) {
            logger.d(TAG, "onGattFailed: " + status);
            if(getCurrentState().getName().equals("CheckReadyState")){
                sendMessage(obtainMessage(MSG_READY_DISCONNECT));
            }

            listener.onError(status);
        }

        @Override
        public void onCharacteristicWritten(BluetoothGatt gatt, String uuid, int status) {
            // Reports the fixed code 3020 whatever status argument arrives.
            logger.d(TAG, "onGattTaskTimeout: " + uuid);
            // 3020: GATT task timed out
            listener.onError(3020);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            logger.d(TAG, "onGattCharacteristicChanged");
            listener.onDataReceived(characteristic.getValue());
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu) {
            logger.d(TAG, "onGattServicesDiscovered");
        }

        @Override
        public void onNotificationSet(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean isSet, int status) {
            logger.d(TAG, "onGattNotificationStateChanged");
        }

        @Override
        public void onDisconnected(BluetoothGatt gatt) {
            logger.d(TAG, "onGattDisconnected");
            sendMessage(obtainMessage(MSG_DEVICE_DISCONNECT_DONE));
        }

        @Override
        public void onTxRxReady() {
            logger.d(TAG, "onGattWaitingReady");
            listener.onWaitingReady();
        }
    };

}
