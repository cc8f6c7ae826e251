/*
 * Concrete host over SPP or GATT. The constructor picks the transport from the config, installs an
 * H4 parser and wraps both in a state machine whose callbacks land in busListener. It also
 * registers a receiver for A2DP and adapter changes. send cuts outgoing data to packetSize through
 * the parser and hands each piece to the state machine. Incoming bytes are queued by
 * onDataReceived; once onInitialized starts RxParsingThread, they are parsed and passed to the
 * data listeners, and onDisconnected stops that thread.
 */
package com.lorvevel.host.link;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.lorvevel.gatt.GattConnection;
import com.lorvevel.spp.SppConnection;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.statemachine.LorvevelStateMachine;
import com.lorvevel.statemachine.StateListener;

// WORKFLOW) 0 create an instance
// WORKFLOW) 1 addListener() for external listener
// WORKFLOW) 2 openBus() connect with the device
// WORKFLOW) 3 init() handshake with the device
// WORKFLOW) 4a closeBus() disconnect
// WORKFLOW) 5a reopen() reconnect -> GOTO 2
// WORKFLOW) 6 send()
// WORKFLOW) 7 Rx thread, (1)parse(), (2)dispatch()
// WORKFLOW) 8 release() close everything

public class GeneralHost extends HostConnection  {
    /**
     * Null whenever no parsing thread runs; replaced on each initialization.
     */
    RxParsingThread rxThread;

    // Work State machine
    LorvevelStateMachine bus;


    public GeneralHost(Context context, LinkConfig config) {
        super(context);
        device = config;
        // Starting chunk size; onMtuChanged can only lower it.
        packetSize = device.getMtu();
        logger.d("GeneralHost", "bdAddr= " + device.getName() + ", linkType= " + config.getTransport());

        // Physical connection
        switch (config.getTransport()) {
            // Any other transport type, such as UNKNOWN, leaves transport null, and isBusOpened
            // then always reports false.
            case SPP:
                transport = new SppConnection(context);
                break;
            case GATT:
                transport = new GattConnection(context);
                break;
        }

        // Set before the state machine exists; send and RxParsingThread both use this parser.
        setParserMode(TransportBase.FramingMode.H4);
        bus = new LorvevelStateMachine(device.getName(), transport, busListener);

        // check bad bluetooth conditions
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered for the host's whole lifetime; only release unregisters it, so every host
        // must be released.
        context.registerReceiver(bluetoothReceiver, intentFilter);
    }

    private StateListener busListener = new StateListener() {
        @Override
        public void onMtuChanged(int mtuSize) {
            // Lowers packetSize to mtuSize minus 3 only when that is smaller. For example, with
            // packetSize 512, onMtuChanged(247) gives 244, and a later onMtuChanged(517) leaves it
            // at 244.
            if ((mtuSize - 3) < packetSize) {
                packetSize = (mtuSize - 3);
            }
        }

        @Override
        public void onDataReceived(byte[] data) {
            logger.d("GeneralHost", "onDataReceived");
            // The bytes are lost, with a logged error, if the 5000-entry queue is full.
            addRxPacket(data);
        }

        @Override
        public void onConnected() {
            stateListeners.notifyHostConnected();
        }

        // Parsing starts only after the handshake; bytes queued before then are wiped by
        // startRxThread.
        @Override
        public void onInitialized() {
            // Init done, start parsing RX data
            startRxThread();

            // Notify listeners
            stateListeners.notifyHostInitialized();
        }

        // Pending scheduled sends are dropped before listeners are told, and then the parsing
        // thread stops.
        @Override
        public void onDisconnected() {
            // remove all packet wait to be send if disconnected
            scheduler.clear();

            // Notify listeners
            stateListeners.notifyHostDisconnected();

            // Stop threads
            stopRxThread();
        }

        @Override
        public void onError(int e) {
            stateListeners.notifyHostError(e);
        }

        @Override
        public void onWaitingReady() {
            stateListeners.notifyHostWaitingConnectable();
        }
    };

    // Closes the bus when A2DP drops or Bluetooth is turned off
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            int state;
            if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // A missing state extra defaults to disconnected, so such an intent also closes
                // the bus for a matching device.
                state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                logger.d("GeneralHost", "mA2dpListener: ACTION_CONNECTION_STATE_CHANGED");
                logger.d("GeneralHost", "state: " + state);

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || GeneralHost.this.device == null)
                    return;
                logger.d("GeneralHost", "BDA: "+device.getAddress());

                // Only events for this host's address count; the config name holds the address,
                // and the match ignores case.
                if (!device.getAddress().equalsIgnoreCase(GeneralHost.this.device.getName()))
                    return;

                // Both disconnecting and disconnected close the bus, so closeBus can run twice for
                // one drop.
                if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    logger.d("GeneralHost", "BluetoothA2dp STATE_DISCONNECTED");
                    closeBus();
                }
                if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                    logger.d("GeneralHost", "BluetoothA2dp STATE_DISCONNECTING");
                    closeBus();
                }
            }
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to STATE_OFF and closes the bus; turning on never
                // reopens it.
                int bt_state= intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (bt_state) {
                    case BluetoothAdapter.STATE_OFF:
                        logger.d("GeneralHost", "BluetoothAdapter STATE_OFF");
                        closeBus();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        logger.d("GeneralHost", "BluetoothAdapter STATE_TURNING_OFF");
                        closeBus();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        logger.d("GeneralHost", "BluetoothAdapter STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        logger.d("GeneralHost", "BluetoothAdapter STATE_TURNING_ON");
                        break;
                }
            }
        }
    };


    /***************************************
     * Host operations
     ***************************************/
    // WORKFLOW) 2 Connect with the device
    @Override
    public boolean openBus() {
        logger.d("GeneralHost", "openBus()");
        // True when bus.connect did not throw; failures go to listeners as onHostError.
        return connectBus();
    }


    // WORKFLOW) 3 Init handshake
    @Override
    public boolean init() {
        logger.d("GeneralHost", "init()");
        return bus.init();
    }


    // WORKFLOW) 4a Disconnect, be able to reopen again
    @Override
    public boolean closeBus() {
        logger.d("GeneralHost", "closeBus()");
        return bus.disconnect();
    }


    // WORKFLOW) 5a Reconnect
    @Override
    public boolean reopen() {
        logger.d("GeneralHost", "reopen()");
        return bus.reconnect();
    }

    @Override
    public boolean isBusOpened() {
        if (bus == null || transport == null) {
            logger.d("GeneralHost","mStateMachine or mPhysical is null");
            return false;
        }
        // Only the state machine's connected state counts; any other state is logged by name and
        // gives false.
        if (bus.isConnected()) {
            return true;
        } else {
            String currentState = bus.getCurrentState().getName();
            logger.d("GeneralHost","currentState getLinkType: " + bus.getConnection().getTransport());
            logger.d("GeneralHost","currentState is " + currentState);
            return false;
        }

    }


    // This is  one action(put multiple packet)
    // WORKFLOW) 6 Send packet when the device is connected completely
    @Override
    public boolean send(byte[] packet) {
        logger.d("GeneralHost", "send() to "+bus.getConnection().getName());
        if (!isBusOpened()) {
            logger.e("GeneralHost", "bus is not opened");
            return false;
        }

        // A false result from feedFixed aborts before anything is sent.
        if (parser.feedFixed(packet, packetSize) == false) {
            logger.e("GeneralHost","failed in parseTxDataToPacket");
            return false;
        }
        logger.d("GeneralHost", "TxPacketQueueSize = " + parser.rxCount());
        // The pieces are read back from the parser's rx side in order, and each is dropped only
        // after bus.send, all within this call.
        while (parser.rxCount() > 0) {
            byte[] data = parser.peekRx();
            bus.send(data);
            parser.dropRx();
        }
        return true;
    }

    @Override
    public void handleScheduleTimeout(TxScheduler.TxData scheduledTxData) {
        // The timed-out entry is handed back to the scheduler.
        scheduler.scheduleData(scheduledTxData);
    }

    // Unlock the scheduler, ack received
    @Override
    public void unlockScheduler(String tag) {
        logger.d("GeneralHost", "unlockScheduler()");
        scheduler.unlock(tag);
    }


    // WORKFLOW) 8 Release all resources
    @Override
    public void release() {
        try {
            // Stop the thread in Host layer
            stopRxThread();

            bus.destroy();
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Exception ex) {
        }
    }


    /***************************************
     * Host concrete threads
     ***************************************/
    boolean connectBus() {
        logger.d("GeneralHost", "connect()");
        try {
            // Uses the current device field, which the manager replaces with setDevice before each
            // openBus; an exception becomes error 2002 for the state listeners.
            bus.connect(device);
        } catch (Exception ex) {
            logger.e(ex);
            stateListeners.notifyHostError(2002);
            return false;
        }
        return true;
    }

    void stopRxThread() {
        try {
            // The local copy makes the null check and the lock use one object. interrupt only
            // clears running, and join waits at most one second before the field is nulled anyway.
            RxParsingThread thread = rxThread;
            if (thread != null) {
                synchronized (thread) {
                    if (rxThread != null) {
                        logger.d("GeneralHost", "stopRxThread");
                        rxThread.interrupt();
                        rxThread.join(1000);
                    }
                }
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        rxThread = null;
    }

    void startRxThread() {
        // Stopping the old thread first keeps two threads from consuming one queue; clearing the
        // queues and the parser drops bytes from an earlier session.
        stopRxThread();
        clearTxQueue();
        clearRxQueue();
        parser.clearPending();
        parser.clearTx();
        logger.d("GeneralHost", "startRxThread()");
        rxThread = new RxParsingThread();
        rxThread.start();
    }

    class RxParsingThread extends Thread {
        private volatile boolean running;

        public RxParsingThread() {
            running = true;
        }

        @Override
        public void run() {
            logger.d("GeneralHost", "RxParsingThread is running");
            while (running) {
                if (getRxQueueSize() == 0) {
                    // Polls every millisecond while idle. SystemClock.sleep ignores interrupts, so
                    // shutdown relies on running alone.
                    SystemClock.sleep(1);
                    continue;
                }

                while (running) {
                    try {
                        // Step 1. Data comes from bus
                        if (getRxQueueSize() == 0) {
                            break;
                        }

                        byte[] packet = peekRxPacket();
                        // The packet is removed before parsing, so one that feed rejects is gone
                        // and the loop goes back to polling.
                        removeRxPacket();
                        if (!parser.feed(packet)) {
                            break;
                        }

                        // Step 2. dispatch RX packet to listeners
                        while (parser.txCount() > 0) {
                            byte[] pkt = parser.peekTx();
                            dataListeners.dispatchPacket(pkt);
                            parser.dropTx();
                        }
                    } catch (Exception ex) {
                        // Logged, and the inner loop carries on with the next packet.
                        logger.e(ex);
                    }
                }
            }
            logger.d("GeneralHost", "RxParsingThread is stopped");
        }

        @Override
        public void interrupt() {
            logger.d("GeneralHost", "RxParsingThread: interrupt");
            // Thread.interrupt is not called, so only this flag ends the loops.
            running = false;
        }
    }
}
