/*
 * Keeps one listener list shared by every instance and subclass, because the list is static, and
 * relays device events to it. Callers add or remove listeners; duplicates are skipped. notifyRead
 * and notifyChanged pass a status code and an optional message to each listener in turn. Every
 * read and write of the list happens while holding the list's own monitor, so registration and
 * notification never interleave. Subclasses must supply accept.
 */
package com.lorvevel.sdk;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelBaseControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.LinkedList;

abstract public class GlobalListenerControl implements LorvevelBaseControl {

    String TAG = "SDKBaseControl";
    //-----------------------------------------------------------------------------------------//

    protected static LinkedList<LorvevelDeviceListener> deviceListenerList = new LinkedList<>();
    //-----------------------------------------------------------------------------------------//

    abstract boolean accept(FlowRequest sender);

    //------------------------< logger >---------------------------//
    LorvevelLogger logger = LorvevelLogger.getInstance();

    //------------------------< listener notify >---------------------------//

    @Override
    public void registerGlobalListener(LorvevelDeviceListener listener) {

        logger.d(TAG, "registerGlobalListener");

        // synchronized
        synchronized (deviceListenerList) {
            // The contains check, which uses equals, keeps each listener in the list at most once.
            // Registering the same listener twice leaves the size unchanged.
            if (!deviceListenerList.contains(listener)) {
                logger.d(TAG, "gDeviceListenerList.add()");

                GlobalListenerControl.deviceListenerList.add(listener);
                logger.d(TAG, "gDeviceListenerList size = " + deviceListenerList.size());

            }
        }
    }

    @Override
    public void unregisterGlobalListener(LorvevelDeviceListener listener) {
        logger.d(TAG, "unregisterGlobalListener");

        // synchronized
        synchronized (deviceListenerList) {
            // Unregistering a listener that is not in the list does nothing.
            if (deviceListenerList.contains(listener)) {
                logger.d(TAG, "gDeviceListenerList.remove()");
                deviceListenerList.remove(listener);
                logger.d(TAG, "gDeviceListenerList size = " + deviceListenerList.size());
            }
        }
    }

    public void notifyRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        logger.d(TAG, "onGlobalRead");
        synchronized (deviceListenerList) {
            // code is dereferenced before any listener runs, so a null code throws
            // NullPointerException and no listener is called. msg may be null and is then passed
            // on as null.
            logger.d(TAG, "code = " + code.getDescription());

            if (null != msg) {
                logger.d(TAG, "msg = " + msg.getMsgID().getCmdName());
            }
            // Listeners are called in registration order while the lock is held. Register and
            // unregister calls from other threads wait until every listener returns. An exception
            // from one listener ends the loop, so the later listeners are not called.
            for (LorvevelDeviceListener listener : deviceListenerList) {
                listener.onRead(code, msg);
            }
        }
    }

    public void notifyChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        logger.d(TAG, "onGlobalChanged");
        synchronized (deviceListenerList) {
            // The same rules as notifyRead apply: code must not be null, and a null msg is still
            // delivered.
            logger.d(TAG, "code = " + code.getDescription());

            if (null != msg) {
                logger.d(TAG, "msg = " + msg.getMsgID().getCmdName());
                logger.d(TAG, "isPush = " + msg.isPush());

            }

            for (LorvevelDeviceListener listener : deviceListenerList) {
                listener.onChanged(code, msg);
            }
        }
    }
}
