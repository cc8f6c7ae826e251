/*
 * Holds one process-wide registry of MmiListener callbacks keyed by a string tag, and fans each
 * device event out to every registered listener. Callers get the single instance through
 * getInstance and register with addListener. Stage classes call the matching notify method once
 * they have parsed a response. Add and remove are serialized on the instance, but the notify
 * methods walk the ConcurrentHashMap without locking, so a listener added or removed during a
 * broadcast may or may not get that event. Most notify methods forward their arguments unchanged;
 * a few turn a Role into its id byte or a status byte into a boolean.
 */
package com.lorvevel.listener;

import com.lorvevel.role.Role;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MmiListenerMgr {
    /**
     * Created lazily by getInstance and only ever assigned there, so the first instance serves
     * every later caller.
     */
    private static MmiListenerMgr instance;
    /**
     * Guards the null check and the creation in getInstance, so two threads calling it for the
     * first time cannot build two instances.
     */
    private static Object lock = new Object();
    /**
     * Keyed by tag. ConcurrentHashMap throws NullPointerException on a null key or value, so
     * addListener returns before put when either argument is null.
     */
    private ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();
    LorvevelLogger logger = LorvevelLogger.getInstance();

    private MmiListenerMgr(){}

    public static MmiListenerMgr getInstance(){
        synchronized (lock) {
            if (instance == null) {
                instance = new MmiListenerMgr();
            }
        }
        return instance;
    }

    public void addListener(String tag, MmiListener listener){
        // Locks on the instance rather than on lock, so add and remove are serialized with each
        // other but not with getInstance or with the notify loops.
        synchronized (this) {
            if (tag == null || listener == null) return;
            if (listeners.contains(tag)) return;
            // put replaces any listener already stored under the same tag.
            listeners.put(tag, listener);
        }
    }

    public void removeListener(String tag){
        synchronized (this){
            if (tag == null) return;
            // Removing a tag that was never added leaves the map unchanged.
            listeners.remove(tag);
        }
    }

    public void notifyRespSuccess(String stageName){
        // The loop walks a weakly consistent view of the map in no fixed order. An exception
        // thrown by one listener leaves the remaining listeners uncalled for this event. Every
        // notify method below follows this pattern.
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onRespSuccess(stageName);
            }
        }
    }

    public void notifyGameModeChanged(boolean isEnabled){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onGameModeChanged(isEnabled);
            }
        }
    }

    public void notifyAgentIsRight(boolean agentIsRight){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onAgentIsRight(agentIsRight);
            }
        }
    }

    public void notifyPartnerExisting(boolean isExisting){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onPartnerExisting(isExisting);
            }
        }
    }

    public void notifyGameModeState(byte state){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onGameModeState(state);
            }
        }
    }

    public void notifyResponseTimeout(){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onResponseTimeout();
            }
        }
    }

    public void notifyError(String message){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onError(message);
            }
        }
    }

    public void notifyAncStatus(byte ancState, short gain){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onAncStatus(ancState, gain);
            }
        }
    }

    public void notifyAncPassThruGainSet(short gain){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onAncPassThruGainSet(gain);
            }
        }
    }

    public void notifyAncOff(byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onAncOff(status);
            }
        }
    }

    public void notifyAncOn(byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onAncOn(status);
            }
        }
    }

    public void notifyPassThruOn(byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onPassThruOn(status);
            }
        }
    }

    public void notifyPassThruGain(short gain){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onPassThruGain(gain);
            }
        }
    }

    public void notifyDeviceName(byte role, boolean isSuccess, boolean isDefault, String deviceName){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onDeviceName(role, isSuccess, isDefault, deviceName);
            }
        }
    }

    public void notifyFwVersion(Role role, String version){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                // getId turns the Role into the byte the callback takes. A null role throws
                // NullPointerException as soon as one listener is registered, and passes unnoticed
                // when none are.
                listener.onFwVersion(role.getId(), version);
            }
        }
    }

    /**
     * Same role rule as notifyFwVersion. customerName and customerVendor go out as the first and
     * second text.
     */
    public void notifyFwInfo(Role role, String customerName, String customerVendor){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onFwInfo(role.getId(), customerName, customerVendor);
            }
        }
    }

    /**
     * A zero byte is delivered as true and any non-zero byte as false. notifyReloadNv and
     * notifyVaIndexSet use the same zero-means-true rule.
     */
    public void notifyDeviceNameSet(byte role, byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (listener != null) {
                    // Example: status 0x00 gives onDeviceNameSet(role, true), while 0x01 or 0xFF
                    // gives false.
                    if (status == 0) {
                        listener.onDeviceNameSet(role, true);
                    } else {
                        listener.onDeviceNameSet(role, false);
                    }
                }
            }
        }
    }

    public void notifyKeyActions(byte role, boolean isSuccess, List<GestureInfo> list){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onKeyActions(role, isSuccess, list);
            }
        }
    }

    /**
     * MmiStageReloadNv passes its raw acknowledgement byte here, so an ack of 0x00 reaches
     * listeners as true and any other value as false.
     */
    public void notifyReloadNv(byte role, byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (status == 0) {
                    listener.onReloadNv(role, true);
                } else {
                    listener.onReloadNv(role, false);
                }
            }
        }
    }

    /**
     * Arguments pass through unchanged. The VA-index stages send -1 as index when no one-byte value
     * was read.
     */
    public void notifyVaIndex(byte role, boolean isSuccess, byte index){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onVaIndex(role, isSuccess, index);
            }
        }
    }

    public void notifyVaIndexSet(byte role, byte status){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (status == 0) {
                    listener.onVaIndexSet(role, true);
                } else {
                    listener.onVaIndexSet(role, false);
                }
            }
        }
    }

    /**
     * The same array reference goes to every listener, so a change one listener makes to it is
     * seen by the listeners called after it.
     */
    public void notifyAncData(byte[] data){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onAncData(data);
            }
        }
    }

    /**
     * Arguments pass through in order. role may be null, as MmiStageSetPassThru sends it.
     */
    public void notifyAncAdaptiveStatus(byte payloadId, byte status, byte[] data, Role role){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onAncAdaptiveStatus(payloadId, status, data, role);
            }
        }
    }

    /**
     * Passes level through unchanged, unlike notifyDeviceNameSet, which maps it to a boolean.
     */
    public void notifyBattery(byte role, byte level){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onBattery(role, level);
            }
        }
    }

    public void notifyIrOnOff(byte onOff){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onIrOnOff(onOff);
            }
        }
    }

    /**
     * As with notifyAncData, every listener receives the same array object.
     */
    public void notifyCustomResponse(byte[] data){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onCustomResponse(data);
            }
        }
    }

    public void notifyDeviceStatusUpdate(int moduleId, int statusCode){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onDeviceStatusUpdate(moduleId, statusCode);
            }
        }
    }

    /**
     * Status of setting share mode
     */
    public void notifyShareModeStatus(byte status) {
        // Logs the status as hex before the fan-out, so the log entry appears even when no
        // listener is registered.
        logger.d("LorvevelMmiListenerMgr", "notifySetShareModeStatus: status= " + HexUtils.byteToHex(status));
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                listener.onShareModeStatus(status);
            }
        }
    }

    /**
     * Current share mode state
     */
    public void notifyShareModeState(byte state) {
        logger.d("LorvevelMmiListenerMgr", "notifyShareModeState: state= " + HexUtils.byteToHex(state));
        for (MmiListener listener : listeners.values()) {
            if (listener != null) {
                listener.onShareModeState(state);
            }
        }
    }
}
