package com.lorvevel.sdk.api.ota;

/**
 * What startDataTransfer sends: the image files per earbud, single or dual target, and how the
 * headset runs the update.
 */
public class FotaSettings {
    public enum FotaTypeEnum {
        Typical, SpecialUpgrade
    }

    public enum FotaTargetEnum {
        Single, Dual
    }

    public enum FotaModeEnum {
        Active, Background, Adaptive
    }

    private final FotaTypeEnum fotaType;
    private final FotaTargetEnum fotaTarget;
    private final String rightBinFilePath;
    private final String leftBinFilePath;
    private boolean backgroundFOTA = false;
    private int batteryLevelThrd = 0;
    private FotaModeEnum fotaMode = FotaModeEnum.Active;
    private int partialReadFlashLengthKB = 0;

    public FotaSettings(FotaTypeEnum fotaType, FotaTargetEnum fotaTarget, String rightBinFilePath, String leftBinFilePath) {
        this.fotaType = fotaType;
        this.fotaTarget = fotaTarget;
        this.rightBinFilePath = rightBinFilePath;
        this.leftBinFilePath = leftBinFilePath;
    }

    public FotaTypeEnum getFotaType() {
        return fotaType;
    }

    public FotaTargetEnum getFotaTarget() {
        return fotaTarget;
    }

    public String getRightBinFilePath() {
        return rightBinFilePath;
    }

    public String getLeftBinFilePath() {
        return leftBinFilePath;
    }

    public boolean isBackgroundFOTA() {
        return backgroundFOTA;
    }

    /** Background FOTA also sets the background mode; turning it off goes back to active. */
    public void setBackgroundFOTA(boolean backgroundFOTA) {
        this.backgroundFOTA = backgroundFOTA;
        this.fotaMode = backgroundFOTA ? FotaModeEnum.Background : FotaModeEnum.Active;
    }

    public int getBatteryLevelThrd() {
        return batteryLevelThrd;
    }

    public void setBatteryLevelThrd(int batteryLevelThrd) {
        this.batteryLevelThrd = batteryLevelThrd;
    }

    public FotaModeEnum getFotaMode() {
        return fotaMode;
    }

    public int getPartialReadFlashLengthKB() {
        return partialReadFlashLengthKB;
    }
}
