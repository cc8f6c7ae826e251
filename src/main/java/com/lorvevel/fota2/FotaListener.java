package com.lorvevel.fota2;

import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.role.Role;

/**
 * FotaListener
 * 
 */

public interface FotaListener {
	/**
	 * on state changed
	 * @param rw
	 * @param state
	 */
	void onStateChanged(byte rw, int state);
	/**
	 * on error
	 * @param operation
	 * @param error
	 * @param description
	 */
	void onError(int operation, int error, String description);
	/**
	 * on stage
	 * @param role
	 * @param name stage name
	 */
	void onStage(Role role, String name);
	/**
	 * on result
	 * @param step
	 */
	void onResult(TwsFotaStep step);
	/**
	 * on progress
	 * @param info
	 */
	void onProgress(FotaProgress info);
	/**
	 * on single action
	 * @param step
	 */
	void onSingleAction(FotaStep step);
	/**
	 * on event
	 * @param event
	 */
	void onEvent(FotaInfo2 event);

	/**
	 * on app message
	 * @param message
	 */
	void onMessage(String message);

    /**
     * Receives FotaListenerMgr.notifyTransfer's arguments unchanged. The sizes are ints, so a size
     * of 2 GiB or more cannot be represented.
     */
    void onTransfer(String filename, int newProgress, int writtenSize, int shouldWriteSize, int totalSize);

	/**
	 * response is passed through exactly as FotaListenerMgr.notifyActive receives it.
	 */
	void onActive(boolean response);

	void onWarning(String text);

    void onNotice(String text);
}
