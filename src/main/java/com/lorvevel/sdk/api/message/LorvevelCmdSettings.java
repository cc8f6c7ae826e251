package com.lorvevel.sdk.api.message;

import java.io.Serializable;

/**
 * A raw command sent through sendCustomCommand and the response type that answers it.
 */
public class LorvevelCmdSettings implements Serializable {
    private byte[] command;
    private byte respType;

    public LorvevelCmdSettings() {
    }

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public byte getRespType() {
        return respType;
    }

    public void setRespType(byte respType) {
        this.respType = respType;
    }
}
