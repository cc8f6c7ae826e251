/*
 * Process-wide registry that passes each device event to every registered MmiListener. Listeners
 * are stored by tag in a concurrent map. Each notify method walks the map's values on the caller's
 * thread and invokes one callback, and some log the byte as hex first. MmiMgr reaches it through
 * getInstance, so every manager instance shares the same listener set.
 */
package com.lorvevel.mmi2;

import com.lorvevel.util.HexUtils;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

public class MmiListenerMgr {
    private static MmiListenerMgr instance;
    /**
     * Static monitor for lazy creation: the first getInstance call builds the single instance and
     * later calls return it.
     */
    private static Object lock = new Object();
    /**
     * Keyed by tag. Iteration during a notify is weakly consistent, so a listener added while a
     * notify is running may or may not be called for that event.
     */
    private ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();
    LorvevelLogger logger = LorvevelLogger.getInstance();

    private MmiListenerMgr() {
    }

    public static MmiListenerMgr getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MmiListenerMgr();
            }
        }
        return instance;
    }

    /**
     * A null tag or listener is ignored rather than passed to put, which ConcurrentHashMap would
     * reject with a NullPointerException.
     */
    public void addListener(String tag, MmiListener listener) {
        synchronized (this) {
            if (tag == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            if (this.listeners.contains(tag)) {
                return;
            }
            logger.d("LorvevelMmiListenerMgr", "addListener: tag = " + tag);
            this.listeners.put(tag, listener);
        }
    }

    /**
     * Reports a stage name through onStageResponse. As in every notify method here, callbacks run
     * synchronously on the calling thread in the map's unspecified order, and an exception from
     * one listener propagates and skips the rest.
     */
    public void notifyStarted(String stage) {
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onStageResponse(stage);
            }
        }
    }

    public void notifyResponseTimeout() {
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onResponseTimeout();
            }
        }
    }

    public void notifyStopped(String stage) {
        logger.d("LorvevelMmiListenerMgr", "onStopped: " + stage);

        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onStopped(stage);
            }
        }
    }

    /**
     * Forwards both ints unchanged to onIntPair; MmiMgr passes the module id plus 200 as id.
     */
    public void notifyDeviceStatusUpdate(int id, int status) {
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onIntPair(id, status);
            }
        }
    }

    public void notifySetShareModeStatus(byte status) {
        logger.d("LorvevelMmiListenerMgr", "notifySetShareModeStatus: status= " + HexUtils.byteToHex(status));
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onShareModeStatus(status);
            }
        }
    }

    public void notifyShareModeState(byte state) {
        logger.d("LorvevelMmiListenerMgr", "notifyShareModeState: state= " + HexUtils.byteToHex(state));
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onShareModeState(state);
            }
        }
    }

    public void notifyIrOnOff(byte status) {
        logger.d("LorvevelMmiListenerMgr", "notifyIrOnOff: " + HexUtils.byteToHex(status));
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onIrChanged(status);
            }
        }
    }

    public void notifyTouchOnOff(byte modeStatus) {
        logger.d("LorvevelMmiListenerMgr", "notifyTouchOnOff: " + HexUtils.byteToHex(modeStatus));
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onTouchOnOff(modeStatus);
            }
        }
    }

    public void notifySetAutoPowerOffStatus(byte modeStatus) {
        logger.d("LorvevelMmiListenerMgr", "notifySetAutoPowerOffStatus: " + HexUtils.byteToHex(modeStatus));
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onAutoPowerOffModeStatus(modeStatus);
            }
        }
    }

    /**
     * Only the status byte is logged as hex; time is logged and passed on as a plain int.
     */
    public void notifyAutoPowerOffStatus(byte modeStatus, int time) {
        logger.d("LorvevelMmiListenerMgr", "notifyAutoPowerOffStatus: status" + HexUtils.byteToHex(modeStatus) + ", time = " + time);
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onAutoPowerOffStatus(modeStatus, time);
            }
        }
    }

    /**
     * Every listener gets the same array, so a listener that modifies it changes what later
     * listeners see.
     */
    public void notifyDataReceived(byte[] data) {
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onRaw(data);
            }
        }
    }

    /**
     * MmiMgr calls this for module id 6 status packets, and the short reaches onShortValue
     * unchanged.
     */
    public void notifyShortValue(short timerLevel) {
        for (MmiListener listener : listeners.values()
        ) {
            if (listener != null) {
                listener.onShortValue(timerLevel);
            }
        }
    }
}
