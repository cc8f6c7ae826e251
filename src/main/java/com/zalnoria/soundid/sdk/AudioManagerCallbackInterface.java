/*
 * Declares the callbacks through which the SDK pushes codes and values to its user. Most methods
 * take an int code, some together with a float, int, String, two Strings or a boolean.
 * onFlagChanged, onStatusChanged and onModeChanged take only a boolean. Every method returns void,
 * so data flows only toward the implementer.
 */
package com.zalnoria.soundid.sdk;

/**
 * Implementers must provide every method; each one answers a request of the web page or reports a
 * change.
 */
public interface AudioManagerCallbackInterface {

    void onStateChanged(int code);

    void onFloatValueChanged(int code, float value);

    void onIntValueChanged(int code, int value);

    void onStringValueChanged(int code, String text);

    void onStringPairChanged(int code, String first, String second);

    void onBooleanValueChanged(int code, boolean flag);

    void onFlagChanged(boolean flag);

    void onResumed(int code);

    void onMaximumVolumeReceived(int code, int value);

    void onEnableBypassReceived(int code, boolean flag);

    void onStatusChanged(boolean flag);

    void onStopped(int code);

    void onVolumeLevelChanged(int code, int value);

    void onHeadsetPlugReceived(int code, boolean flag);

    void onModeChanged(boolean flag);

    void onConnectionEvent(int code);

    void onCalibrationEvent(int code);

    void onAcquisitionEvent(int code);

    void onSessionEvent(int code);

    void onProgressChanged(int code);

    void onRequestAcknowledged(int code);

    void onPlaybackEvent(int code);

    void onFeatureChanged(int code);

    void onLevelChanged(int code);

    void onMessageReceived(int code);

    void onNotificationReceived(int code);

    void onOptionChanged(int code);

    void onPropertyChanged(int code);
}
