/*
 * Holds packet listeners by tag; tags and listeners must be non-null and tags new. dispatchPacket
 * offers each parsed packet to the listeners in map order until one returns true. Timeouts go to
 * every listener.
 */
package com.lorvevel.host.link;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/* PRIVATE class to handle all data listeners' callbacks
 * 1. exception handle in this class
*/

class HostDataListenerMgr  {
	private LorvevelLogger logger = LorvevelLogger.getInstance();
	private ConcurrentHashMap<String, HostPacketListener> listeners;
	
	HostDataListenerMgr() {
		listeners = new ConcurrentHashMap<String, HostPacketListener>();
	}
	

	public boolean addListener(String tag, HostPacketListener listener) {
		logger.d("HostDataListenerMgr", "addListener:"+tag);
		// The check and the put happen under one lock, so two adds with the same tag cannot both
		// succeed.
		synchronized(this) {
			if (tag == null || listener == null) {
				return false;
			}
			
			if (listeners.containsKey(tag))
			{
				return false;
			}
			listeners.put(tag, listener);
			logger.d("HostDataListenerMgr", "Listener added: "+ tag);
			return true;
		}
	}

	
	public boolean removeListener(String tag) {
		logger.d("HostDataListenerMgr", "removeListener:"+tag);
		synchronized(this) {
			if (tag == null) {
				return false;
			}
			if (!listeners.containsKey(tag)) {
				return false;
			}
			listeners.remove(tag);
			logger.d("HostDataListenerMgr", "Listener removed: "+tag);
			return true;
		}
	}

	
	public boolean clearAllListeners() {
		logger.d("HostDataListenerMgr", "clearAllListener");
		synchronized(this) {
			listeners.clear();
			return true;
		}
	}

	
	/**
	 * Runs without the lock over the concurrent map, whose order is not registration order. An
	 * exception is logged and skips the remaining listeners for that packet.
	 */
	public void dispatchPacket(byte[] packet) {
		try {
			for (Map.Entry<String, HostPacketListener> listener : listeners.entrySet())
			{
				if (listener.getValue().onHostPacketReceived(packet)) {
					break;
				}
			}
		} catch (Exception ex) {
			logger.e(ex);
		}
	}
	
	public void dispatchScheduleTimeout(TxScheduler.TxData txData) {
		logger.d("HostDataListenerMgr", "onHostScheduleTimeout");
		// Unlike dispatchPacket, nothing is caught here, so a listener's exception reaches the
		// scheduler callback.
		synchronized(this) {
			for (Map.Entry<String, HostPacketListener> listener : listeners.entrySet())
			{
				listener.getValue().onHostScheduleTimeout(txData);
			}
		}
	}
}
