package com.lorvevel.host.link;

import android.content.Context;

import com.lorvevel.host.queue.BoundedQueue;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.BypassTransport;
import com.lorvevel.host.event.DelimitedTransport;
import com.lorvevel.host.event.H4Transport;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.liblogger.LorvevelLogger;

/* 1. Host support pre-scheduler for external send operation
 * 2. String tag as a unique identifier
 */
// WORKFLOW) 0 create an instance
// WORKFLOW) 1 addStateListener() for external listener
// WORKFLOW) 2 addDataListener() for external listener
// WORKFLOW) 3 openBus() connect with the device
// WORKFLOW) 4 init() handshake with the device
// WORKFLOW) 5a closeBus() disconnect
// WORKFLOW) 6a reopen() reconnect -> GOTO 3
// WORKFLOW) 7 send()
// WORKFLOW) 8 Rx thread, (1)parse(), (2)dispatch()
// WORKFLOW) 9 release() close everything

public abstract class HostConnection {

    protected LinkConfig device;
    protected int packetSize;
    protected TxScheduler scheduler;
    /**
     * Starts true and is set only through setConnected(). It is separate from isBusOpened(), which
     * asks the bus itself.
     */
    private boolean connected = true;
    /**
     * When set, the managers on this host reopen the bus after it drops.
     */
    private boolean reopenEnabled = false;

    protected Context context;
    protected LorvevelLogger logger;
    private BoundedQueue<byte[]> txQueue;
    private BoundedQueue<byte[]> rxQueue;
    protected TransportBase parser;
    protected ConnectionBase transport;

    // External listeners
    protected HostStateListenerMgr stateListeners;
    protected HostDataListenerMgr dataListeners;


    /**
     * Scheduled packets go through send(), so they get the same bus-open check and packetSize
     * framing as direct sends. Timeouts go to the data listeners.
     */
    protected TxScheduler.TxCallback scheduleListener = new TxScheduler.TxCallback() {
        @Override
        public void sendData(byte[] packet) {
            logger.d("AbstractHost", "onScheduleUpdated");
            send(packet);
        }
        @Override
        public void onTimeout(TxScheduler.TxData txData) {
            logger.d("AbstractHost", "onScheduleTimeout");
            dataListeners.dispatchScheduleTimeout(txData);
        }
    };

    // 0. Create an instance
    public HostConnection(Context context) {
        this.context = context;
        logger =  LorvevelLogger.getInstance();

        // Create Queue
        txQueue = new BoundedQueue<byte[]>(5000);
        // Each queue holds at most 5000 packets. One more makes add() throw.
        rxQueue = new BoundedQueue<byte[]>(5000);

        // Create Scheduler
        scheduler = new TxScheduler(this.context, scheduleListener);

        // Default null filtering
        parser = new BypassTransport();

        // Listener Manager
        stateListeners = new HostStateListenerMgr();
        dataListeners = new HostDataListenerMgr();
    }


    // 1. addStateListener() for external listener
    public boolean addStateListener(String tag, HostConnectionListener listener) {
        return this.stateListeners.addListener(tag, listener);
    }

    public boolean removeStateListener(String tag) {
        return this.stateListeners.removeListener(tag);
    }

    public void clearStateListeners() {
        this.stateListeners.clearAllListeners();
    }

    // 2. addDataListener() for external listener
    public boolean addDataListener(String tag, HostPacketListener listener) {
        return this.dataListeners.addListener(tag, listener);
    }

    public boolean removeDataListener(String tag) {
        return this.dataListeners.removeListener(tag);
    }

    /** How long a scheduled command waits for its answer before the data listeners hear the timeout. */
    public void setResponseTimeout(int millis) {
        scheduler.setTimeoutMillis(millis);
    }

    public void clearDataListeners() {
        this.dataListeners.clearAllListeners();
    }

    public void setDevice(LinkConfig config) {
        this.device = config;
    }


    /***************************************
     * TX/RX Queue manage
     ***************************************/
    protected boolean clearTxQueue() {
        synchronized (txQueue) {
            try {
                txQueue.clear();
            } catch (Exception ex) {
                logger.e(ex);
                return false;
            }
        }
        return true;
    }

    protected boolean clearRxQueue() {
        synchronized (rxQueue) {
            try {
                rxQueue.clear();
            } catch (Exception ex) {
                logger.e(ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false and drops the packet when the queue is full.
     */
    protected boolean addRxPacket(byte[] packet) {
        synchronized (rxQueue) {
            try {
                rxQueue.add(packet);
            } catch (Exception ex) {
                logger.e(ex);
                return false;
            }
        }
        return true;
    }

    public int getRxQueueSize() {
        synchronized (rxQueue) {
            return rxQueue.size();
        }
    }

    /**
     * Returns null when the queue is empty, because get(0) throws and is logged.
     */
    public byte[] peekRxPacket() {
        byte[] packet;
        synchronized (rxQueue) {
            try {
                packet = rxQueue.get(0);
            } catch (Exception ex) {
                logger.e(ex);
                return null;
            }
        }
        return packet;
    }

    /**
     * Peek and remove are locked separately, so a pair of calls is consistent only when there is a
     * single consumer, such as the RX thread.
     */
    public void removeRxPacket() {
        synchronized (rxQueue) {
            try {
                rxQueue.remove(0);
            } catch (Exception ex) {
                logger.e(ex);
            }
        }
    }


    /***************************************
     * Device parser settings
     ***************************************/
    public void setParserMode(TransportBase.FramingMode mode) {
        // H5 and Ascii leave parser null. Later send() and RX parsing both dereference parser.
        switch (mode) {
            case Bypass:
                parser = new BypassTransport();
                break;
            case Nmea:
                parser = new DelimitedTransport();
                break;
            case H4:
                parser = new H4Transport();
                break;
            case H5:
            case Ascii:
                logger.e("AbstractHost", "not implement yet!!!!!!!!!");
                parser = null;
                break;
        }
    }

    public void setConnected(boolean statusConnected) {
        this.connected = statusConnected;
    }

    public boolean getConnected() {
        return this.connected;
    }

    public void setReopenEnabled(boolean enabled) {
        this.reopenEnabled = enabled;
    }

    public boolean isReopenEnabled() {
        return this.reopenEnabled;
    }

    public LinkConfig getDevice() {
        return device;
    }

    public abstract void handleScheduleTimeout(TxScheduler.TxData scheduledTxData);

    // 8. Unlock the scheduler
    public abstract void unlockScheduler(String tag);

    // Steps DEFINITION
    // 3. openBus()
    public abstract boolean openBus();

    // 7. Send, the bus needs to be opened first, else the send ops failed
    public abstract boolean send(byte[] packet);

    // 4. Init handshake
    public abstract boolean init();

    // WORKFLOW) 5a Disconnect, be able to reopen again
    public abstract boolean closeBus();

    // WORKFLOW) 6a Reconnect
    public abstract boolean reopen();

    public abstract boolean isBusOpened();

    // 9. release all operations in memory
    public abstract void release();
}
