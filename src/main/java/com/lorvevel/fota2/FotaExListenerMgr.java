/*
 * Keeps one process-wide registry of FotaExListener callbacks keyed by name and fans each event
 * out to every stored listener. Registration runs under the instance's monitor, while the notify
 * methods iterate the ConcurrentHashMap without locking, so a listener added or removed during a
 * loop may or may not be called. Error and stage events reach listeners as enum ordinals rather
 * than enum values.
 */
package com.lorvevel.fota2;

import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.FotaResultText;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry for the extended listener set. Its notify methods are package-private, so only classes
 * in com.lorvevel.fota2 can fire them.
 */
public class FotaExListenerMgr {	
	/**
	 * Created lazily by getInstance; the separate static lock guards that first creation so
	 * concurrent first callers share one instance.
	 */
	private static FotaExListenerMgr mInstance;
	private static Object lock = new Object();
	LorvevelLogger logger = LorvevelLogger.getInstance();

	private ConcurrentHashMap<String, FotaExListener> listeners = new ConcurrentHashMap<>();
	private FotaExListenerMgr() {}
	
	public static FotaExListenerMgr getInstance() {
		synchronized (lock) {
			if (mInstance == null) {
				mInstance = new FotaExListenerMgr();
			}
		}
		return mInstance;
	}

    public void addListener(String name, FotaExListener listener){
        synchronized (this) {
            if (name == null || listener == null) {
                return;
            }
            if (listeners.contains(name)) {
                return;
            }
            logger.d("LorvevelFotaExListenerMgr", "addListener: tag = " + name);
            // put replaces any listener already stored under the same name.
            listeners.put(name, listener);
        }
    }


	void notifyActive(boolean response) {

        for (FotaExListener a:listeners.values()) {
            if(a != null){
                a.onActive(response);
            }
        }
    }


	void notifyError(int errorStage, int errorCode) {
		logger.d("LorvevelFotaExListenerMgr", "notifyError(), stageEnum= " + errorStage + ", errorEnum= " + errorCode);
        for (FotaExListener a:listeners.values()) {
			if(a != null){
				a.onErrorCode(errorStage,errorCode);
			}
		}
	}


	/**
	 * Listeners get Opcode.Unknown's ordinal as the stage and the result's ordinal as the code, so
	 * reordering either enum changes the integers they see.
	 */
	void notifyErrorCode(FotaResult errorCode) {
		logger.d("LorvevelFotaExListenerMgr", "notifyError: " + FotaResultText.getDescription(errorCode));

        for (FotaExListener a:listeners.values()) {
			if(a != null){
				a.onErrorCode(Opcode.Unknown.ordinal(),errorCode.ordinal());
			}
		}
	}

	void notifyTransferCompleted() {
	    logger.d("LorvevelFotaExListenerMgr","TransferCompleted");
        for (FotaExListener a:listeners.values()) {
            if(a != null){
                a.onTransferCompleted();
            }
        }
    }

	void notifyRebooted() {
		logger.d("LorvevelFotaExListenerMgr", "notifyAppListenerRebooted");

		for (FotaExListener listener:listeners.values()) {
			if(listener != null){
				listener.onRebooted();				
			}			
		}
	}

	/**
	 * Reuses onError to carry a stage: the role's ordinal goes in the first argument and stageEnum
	 * in the second.
	 */
	void notifyStage(Role role, int stageEnum) {

        for (FotaExListener a:listeners.values()) {
			if(a != null){
				a.onError(role.ordinal(), stageEnum);
			}
		}
	}


	void notifyCompleted() {
        logger.d("LorvevelFotaExListenerMgr", "notifyCompleted");

        for (FotaExListener listener:listeners.values()) {
			if(listener != null){
				listener.onCompleted();
			}
		}
	}

}
