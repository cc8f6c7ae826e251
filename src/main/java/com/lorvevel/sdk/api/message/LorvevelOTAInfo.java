package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.FotaStatus;

import java.io.Serializable;

/**
 * The FOTA state of the running update.
 */
public class LorvevelOTAInfo implements Serializable {
    private FotaStatus fotaStatus;

    public LorvevelOTAInfo() {
    }

    public FotaStatus getFotaStatus() {
        return fotaStatus;
    }

    public void setFotaStatus(FotaStatus fotaStatus) {
        this.fotaStatus = fotaStatus;
    }
}
