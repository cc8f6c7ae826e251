/*
 * Process-wide holder for the SDK's Android context, BLE driver, device manager, timing config and
 * AudioSession callback. init must run first: getManager, getCallback and setCallback throw
 * IllegalStateException while instance is null. init and those three accessors synchronize on the
 * static lock, and init replaces the whole holder, dropping any driver, manager or callback made
 * earlier.
 */
package app.audio.viewmodel;

import android.content.Context;

import app.ble.device.BleDeviceManager;
import app.ble.device.BleDriver;
import app.ble.device.TimingInfo;

import com.zalnoria.soundid.sdk.bluetooth.BleDriverInterface;

public class SdkHolder {
    public static Object lock = new Object();
    public BleDriverInterface driver;
    public AudioSession callback;
    public TimingInfo config;
    public Context context;
    public BleDeviceManager manager;

    public static SdkHolder instance;

    public SdkHolder(Context context) {
        this.context = context;
    }

    public static void clearViewModel(SoundIdViewModel soundIdViewModel) {
        // Only takes the lock; no state is changed here.
        synchronized (lock) {
        }
    }

    public static void init(Context context) {
        synchronized (lock) {
            instance = new SdkHolder(context);
        }
    }

    /**
     * Creates the driver and then the manager on first use and returns that same manager
     * afterwards; the driver must exist first because the manager is built from it. config is a
     * public field not set in this class, and the manager receives its value only at first
     * creation.
     */
    public static BleDeviceManager getManager() {
        BleDeviceManager bleDeviceManager;
        synchronized (lock) {
            SdkHolder sdkHolder = instance;
            if (sdkHolder != null) {
                if (sdkHolder.driver == null) {
                    instance.driver = new BleDriver(instance.context);
                }
                if (instance.manager == null) {
                    instance.manager = new BleDeviceManager(instance.context, instance.driver, instance.config);
                }
                bleDeviceManager = instance.manager;
            } else {
                throw new IllegalStateException();
            }
        }
        return bleDeviceManager;
    }

    /**
     * UnsupportedOperationException means init ran but setCallback has not stored a callback yet.
     */
    public static AudioSession getCallback() {
        AudioSession audioSession;
        synchronized (lock) {
            SdkHolder sdkHolder = instance;
            if (sdkHolder != null) {
                AudioSession currentCallback = sdkHolder.callback;
                if (currentCallback != null) {
                    audioSession = currentCallback;
                } else {
                    throw new UnsupportedOperationException();
                }
            } else {
                throw new IllegalStateException();
            }
        }
        return audioSession;
    }

    public static void setCallback(AudioSession audioSession) {
        synchronized (lock) {
            SdkHolder sdkHolder = instance;
            if (sdkHolder != null) {
                sdkHolder.callback = audioSession;
            } else {
                throw new IllegalStateException();
            }
        }

    }

    /**
     * Reads instance without taking lock.
     */
    public static boolean isInitialized() {
        return instance != null;
    }
}
