package com.lorvevel.sdk.api.ota;

import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.FotaStatus;

/**
 * Firmware update of the connected headset, one implementation per chip family
 * (LorvevelSdk.getFotaControl() picks it).
 */
public interface LorvevelFOTAControl {

    interface LorvevelFOTAStatusListener {
        void onFotaStatusChanged(FotaStatus newStatus);

        void onFotaProgressChanged(int progress);
    }

    LorvevelDevice getDevice();

    FotaStatus getOTAStatus();

    int getCurrentProgress();

    RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target);

    FotaInfo requestDFUInfo();

    FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target);

    void preTransferInit();

    boolean startDataTransfer(FotaSettings settings, LorvevelFOTAStatusListener listener);

    void postTransferCleanup();

    boolean stopDataTransfer();

    boolean applyNewFirmware(int batteryThreshold);

    void registerOTAStatusListener(LorvevelFOTAStatusListener listener);

    void unregisterOTAStatusListener(LorvevelFOTAStatusListener listener);

    void destroy();
}
