/*
 * Registry of state listeners keyed by tag, with the same null and duplicate rules as the data
 * registry. Each notify method logs its event, then calls every listener while holding this
 * object's monitor.
 */
package com.lorvevel.host.link;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HostStateListenerMgr  {
	private LorvevelLogger logger = LorvevelLogger.getInstance();
	private ConcurrentHashMap<String, HostConnectionListener> listeners;
	
	HostStateListenerMgr() {
		listeners = new ConcurrentHashMap<String, HostConnectionListener>();
	}

	public boolean addListener(String tag, HostConnectionListener listener) {
		logger.d("HostStateListenerMgr", "addListener:"+tag);
		// A duplicate tag returns false and keeps the first listener.
		synchronized(this) {
			if (tag == null || listener == null) {
				return false;
			}
			if (listeners.containsKey(tag)) { // KEY is existed!!!
				return false;
			}

			listeners.put(tag, listener);
			return true;
		}
	}

	
	public boolean removeListener(String tag) {
		logger.d("HostStateListenerMgr", "removeListener:"+tag);
		synchronized(this) {
			if (tag == null) {
				return false;
			}
			if (!listeners.containsKey(tag)) {
				return false;
			}
			listeners.remove(tag);
			return true;
		}
	}

	
	public boolean clearAllListeners() {
		logger.d("HostStateListenerMgr", "clearAllListener");
		synchronized(this) {
			listeners.clear();
			return true;
		}
	}

	
	public void notifyHostConnected() {
		logger.d("HostStateListenerMgr", "onHostConnected");
		// Adds and removes from other threads wait until all callbacks return; a callback may
		// change the registry itself, because the monitor is reentrant.
		synchronized(this) {
			for (Map.Entry<String, HostConnectionListener> listener : listeners.entrySet())
			{
				// A listener's exception is not caught; it skips the remaining listeners and
				// reaches the caller, as in every notify method here.
				listener.getValue().onHostConnected();
			}
		}
	}
	
	public void notifyHostDisconnected() {
		logger.d("HostStateListenerMgr", "onHostDisconnected");
		synchronized(this) {
			for (Map.Entry<String, HostConnectionListener> listener : listeners.entrySet())
			{
				listener.getValue().onHostDisconnected();
			}
		}
	}
	
	public void notifyHostInitialized() {
		logger.d("HostStateListenerMgr", "onHostInitialized");
		synchronized(this) {
			for (Map.Entry<String, HostConnectionListener> listener : listeners.entrySet())
			{
				listener.getValue().onHostInitialized();
			}
		}
	}
	
	/**
	 * GeneralHost.connectBus sends code 2002 here when connecting throws.
	 */
	public void notifyHostError(int errCode) {
		logger.d("HostStateListenerMgr", "onHostError: " + errCode);
		synchronized(this) {
			for (Map.Entry<String, HostConnectionListener> listener : listeners.entrySet())
			{
				listener.getValue().onHostError(errCode);
			}
		}
	}
	
	public void notifyHostWaitingConnectable() {
		logger.d("HostStateListenerMgr", "onHostWaitingConnectable");
		synchronized(this) {
			for (Map.Entry<String, HostConnectionListener> listener : listeners.entrySet())
			{
				listener.getValue().onHostWaitingConnectable();
			}
		}
	}
}
