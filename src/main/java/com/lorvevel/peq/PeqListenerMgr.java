package com.lorvevel.peq;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.peq.data.PeqSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PEQ listener manager, to notify the event state and data.
 */
public class PeqListenerMgr {

    /**
     * The single shared instance is created lazily; `lock` guards only its creation, while
     * listener access is guarded by the instance's own monitor.
     */
    private static PeqListenerMgr instance;
    private static Object lock = new Object();
    LorvevelLogger logger = LorvevelLogger.getInstance();
    private ConcurrentHashMap<String, PeqListener> listeners;

    private PeqListenerMgr() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Get the PEQ listener manager.
     *
     * @return listener manager
     */
    public static PeqListenerMgr getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PeqListenerMgr();
            }
        }
        return instance;
    }

    /**
     * Register and add listener.
     *
     * @param tag      for identification.
     * @param listener listener instance.
     */
    public void addListener(String tag, PeqListener listener) {

        // A null tag or null listener is ignored. A second listener under an existing tag is
        // dropped, so the first registration is kept.
        synchronized (this) {
            if (tag == null) {
                return;
            }

            if (listener == null) {
                return;
            }

            if (listeners.containsKey(tag)) {
                return;
            }

            logger.d("LorvevelPeqListenerMgr", "addListener: tag = " + tag);
            listeners.put(tag, listener);
        }
    }

    /**
     * Removes all registered listeners.
     */
    public void clearListeners() {

        logger.d("LorvevelPeqListenerMgr", "clearListener");
        synchronized (this) {
            listeners.clear();
            logger.d("LorvevelPeqListenerMgr", "cleared");
        }
    }

    /**
     * Notify when receiving a PEQ response.
     *
     * @param operation response operation instance.
     */
    public void notifyResponse(PeqManager.PeqOperation operation) {

        // Listeners run while this monitor is held. Other threads calling add, clear or notify
        // wait until every callback returns. ConcurrentHashMap iteration does not follow
        // registration order.
        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onResponse(operation);
            }
        }
    }

    /**
     * Notify when receiving a PEQ response error.
     *
     * @param operation response operation instance.
     */
    public void notifyResponseError(PeqManager.PeqOperation operation) {

        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onResponseError(operation);
            }
        }
    }

    /**
     * Notify when receiving a PEQ profile updated.
     *
     * @param profile updated profile instance.
     */
    public void notifyProfileUpdated(PeqProfile profile) {

        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onProfileUpdated(profile);
            }
        }
    }

    /**
     * Notify when receiving a PEQ settings updated.
     *
     * @param settings updated settings instance.
     */
    public void notifySettingsUpdated(PeqSettings settings) {

        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onSettingsUpdated(settings);
            }
        }
    }

    /**
     * Notify any message of PEQ operation.
     *
     * @param msg message content.
     */
    public void notifyMessage(String msg) {
        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                if (entry != null) {
                    entry.getValue().onMessage(msg);
                }
            }
        }
    }

    /**
     * Notify when receiving a PEQ reset.
     */
    public void notifyReset() {
        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onReset();
            }
        }
    }
}
