/*
 * Holds the process-wide set of FotaListener callbacks, keyed by name, and relays each update
 * event to every one of them in map iteration order. Callers obtain the single instance through
 * getInstance, register with addListener and later drop listeners by name or all at once.
 * Mutations synchronize on the instance, but the notify loops read the ConcurrentHashMap without a
 * lock and rely on its weakly consistent iteration. Two notify paths also clear the shared
 * BaseCommand.isPending flag, tying result delivery to the command layer.
 */
package com.lorvevel.fota2;

import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.FotaResultText;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;

import java.util.concurrent.ConcurrentHashMap;

public class FotaListenerMgr {	
	private static FotaListenerMgr mInstance;
	private static Object lock = new Object();
	LorvevelLogger logger = LorvevelLogger.getInstance();

	private ConcurrentHashMap<String, FotaListener> listeners = new ConcurrentHashMap<>();
	private FotaListenerMgr() {}
	
	/**
	 * Lazy creation under a static lock means concurrent first callers all receive the same
	 * instance.
	 */
	public static FotaListenerMgr getInstance() {
		synchronized (lock) {
			if (mInstance == null) {
				mInstance = new FotaListenerMgr();
			}
		}
		return mInstance;
	}

    public void addListener(String name, FotaListener listener){
        synchronized (this) {
            if (name == null || listener == null) {
                return;
            }
            if (listeners.contains(name)) {
                return;
            }
            // put replaces any listener already stored under the same name.
            listeners.put(name, listener);
        }
    }

    /**
     * A null or unknown name leaves the map unchanged.
     */
    public void removeListener(String name){
        synchronized (this) {
            if (name == null) {
                return;
            }
            listeners.remove(name);
        }
    }

    public void clearListeners(){
	    synchronized (this) {
	        listeners.clear();
        }
    }
	
	/**
	 * Routes through notifyError with Opcode.None, so listeners see None's ordinal and the
	 * ABNORMALLY_DISCONNECTED ordinal together with its description text.
	 */
	void notifyAbnormalDisconnect() {
		notifyError(Opcode.None, FotaResult.ABNORMALLY_DISCONNECTED);
	}

	public void notifyError(Opcode code, FotaResult errorCode) {		
		notifyErrorDetail(code, errorCode, FotaResultText.getDescription(errorCode));
	}
	
	/**
	 * Listeners get ordinals, not enum values, so the operation and error integers shift if either
	 * enum is reordered; detail reaches them unchanged.
	 */
	public void notifyErrorDetail(Opcode code, FotaResult errorCode, String detail) {
		logger.d("Airoha1562FotaListenerMgr", "notifyAppListenerError: " + detail);

        for (FotaListener listener:listeners.values()) {
			if(listener != null){
				listener.onError(code.ordinal(), errorCode.ordinal(), detail);
			}
		}
	}

    public void notifyWarning(String warning) {
        for (FotaListener listener:listeners.values()) {
            if(listener != null){
                listener.onWarning(warning);
            }
        }
    }

    public void notifyNotice(String notice) {
        for (FotaListener listener:listeners.values()) {
            if(listener != null){
                listener.onNotice(notice);
            }
        }
    }

	public void notifyMessage(String text) {
		logger.d("Airoha1562FotaListenerMgr", text);
        for (FotaListener listener:listeners.values()) {
			if(listener != null){
				listener.onMessage(text);
			}
		}
	}

	public void notifyStateChanged(byte read_write, int state) {
        for (FotaListener listener:listeners.values()) {
			if(listener != null){
				listener.onStateChanged(read_write, state);				
			}			
		}
	}


	protected void notifyResult(TwsFotaStep step) {
		// The pending flag is cleared before listeners run, so code inside onResult already sees
		// no pending command.
		if (BaseCommand.isPending) {
			BaseCommand.isPending = false;
		}
        for (FotaListener listener:listeners.values()) {
			if(listener != null){
				listener.onResult(step);
			}
		}
	}

	public void notifyProgress(FotaProgress info) {

        for (FotaListener listener:listeners.values()) {
			if(listener != null){
				listener.onProgress(info);
			}
		}
	}

	public void notifySingleAction(FotaStep step) {
		logger.d("Airoha1562FotaListenerMgr", "notifySingleAction: " + step);
        for (FotaListener a:listeners.values()) {
			if(a != null){
				a.onSingleAction(step);
			}
		}
		// Unlike notifyResult, the flag is cleared only after every onSingleAction call has
		// returned.
		if (BaseCommand.isPending) {
			BaseCommand.isPending = false;
		}
	}

	public void notifyEvent(FotaInfo2 event) {

        for (FotaListener a:listeners.values()) {
			if(a != null){
				a.onEvent(event);
			}
		}
	}

	/**
	 * The file name, progress and the three sizes are forwarded exactly as given.
	 */
	public void notifyTransfer(String filename, int newProgress, int writtenSize, int shouldWriteSize, int totalSize) {

        for (FotaListener a:listeners.values()) {
            if(a != null){
                a.onTransfer(filename, newProgress, writtenSize, shouldWriteSize, totalSize);
            }
        }
    }

	public void notifyActive(boolean response) {

        for (FotaListener a:listeners.values()) {
            if(a != null){
                a.onActive(response);
            }
        }
    }


	public void notifyStage(Role role, String stage_num) {
        for (FotaListener a:listeners.values()) {
			if(a != null){
				a.onStage(role, stage_num);
			}
		}
	}
}
