/*
 * Reports connection readiness changes and hands over received byte buffers.
 */
package com.draritra.n2.activity.ecs3001t_ota;

public interface ConnectCallback {
    void onConnectionStateChanged(boolean isNotifyReady);
    void onReceive(byte[] buffer);
}
