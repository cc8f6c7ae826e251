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

    public void notifyBoolChanged(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onBoolChanged(enable);
        }
    }

    public void notifyToggle(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onToggle(enable);
        }
    }

    public void notifyEvent(byte cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEvent(cmd);
        }
    }

    public void notifyPowerChanged(boolean enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onPowerChanged(enable);
        }
    }

    public void notifyShort(short code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onShort(code);
        }
    }

    public void notifyShortCode(short code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onShortCode(code);
        }
    }

    /**
     * Delivered as onStageResponse.
     */
    public void notifyMessage(String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStageResponse(msg);
        }
    }

    public void notifyCodeValue(byte cmd, byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onCodeValue(cmd, code);
        }
    }

    public void notifyStatus(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStatus(code);
        }
    }

    public void notifyAltStatus(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAltStatus(code);
        }
    }

    public void notifyCode(byte cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onCode(cmd);
        }
    }

    /**
     * Delivered as onParameter.
     */
    public void notifyShortValue(byte cmd, short value) {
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

    public void notifyFlagValue(byte cmd, boolean enable, byte flag) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFlagValue(cmd, enable, flag);
        }
    }

    /**
     * Zero is reported as true and any nonzero value as false, so enable 0x01 arrives as false.
     * notifyEnabledChanged, notifyCodeFlag and notifySwitch map the byte the same way.
     */
    public void notifyFlag(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onFlag(cmd, true);
                } else {
                    listener.onFlag(cmd, false);
                }
            }
        }
    }

    public void notifyEntries(byte cmd, boolean enable, List<GestureInfo> gestures) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEntries(cmd, enable, gestures);
        }
    }

    public void notifyEnabledChanged(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onEnabledChanged(cmd, true);
                } else {
                    listener.onEnabledChanged(cmd, false);
                }
            }
        }
    }

    public void notifyCodeFlag(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (enable == 0) {
                    listener.onCodeFlag(cmd, true);
                } else {
                    listener.onCodeFlag(cmd, false);
                }
            }
        }
    }

    /**
     * Delivered as onResponseTimeout.
     */
    public void notifyFinished() {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onResponseTimeout();
        }
    }

    /**
     * Every listener receives the same array reference, so changes one listener makes are seen by
     * the listeners after it. The same holds for notifyRaw and notifyCustomResponse.
     */
    public void notifyDataResult(byte cmd, byte code, byte[] data, Role role) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onDataResult(cmd, code, data, role);
        }
    }

    /**
     * role must be non-null whenever any listener is registered, because role.getId() is evaluated
     * once per listener and passed in the cmd position.
     */
    public void notifyNamedPair(Role role, String cmd, String value) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onNamedPair(role.getId(), cmd, value);
        }
    }

    public void notifyNamedEvent(Role role, String cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onNamedEvent(role.getId(), cmd);
        }
    }

    public void notifyStopped(String msg) {
        logger.d("LorvevelMmiListenerMgr", "onStopped: " + msg);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStopped(msg);
        }
    }

    public void notifyWarning(String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onWarning(msg);
        }
    }

    public void notifyFlagsText(byte cmd, boolean enable, boolean flag2, String msg) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFlagsText(cmd, enable, flag2, msg);
        }
    }

    public void notifySwitch(byte cmd, byte enable) {
        for (MmiListener listener : listeners.values()) {
            if (listener == null) continue;
            if (listener != null) {
                if (enable == 0) {
                    listener.onSwitch(cmd, true);
                } else {
                    listener.onSwitch(cmd, false);
                }
            }
        }
    }

    public void notifyRaw(byte[] data) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onRaw(data);
        }
    }

    public void notifyIntPair(int rho_id, int rho_log) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onIntPair(rho_id, rho_log);
        }
    }

    public void notifyIrChanged(byte ir) {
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

    public void notifyAgentStatus(boolean rho_done, int agent_channel) {
        logger.d("LorvevelMmiListenerMgr", "notifyRhoDone: status= " + rho_done + ", agentChannel= " + agent_channel);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAgentStatus(rho_done, agent_channel);
        }
    }
}
