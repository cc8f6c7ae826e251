package com.lorvevel.listener;

import com.lorvevel.role.Role;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry that fans each notification out to every listener stored by tag. The
 * concurrent map lets delivery iterate while listeners are added or removed without a
 * ConcurrentModificationException.
 */
public class MmiListenerMgr {
    private static MmiListenerMgr instance;
    private static Object lock = new Object();
    private ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();
    LorvevelLogger logger = LorvevelLogger.getInstance();

    private MmiListenerMgr(){}

    /**
     * Creation is guarded by the static lock, so concurrent first calls share one instance. The
     * return follows the same lock, so it sees the assigned value.
     */
    public static MmiListenerMgr getInstance(){
        synchronized (lock) {
            if (instance == null) {
                instance = new MmiListenerMgr();
            }
        }
        return instance;
    }

    /**
     * Null tags or listeners are ignored. Otherwise the listener is stored under its tag.
     */
    public void addListener(String tag, MmiListener listener){
        synchronized (this) {
            if (tag == null || listener == null) return;
            if (listeners.contains(tag)) return;
            listeners.put(tag, listener);
        }
    }

    /**
     * A null tag is ignored, and removing an unknown tag does nothing.
     */
    public void removeListener(String tag){
        synchronized (this){
            if (tag == null) return;
            listeners.remove(tag);
        }
    }

    public void notifyMessage(String message){
        // Iteration is weakly consistent: a listener added or removed during delivery may or may
        // not be called.
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onMessage(message);
            }
        }
    }

    public void notifyEnabledChanged(boolean isEnabled){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onEnabledChanged(isEnabled);
            }
        }
    }

    public void notifyRunningChanged(boolean isRunning){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onRunningChanged(isRunning);
            }
        }
    }

    public void notifyBoolAlt(boolean value){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onBoolAlt(value);
            }
        }
    }

    public void notifyStateChanged(byte state){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onStateChanged(state);
            }
        }
    }

    public void notifyReset(){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onReset();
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

    public void notifyShortValueChanged(byte stage, short value){
        for(MmiListener listener: listeners.values()){
            if(listener != null){
                listener.onShortValueChanged(stage, value);
            }
        }
    }

    public void notifyShortChanged(short value){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onShortChanged(value);
            }
        }
    }

    public void notifyByteSignal(byte value){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onByteSignal(value);
            }
        }
    }

    public void notifyByteAlt(byte value){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onByteDelta(value);
            }
        }
    }

    public void notifyByteDelta(byte value){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onByteAlt(value);
            }
        }
    }

    public void notifyShortSignal(short value){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onShortSignal(value);
            }
        }
    }

    public void notifyExtendedStatus(byte status, boolean isEnabled, boolean isRunning, String message){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onExtendedStatus(status, isEnabled, isRunning, message);
            }
        }
    }

    /**
     * role must not be null, since its id is read for every listener. The id is passed as the
     * stage byte.
     */
    public void notifyTextReceived(Role role, String text){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onTextReceived(role.getId(), text);
            }
        }
    }

    /**
     * Same role rule as notifyTextReceived. textOnPhone and textOnDevice go out as the first and
     * second text.
     */
    public void notifyTextPairReceived(Role role, String textOnPhone, String textOnDevice){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onTextPairReceived(role.getId(), textOnPhone, textOnDevice);
            }
        }
    }

    /**
     * A zero byte is delivered as true and any non-zero byte as false. notifyFlag2Changed and
     * notifyFlag3Changed use the same zero-means-true rule.
     */
    public void notifyFlagChanged(byte stage, byte enabled){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (listener != null) {
                    if (enabled == 0) {
                        listener.onToggled(stage, true);
                    } else {
                        listener.onToggled(stage, false);
                    }
                }
            }
        }
    }

    public void notifyListReceived(byte stage, boolean isEnd, List<GestureInfo> list){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onListReceived(stage, isEnd, list);
            }
        }
    }

    public void notifyFlag2Changed(byte stage, byte enabled){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (enabled == 0) {
                    listener.onFlag2Changed(stage, true);
                } else {
                    listener.onFlag2Changed(stage, false);
                }
            }
        }
    }

    /**
     * Arguments pass through unchanged. The VA-index stages send -1 as p0 when no one-byte value
     * was read.
     */
    public void notifyToggleValueChanged(byte stage, boolean isEnabled, byte p0){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onToggleValueChanged(stage, isEnabled, p0);
            }
        }
    }

    public void notifyFlag3Changed(byte stage, byte enabled){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                if (enabled == 0) {
                    listener.onFlag3Changed(stage, true);
                } else {
                    listener.onFlag3Changed(stage, false);
                }
            }
        }
    }

    /**
     * The array is passed as is, so every listener sees the same instance.
     */
    public void notifyBytesReceived(byte[] data){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onBytesReceived(data);
            }
        }
    }

    /**
     * Arguments pass through in order. dataRole may be null, as MmiStageSetPassThru sends it.
     */
    public void notifyRoleDataReceived(byte role, byte isFirstPacket, byte[] data, Role dataRole){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onRoleDataReceived(role, isFirstPacket, data, dataRole);
            }
        }
    }

    /**
     * Passes whichFlag through unchanged, unlike notifyFlagChanged, which maps it to a boolean.
     */
    public void notifyFlagPairChanged(byte stage, byte whichFlag){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onFlagChanged(stage, whichFlag);
            }
        }
    }

    public void notifyEventReceived(byte event){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onEventReceived(event);
            }
        }
    }

    public void notifyBytesAlt(byte[] data){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onBytesAlt(data);
            }
        }
    }

    public void notifyIntPairReceived(int tmRealTime, int tmTimestamp){
        for(MmiListener listener: listeners.values()){
            if(listener != null) {
                listener.onIntPairReceived(tmRealTime, tmTimestamp);
            }
        }
    }

    /**
     * Status of setting share mode
     */
    public void notifyShareModeStatus(byte status) {
        // Status is logged in hex before delivery.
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
