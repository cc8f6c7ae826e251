package com.draritra.n2.n2_ble.bluetooth.ble;

/**
 * Progress of an E1022 bud's firmware update, reported by E1026OtaUtil with the bud's address and
 * whether it is the main bud.
 */
public interface E1022UdfCallBack {

    void notifyConnected(String address, boolean isMain);

    void notifyDisconnected(String address, boolean isMain);

    void notifyOtaStatus(String address, int status, boolean isMain);

    void notifyUdfPro(String address, int progress, boolean isMain);
}
