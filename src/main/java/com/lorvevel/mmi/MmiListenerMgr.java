/*
 * Fans device notifications out to every registered MmiListener. Callers share one instance from
 * getInstance. They register listeners under string tags with addListener and remove them all with
 * clearListeners, and both of these hold the instance lock. Each notify method walks the map's
 * values without that lock and makes one callback per listener, mostly passing its arguments
 * straight through. A few methods convert a status byte to a boolean or a Role to its id first.
 * Listeners are called in the map's iteration order, not the order they were added.
 */
package com.lorvevel.mmi;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MmiListenerMgr {
    /**
     * Created on the first getInstance call; nothing here resets it.
     */
    private static MmiListenerMgr instance = null;
    /**
     * Static lock that guards only creation of the singleton; listener registration locks on the
     * instance instead.
     */
    private static Object lock = new Object();

    /**
     * Every log line in this class uses the tag LorvevelMmiListenerMgr.
     */
    LorvevelLogger logger = LorvevelLogger.getInstance();

    /**
     * Keyed by tag. As a ConcurrentHashMap, it lets notify loops run while listeners are added or
     * cleared, though a change made during a loop may or may not be seen by that loop.
     */
    private ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();

    private MmiListenerMgr() {
    }

    /**
     * Creation happens under the lock, so concurrent first calls still share a single instance.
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
     * A null tag or a null listener is ignored without any log line.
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
     * Removes every listener; a notify loop already running may still reach listeners it has not
     * passed yet.
     */
    public void clearListeners() {
        logger.d("LorvevelMmiListenerMgr", "clearListener");
        synchronized (this) {
            listeners.clear();

            logger.d("LorvevelMmiListenerMgr", "cleared");
        }
    }

    /**
     * An exception thrown by a listener here, or in any notify method, ends the loop, so listeners
     * later in iteration order miss that event.
     */
    public void notifyGameModeChanged(boolean isEnabled) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onGameModeChanged(isEnabled);
        }
    }

    public void notifyAgentIsRight(boolean agentIsRight) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAgentIsRight(agentIsRight);
        }
    }

    public void notifyEvent(byte cmd) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEvent(cmd);
        }
    }

    public void notifyPartnerExisting(boolean isExisting) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onPartnerExisting(isExisting);
        }
    }

    public void notifyAncPassThruGainSet(short gain) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncPassThruGainSet(gain);
        }
    }

    public void notifyPassThruGain(short gain) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onPassThruGain(gain);
        }
    }

    public void notifyRespSuccess(String stageName) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStageResponse(stageName);
        }
    }

    /**
     * role is a raw byte here, unlike notifyFwVersion and notifyFwInfo, which take a Role and pass
     * its id.
     */
    public void notifyBattery(byte role, byte level) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onBattery(role, level);
        }
    }

    public void notifyGameModeState(byte state) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStatus(state);
        }
    }

    public void notifyAncOn(byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncOn(status);
        }
    }

    public void notifyAncOff(byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncOff(status);
        }
    }

    public void notifyAncStatus(byte ancState, short gain) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onParameter(ancState, gain);
        }
    }

    public void notifyEcho(byte code) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onEcho(code);
        }
    }

    /**
     * index and isSuccess pass through as given; no status conversion happens here, unlike in
     * notifyVaIndexSet.
     */
    public void notifyVaIndex(byte role, boolean isSuccess, byte index) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onVaIndex(role, isSuccess, index);
        }
    }

    /**
     * Zero is reported as true and any nonzero value as false, so status 0x01 arrives as false.
     * notifyKeyActionsSet, notifyDeviceNameSet and notifyVaIndexSet map the byte the same way.
     */
    public void notifyReloadNv(byte role, byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (status == 0) {
                    listener.onReloadNv(role, true);
                } else {
                    listener.onReloadNv(role, false);
                }
            }
        }
    }

    /**
     * Every listener gets the same gestures list object, so a listener that changes it affects the
     * listeners called after it.
     */
    public void notifyKeyActions(byte role, boolean isSuccess, List<GestureInfo> gestures) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onKeyActions(role, isSuccess, gestures);
        }
    }

    public void notifyKeyActionsSet(byte role, byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (status == 0) {
                    listener.onKeyActionsSet(role, true);
                } else {
                    listener.onKeyActionsSet(role, false);
                }
            }
        }
    }

    public void notifyDeviceNameSet(byte role, byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                if (status == 0) {
                    listener.onDeviceNameSet(role, true);
                } else {
                    listener.onDeviceNameSet(role, false);
                }
            }
        }
    }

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
    public void notifyAncAdaptiveStatus(byte payloadId, byte status, byte[] data, Role role) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onAncAdaptiveStatus(payloadId, status, data, role);
        }
    }

    /**
     * role must be non-null whenever any listener is registered, because role.getId() is evaluated
     * once per listener and passed in the role position.
     */
    public void notifyFwInfo(Role role, String customerName, String customerVendor) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFwInfo(role.getId(), customerName, customerVendor);
        }
    }

    /**
     * The same rule as in notifyFwInfo applies: role must be non-null once any listener is
     * registered.
     */
    public void notifyFwVersion(Role role, String version) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onFwVersion(role.getId(), version);
        }
    }

    public void notifyStopped(String stageName) {
        // The stage is logged before the loop, so it appears in the log even when no listener is
        // registered.
        logger.d("LorvevelMmiListenerMgr", "onStopped: " + stageName);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onStopped(stageName);
        }
    }

    public void notifySdkVersion(String sdkVersion) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onSdkVersion(sdkVersion);
        }
    }

    public void notifyDeviceName(byte role, boolean isSuccess, boolean isDefault, String deviceName) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onDeviceName(role, isSuccess, isDefault, deviceName);
        }
    }

    public void notifyVaIndexSet(byte role, byte status) {
        for (MmiListener listener : listeners.values()) {
            if (listener == null) continue;
            if (listener != null) {
                if (status == 0) {
                    listener.onVaIndexSet(role, true);
                } else {
                    listener.onVaIndexSet(role, false);
                }
            }
        }
    }

    public void notifyBtAddress(byte[] address) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onRaw(address);
        }
    }

    public void notifyDeviceStatusUpdate(int moduleId, int statusCode) {
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onIntPair(moduleId, statusCode);
        }
    }

    public void notifyIrOnOff(byte onOff) {
        // The state byte is logged in hex before any listener runs.
        logger.d("LorvevelMmiListenerMgr", "notifyIrOnOff: " + HexUtils.byteToHex(onOff));
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onIrChanged(onOff);
        }
    }

    public void notifyCustomResponse(byte[] data) {
        // The whole payload is logged in hex on each call, before the listeners see it.
        logger.d("LorvevelMmiListenerMgr", "notifyCustomResp: " + HexUtils.bytesToHex(data));
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onCustomResponse(data);
        }
    }

    public void notifyRhoDone(boolean isSuccess, int agentChannel) {
        // Both values are logged before delivery, whether or not any listener is registered.
        logger.d("LorvevelMmiListenerMgr", "notifyRhoDone: status= " + isSuccess + ", agentChannel= " + agentChannel);
        for (MmiListener listener : listeners.values()) {
            if (listener != null)
                listener.onRhoDone(isSuccess, agentChannel);
        }
    }
}
