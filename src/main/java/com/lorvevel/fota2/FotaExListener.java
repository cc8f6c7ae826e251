/*
 * Callbacks that FotaExListenerMgr fires for transfer end, activation replies, error codes,
 * completion and reboot.
 */
package com.lorvevel.fota2;

/**
 * FotaExListener
 * 
 */

public interface FotaExListener {

	void onTransferCompleted();

    void onError(int e, int e2);

	void onActive(boolean response);

	void onCompleted();

    void onErrorCode(int p, int error);

	void onRebooted();
}
