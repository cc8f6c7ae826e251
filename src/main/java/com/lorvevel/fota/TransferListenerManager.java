/*
 * Mirrors FotaListenerManager for transfer-level events: a lazily created singleton holds
 * TransferListener callbacks keyed by tag, and each package-private notify method forwards one
 * event synchronously to all of them. Only code in com.lorvevel.fota can raise events, while any
 * caller may register or clear listeners.
 */
package com.lorvevel.fota;

import com.lorvevel.role.Role;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.fota.protocol.FotaResultMessage;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 転送イベントを配信するマネージャ
 */
public class TransferListenerManager {
    LorvevelLogger logger = LorvevelLogger.getInstance();

    private static Object lock = new Object();
    private static TransferListenerManager instance = null;
    /**
     * Delivery iterates this map without locking; ConcurrentHashMap lets that run alongside
     * addListener or clearListeners, but a listener added or cleared during an event may or may
     * not receive it.
     */
    private ConcurrentHashMap<String, TransferListener> listeners = new ConcurrentHashMap<String, TransferListener>();

    private TransferListenerManager() {
    }

    public static TransferListenerManager getInstance() {
        synchronized (lock) {
            if(instance == null) {
                instance = new TransferListenerManager();
            }
        }
        return instance;
    }

    /**
     * Null arguments and an already-used tag are ignored, keeping the first listener for that tag;
     * only new registrations are logged.
     */
    public void addListener(String tag, TransferListener listener) {
        synchronized (this) {
            if (tag == null || listener == null) {
                return;
            }

            if(listeners.containsKey(tag)) {
                return;
            }
            logger.d("LorvevelFotaExListenerMgr", "addListener: tag = " + tag);
            listeners.put(tag, listener);
        }
    }

    /**
     * Remove all listeners
     */
    public void clearListeners() {
        // Drops all listeners at once, including those registered by other callers under different
        // tags.
        synchronized (this) {
            listeners.clear();
            logger.d("LorvevelFotaExListenerMgr", "ListenerMap: cleared");
        }
    }

    void notifyStateChanged(boolean bIsConnected) {
        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onStateChanged(bIsConnected);
            }
        }

    }

    void notifyError(int stageEnum, int error) {
        logger.d("LorvevelFotaExListenerMgr", "notifyError(), stageEnum= " + stageEnum + ", errorEnum= " + error);

        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onError(stageEnum, error);
            }
        }
    }

    /**
     * Reports a result without a stage: the stage argument is the ordinal of FotaCommand.Unknown
     * and the error is the result's ordinal, logged with its description first.
     */
    void notifyError(FotaResult result) {
        logger.d("LorvevelFotaExListenerMgr", "notifyError: " + FotaResultMessage.describe(result));

        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onError(FotaCommand.Unknown.ordinal(), result.ordinal());
            }
        }
    }

    void notifyTransferCompleted() {
        logger.d("LorvevelFotaExListenerMgr", "TransferCompleted");

        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onTransferCompleted();
            }
        }
    }

    void notifyProgress(int update) {
        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onProgress(update);
            }
        }
    }

    void notifyTransferEnd() {
        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onTransferEnd();
            }
        }
    }

    /**
     * Listeners get role.ordinal(), which matches each Role's id byte as declared (AGENT 0,
     * PARTNER 1, BOTH 2); a null role throws once a listener is reached.
     */
    void notifyRoleChanged(Role role, int percent) {
        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onRoleChanged(role.ordinal(), percent);
            }
        }
    }

    void notifyTransferReset() {
        for (TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onTransferReset();
            }
        }
    }
}
