package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * One EQ mode (category) on the device: its status (1 running, 0 not) and its payload.
 */
public class LorvevelEQSettings implements Serializable {
    private int categoryId;
    private int status;
    private LorvevelEQPayload eqPayload;

    public LorvevelEQSettings() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LorvevelEQPayload getEqPayload() {
        return eqPayload;
    }

    public void setEqPayload(LorvevelEQPayload eqPayload) {
        this.eqPayload = eqPayload;
    }
}
