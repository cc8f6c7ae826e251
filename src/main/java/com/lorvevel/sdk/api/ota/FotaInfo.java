package com.lorvevel.sdk.api.ota;

/**
 * Firmware versions read from the headset: the first earbud's (fwVersion) and the other one's
 * (partnerFwVersion, null for a single target), with the flash size and whether the file system
 * can be updated too.
 */
public class FotaInfo {
    public enum FlashSizeEnum {
        FLASH_2M, FLASH_4M
    }

    private final String fwVersion;
    private final String partnerFwVersion;
    private final FlashSizeEnum flashSize;
    private final boolean readyToUpdateFileSystem;

    public FotaInfo(String fwVersion, String partnerFwVersion) {
        this(fwVersion, partnerFwVersion, null, false);
    }

    public FotaInfo(String fwVersion, String partnerFwVersion, FlashSizeEnum flashSize, boolean readyToUpdateFileSystem) {
        this.fwVersion = fwVersion;
        this.partnerFwVersion = partnerFwVersion;
        this.flashSize = flashSize;
        this.readyToUpdateFileSystem = readyToUpdateFileSystem;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getPartnerFwVersion() {
        return partnerFwVersion;
    }

    public FlashSizeEnum getFlashSize() {
        return flashSize;
    }

    public boolean isReadyToUpdateFileSystem() {
        return readyToUpdateFileSystem;
    }

    @Override
    public String toString() {
        return "FotaInfo{fwVersion=" + fwVersion + ", partnerFwVersion=" + partnerFwVersion
                + ", flashSize=" + flashSize + ", readyToUpdateFileSystem=" + readyToUpdateFileSystem + "}";
    }
}
