/*
 * Receives parsed packets (true stops dispatch) and scheduler timeouts.
 */
package com.lorvevel.host.link;

public interface HostPacketListener {
    boolean onHostPacketReceived(byte[] packet);
    void onHostScheduleTimeout(TxScheduler.TxData txData);
}
