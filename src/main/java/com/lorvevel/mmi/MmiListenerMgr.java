package com.lorvevel.mmi;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry that fans each notify call out to every listener, keyed by a caller-chosen
 * tag. Notify methods take no lock. Iterating the ConcurrentHashMap is weakly consistent: a
 * listener added or cleared during a notify may or may not be called, and no
 * ConcurrentModificationException is thrown. Call order is undefined. A listener that throws stops
 * delivery to the listeners after it for that call.
 */
public class MmiListenerMgr {
    private static MmiListenerMgr instance = null;
    private static Object lock = new Object();

    LorvevelLogger logger = LorvevelLogger.getInstance();

    private ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();

    private MmiListenerMgr() {
    }

    /**
     * Creates the single instance lazily under a static lock; every caller gets the same object.
     */
    public static MmiListenerMgr getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MmiListenerMgr();
            }
        }
        return instance;
    }

    /**
     * A null tag or null listener is ignored without any log line. Shares the monitor on this with
     * clearListeners but not with the notify methods.
     */
    public void addListener(String tag, MmiListener listener) {
        synchronized (this) {
            if (tag != null) {
                if (listener != null) {
                    if (!listeners.contains(tag)) {
                        logger.d("LorvevelMmiListenerMgr", "addListener: tag = " + tag);
                        listeners.put(tag, listener);
                    }
                }
            }
        }
        return;
    }

    /**
     * A notify call already iterating may still reach listeners removed here.
     */
    public void clearListeners() {
        logger.d("LorvevelMmiListenerMgr", "clearListener");
        synchronized (this) {
            listeners.clear();

            logger.d("LorvevelMmiListenerMgr", "cleared");
        }
    }

    public void notifyGameModeChanged(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onGameModeChanged(enable);
        }
    }

    public void notifyAgentIsRight(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAgentIsRight(enable);
        }
    }

    public void notifyEvent(byte cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEvent(cmd);
        }
    }

    public void notifyPartnerExisting(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onPartnerExisting(enable);
        }
    }

    public void notifyAncPassThruGainSet(short code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncPassThruGainSet(code);
        }
    }

    public void notifyPassThruGain(short code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onPassThruGain(code);
        }
    }

    /**
     * Delivered as onStageResponse.
     */
    public void notifyRespSuccess(String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStageResponse(msg);
        }
    }

    public void notifyBattery(byte cmd, byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onBattery(cmd, code);
        }
    }

    public void notifyGameModeState(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStatus(code);
        }
    }

    public void notifyAncOn(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncOn(code);
        }
    }

    public void notifyAncOff(byte cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncOff(cmd);
        }
    }

    /**
     * Delivered as onParameter.
     */
    public void notifyAncStatus(byte cmd, short value) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onParameter(cmd, value);
        }
    }

    public void notifyEcho(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEcho(code);
        }
    }

    public void notifyVaIndex(byte cmd, boolean enable, byte flag) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onVaIndex(cmd, enable, flag);
        }
    }

    /**
     * Zero is reported as true and any nonzero value as false, so enable 0x01 arrives as false.
     * notifyKeyActionsSet, notifyDeviceNameSet and notifyVaIndexSet map the byte the same way.
     */
    public void notifyReloadNv(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onReloadNv(cmd, true);
                } else {
                    listener.onReloadNv(cmd, false);
                }
            }
        }
    }

    public void notifyKeyActions(byte cmd, boolean enable, List<GestureInfo> gestures) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onKeyActions(cmd, enable, gestures);
        }
    }

    public void notifyKeyActionsSet(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onKeyActionsSet(cmd, true);
                } else {
                    listener.onKeyActionsSet(cmd, false);
                }
            }
        }
    }

    public void notifyDeviceNameSet(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onDeviceNameSet(cmd, true);
                } else {
                    listener.onDeviceNameSet(cmd, false);
                }
            }
        }
    }

    /**
     * Delivered as onResponseTimeout.
     */
    public void notifyResponseTimeout() {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onResponseTimeout();
        }
    }

    /**
     * Every listener receives the same array reference, so changes one listener makes are seen by
     * the listeners after it. The same holds for notifyBtAddress and notifyCustomResponse.
     */
    public void notifyAncAdaptiveStatus(byte cmd, byte code, byte[] data, Role role) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncAdaptiveStatus(cmd, code, data, role);
        }
    }

    /**
     * role must be non-null whenever any listener is registered, because role.getId() is evaluated
     * once per listener and passed in the cmd position.
     */
    public void notifyFwInfo(Role role, String cmd, String value) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFwInfo(role.getId(), cmd, value);
        }
    }

    public void notifyFwVersion(Role role, String cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFwVersion(role.getId(), cmd);
        }
    }

    public void notifyStopped(String msg) {
        logger.d("LorvevelMmiListenerMgr", "onStopped: " + msg);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStopped(msg);
        }
    }

    public void notifySdkVersion(String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onSdkVersion(msg);
        }
    }

    public void notifyDeviceName(byte cmd, boolean enable, boolean flag2, String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onDeviceName(cmd, enable, flag2, msg);
        }
    }

    public void notifyVaIndexSet(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener == null) continue;
            if (listener != null) {
                if (enable == 0) {
                    listener.onVaIndexSet(cmd, true);
                } else {
                    listener.onVaIndexSet(cmd, false);
                }
            }
        }
    }

    public void notifyBtAddress(byte[] data) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onRaw(data);
        }
    }

    public void notifyDeviceStatusUpdate(int rho_id, int rho_log) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onIntPair(rho_id, rho_log);
        }
    }

    public void notifyIrOnOff(byte ir) {
        logger.d("LorvevelMmiListenerMgr", "notifyIrOnOff: " + HexUtils.byteToHex(ir));
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onIrChanged(ir);
        }
    }

    public void notifyCustomResponse(byte[] tmp) {
        logger.d("LorvevelMmiListenerMgr", "notifyCustomResp: " + HexUtils.bytesToHex(tmp));
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onCustomResponse(tmp);
        }
    }

    public void notifyRhoDone(boolean rho_done, int agent_channel) {
        logger.d("LorvevelMmiListenerMgr", "notifyRhoDone: status= " + rho_done + ", agentChannel= " + agent_channel);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onRhoDone(rho_done, agent_channel);
        }
    }
}
