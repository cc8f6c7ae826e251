/*
 * Keeps one process-wide registry of AncListener objects keyed by tag and fans each notification
 * out to all of them. getInstance creates the single instance lazily under a static lock. Add and
 * remove synchronize on that instance, while the notify methods iterate without locking. Each
 * notify method calls the callback of the same name on each listener in turn, in the map's
 * unspecified order, on the caller's thread.
 */
package com.lorvevel.anc;

import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

public class AncListenerMgr {
  private static Object lock = new Object();
  private static AncListenerMgr instance;
  LorvevelLogger logger;
  /**
   * ConcurrentHashMap iteration is weakly consistent. A listener added or removed during a notify
   * call may or may not receive that call, and no ConcurrentModificationException is thrown.
   */
  private ConcurrentHashMap<String, AncListener> listeners;
  
  private AncListenerMgr() {
    this.logger = LorvevelLogger.getInstance();
    this.listeners = new ConcurrentHashMap<String, AncListener>();
  }
  
  /**
   * Locking on a static object makes the null check and the construction atomic, so concurrent
   * first calls still share one instance.
   */
  public static AncListenerMgr getInstance() {
    synchronized (lock) {
      if (instance == null)
        instance = new AncListenerMgr(); 
      return instance;
    } 
  }
  
  public void addListener(String tag, AncListener anc) {
    synchronized (this) {
      // ConcurrentHashMap rejects null keys and values, so null arguments are ignored here instead
      // of throwing.
      if (tag == null || anc == null)
        return; 
      if (!this.listeners.contains(tag)) {
        this.logger.d("LorvevelAncListenerMgr", "addListener: tag = " + tag);
        this.listeners.put(tag, anc);
      } 
    } 
  }
  
  /**
   * Removes the listener registered under the tag, only if it is still the given one.
   */
  public void removeListener(String tag, AncListener anc) {
    synchronized (this) {
      if (tag == null || anc == null)
        return; 
      this.logger.d("LorvevelAncListenerMgr", "removeListener: tag = " + tag);
      this.listeners.remove(tag, anc);
    } 
  }
  
  public void notifyStageResponse(String stageName) {
    // A listener that throws ends the loop, so the remaining listeners miss this notification, and
    // the exception reaches the caller.
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onStageResponse(stageName); 
    } 
  }
  
  public void notifyResponseTimeout() {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onResponseTimeout(); 
    } 
  }
  
  public void notifyStopped(String stageName) {
    // AncMgr calls this with the name of the stage that ended the run, after it has cleared the
    // stage queue.
    this.logger.d("LorvevelAncListenerMgr", "onStopped: " + stageName);
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onStopped(stageName); 
    } 
  }
  
  public void notifyModuleData(int module, Object moduleData) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onModuleData(module, moduleData); 
    } 
  }
  
  public void notifyEvent(PacketData evt) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onEvent(evt); 
    } 
  }
  
  public void notifyStarted(String stageName) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onStarted(stageName); 
    } 
  }
  
  public void notifyParameter(byte id, short value) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onParameter(id, value); 
    } 
  }
  
  public void notifyDeviceStatus(byte first, byte second, byte third) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onDeviceStatus(first, second, third); 
    } 
  }
  
  public void notifyStatus(byte status) {
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onStatus(status); 
    } 
  }
  
  public void notifyEnvironmentDetectionInfo(EnvironmentInfo environmentInfo) {
	this.logger.d("LorvevelAncListenerMgr", "notifyEnvironmentDetectionInfo");
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onEnvironmentDetectionInfo(environmentInfo); 
    } 
  }
  
  public void notifyEnvironmentDetectionStatus(byte first, byte second) {
    this.logger.d("LorvevelAncListenerMgr", "notifyEnvironmentDetectionStatus");
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onEnvironmentDetectionStatus(first, second); 
    } 
  }
  
  public void notifyUserUnawareStatus(byte first, byte second) {
    this.logger.d("LorvevelAncListenerMgr", "notifyUserUnawareStatus");
    for (AncListener l : this.listeners.values()) {
      if (l != null)
        l.onUserUnawareStatus(first, second); 
    } 
  }
}
