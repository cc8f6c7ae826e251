package com.priderio.android.lib.fota;

import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.TwsFotaStep;

/**
 * What a firmware-update screen hears from LorvevelRaceOtaMgr / Lorvevel153xMceRaceOtaMgr. The
 * last five members are heard by one screen family only and are empty unless it fills them.
 */
public interface OnLorvevelFotaStatusClientAppListener {
    void onAvailableDualActionUpdated(TwsFotaStep action);

    void onAvailableSingleActionUpdated(FotaStep action);

    void onDualFotaInfoUpdated(FotaProgress info);

    void onSingleFotaInfoUpdated(FotaInfo2 info);

    /** stageName, stages completed, stage count, progress within the stage, its total. */
    void onProgressUpdated(String stageName, int completedStages, int stageCount, int progress, int total);

    void notifyClientExistence(boolean exists);

    void notifyStatus(String status);

    void notifyCompleted(String stage);

    void notifyInterrupted(String reason);

    void notifyError(String message);

    void notifyStateEnum(String state);

    void notifyBatterLevelLow();

    default void notifyWarning(String warning) {
    }

    /** The link went down while the update ran. */
    default void notifyAppListenerDisconencted() {
    }

    /** The file-system version of one side (the role id). */
    default void onVersionReceived(byte role, String version) {
    }

    default void onModelNameReceived(String modelName) {
    }

    default void onBatteryStatusReceived(byte batteryStatus, int bootAddressType) {
    }

    default void onAgentChannelReceived(boolean isAvailable) {
    }
}
