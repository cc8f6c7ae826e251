/*
 * Runs a queue of ANC stages one at a time over a host connection and turns device packets into
 * listener callbacks. Enqueue methods offer stages to stageQueue and call startPollStageQueue,
 * which starts the head stage only when no stage is current. Incoming packets reach
 * hostPacketListener. It first checks for environment and address-list reports, then matches the
 * packet against the current stage; on a match it stops the response timer and advances.
 * ResponseTimeoutTask ends the run when a synchronous stage gets no matching reply in time.
 * stageLock guards stage state and timerLock guards timer state, and the "LorvevelANC" scheduler
 * tag is released when the queue runs out, on a stop and on a timeout.
 */
package com.lorvevel.anc;

import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.anc.stage.AncOffStage;
import com.lorvevel.anc.stage.AncOnStage;
import com.lorvevel.anc.stage.AncStage;
import com.lorvevel.anc.stage.AncStageSetMode;
import com.lorvevel.anc.stage.AncStageStart;
import com.lorvevel.anc.stage.EarCompensationStatusStage;
import com.lorvevel.anc.stage.EnvironmentDetectionInfoStage;
import com.lorvevel.anc.stage.EnvironmentDetectionStatusStage;
import com.lorvevel.anc.stage.ModuleInfoStage;
import com.lorvevel.anc.stage.SetEnvironmentDetectionStatusStage;
import com.lorvevel.anc.stage.SetUserUnawareStatusStage;
import com.lorvevel.anc.stage.UserTriggerAncStage;
import com.lorvevel.anc.stage.UserUnawareStatusStage;
import com.lorvevel.frame.Address;
import com.lorvevel.host.listener.Marker;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class AncMgr implements Marker {
  /**
   * Shared by every instance, in milliseconds. rspTimeout is reset to this value after a response
   * timeout and after a stop on failure, so a custom value set with setRspTimeout lasts only until
   * one of those happens.
   */
  public static int defaultRspTimeout = 2000;
  
  LorvevelLogger logger = LorvevelLogger.getInstance();
  
  AncListenerMgr listenerMgr = AncListenerMgr.getInstance();
  
  /**
   * When true, a synchronous stage that handles a response without completing, or that times out,
   * ends the whole run with onStopped even if it has retries left.
   */
  private boolean stopOnFail = false;
  
  /**
   * A concurrent queue, so the enqueue methods can offer to it without holding stageLock. Stages
   * run in the order they were offered.
   */
  protected Queue<AncStage> stageQueue = new ConcurrentLinkedQueue<AncStage>();
  
  private int rspTimeout = defaultRspTimeout;
  
  private final int stageLockTimeoutMs = 5000;
  
  private final int timerLockTimeoutMs = 3000;
  
  /**
   * Guards currentStage and the stage transitions below. Callers first try an immediate tryLock,
   * then a 5000 ms timed tryLock, and give up silently if both fail.
   */
  ReentrantLock stageLock = new ReentrantLock();
  
  /**
   * Guards rspTimer and rspTimeoutTask, using the same two-step acquire with a 3000 ms wait.
   */
  ReentrantLock timerLock = new ReentrantLock();
  
  private TimerTask rspTimeoutTask;
  
  private Timer rspTimer;
  
  /**
   * The stage whose response is being awaited; null when no run is in progress.
   */
  private AncStage currentStage;
  
  /**
   * Set from the last address-list report; null when that report had no partner entry.
   */
  private Address partner;
  
  private boolean running = true;
  
  String name;
  
  private LinkConfig config;
  
  HostConnection transport;
  
  /**
   * Returns true on lock timeout, on exceptions and whenever it acted on the packet. Returns false
   * when no stage is current, when the stage is not waiting, or when the response does not match.
   */
  private HostPacketListener hostPacketListener = new HostPacketListener() {
      public boolean onHostPacketReceived(byte[] data) {
        AncMgr.this.logger.d("LorvevelAncMgr", "onHostPacketReceived");
        try {
          // tryLock() takes a free lock at once, and only if that fails does the thread wait up to
          // 5 s. The early return still runs the finally block, which unlocks only a lock this
          // thread holds.
          if (!AncMgr.this.stageLock.tryLock() && 
            !AncMgr.this.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS))
            return true; 
          // The race ID is built from bytes 4 and 5 and the packet type from byte 1. A packet
          // shorter than 6 bytes throws here and is handled by the catch.
          int id = HexUtils.bytePairToInt(data[5], data[4]);
          byte type = data[1];
          if (AncMgr.this.handleDeviceData(id, data, type))
            return true; 
          // Its result is ignored, so an address-list packet still goes on to the stage matching
          // below.
          AncMgr.this.handlePartnerPacket(id, data, type);
          if (AncMgr.this.currentStage == null) {
            AncMgr.this.logger.d("LorvevelAncMgr", "mCurrentStage == null");
            return false;
          } 
          if (!AncMgr.this.currentStage.isWaitingResponse()) {
            AncMgr.this.logger.d("LorvevelAncMgr", "mIsWaitingResp == false");
            return false;
          } 
          AncMgr.this.logger.d("LorvevelAncMgr", "packet: " + HexUtils.bytesToHex(data));
          if (!AncMgr.this.currentStage.matchesResponse(id, type, data)) {
            AncMgr.this.logger.d("LorvevelAncMgr", "not the expected race ID or Type");
          } else {
            // Cancelled first so that a pending timeout for this stage does not run once the next
            // stage has been started.
            AncMgr.this.stopRspTimer();
            AncMgr.this.currentStage.handleResponse(id, data, type);
            if (AncMgr.this.currentStage.isComplete()) {
              AncMgr.this.listenerMgr.notifyStageResponse(AncMgr.this.currentStage.getName());
            } else {
              if (AncMgr.this.currentStage.isAsync())
                return true; 
              // Reached when a synchronous stage did not complete. With stopOnFail off and retries
              // left, control falls through instead and the next stage starts just as it would on
              // success.
              if (AncMgr.this.stopOnFail || AncMgr.this.currentStage.isRetryExhausted()) {
                AncMgr.this.logger.d("LorvevelAncMgr", "stop when fail");
                AncMgr.this.setRspTimeout(AncMgr.defaultRspTimeout);
                // The name is read before currentStage is cleared so that notifyStopped can report
                // it.
                String name = AncMgr.this.currentStage.getName();
                AncMgr.this.clearStageQueue();
                AncMgr.this.currentStage.release();
                AncMgr.this.currentStage = null;
                AncMgr.this.transport.unlockScheduler("LorvevelANC");
                AncMgr.this.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onStopped()");
                AncMgr.this.listenerMgr.notifyStopped(name);
                return true;
              } 
            } 
            // Reached after a completed stage, or after an incomplete one with retries left and
            // stopOnFail off; the head of the queue becomes current.
            AncMgr.this.currentStage = AncMgr.this.stageQueue.poll();
            if (AncMgr.this.currentStage == null) {
              AncMgr.this.logger.d("LorvevelAncMgr", "mCurrentStage == null");
              // Once no stage remains, the transport lock taken under "LorvevelANC" is released.
              AncMgr.this.transport.unlockScheduler("LorvevelANC");
              return true;
            } 
            AncMgr.this.logger.d("LorvevelAncMgr", "mCurrentStage = " + AncMgr.this.currentStage.getName());
            AncMgr.this.currentStage.start();
            return true;
          } 
        } catch (Exception e) {
          // Exceptions, including index errors on short packets, are logged and true is returned.
          AncMgr.this.logger.e(e);
          return true;
        } finally {
          if (AncMgr.this.stageLock.isHeldByCurrentThread())
            AncMgr.this.stageLock.unlock();
        } 
        return false;
      }
      
      public void onHostScheduleTimeout(TxScheduler.TxData pkt) {}
    };
  
  // Environment detection report (race id 3605): forwarded as module data with id 300
  private boolean handleDeviceData(int id, byte[] data, int type) {
    // The length check keeps indexes 6 to 15 in range, and byte 6 must be 3. Each gain is a 16-bit
    // value divided by 100, so a raw 150 gives 1.5.
    if (data.length >= 16 && data[1] == 93 && id == 3605 && data[6] == 3) {
      double leftGain = HexUtils.bytePairToShort(data[8], data[7]) / 100.0D;
      double rightGain = HexUtils.bytePairToShort(data[10], data[9]) / 100.0D;
      byte environmentType = data[11];
      short error_l = HexUtils.bytePairToShort(data[13], data[12]);
      short error_r = HexUtils.bytePairToShort(data[15], data[14]);
      EnvironmentInfo environmentInfo = new EnvironmentInfo(environmentType, leftGain, rightGain, error_l, error_r);
      this.logger.d("LorvevelAncMgr", "notifyUpdateDeviceData: module id = 300");
      this.listenerMgr.notifyModuleData(300, environmentInfo);
      return true;
    } 
    return false;
  }
  
  private HostConnectionListener hostStateListener = new HostConnectionListener() {
      public void onHostConnected() {}
      
      // Only the response timer is stopped here; currentStage and the queue are kept until
      // onHostInitialized clears them.
      public void onHostDisconnected() {
        AncMgr.this.logger
          .d("LorvevelAncMgr", "onHostDisconnected reopen flag: " + AncMgr.this.transport.isReopenEnabled());
        AncMgr.this.stopRspTimer();
        if (AncMgr.this.transport.isReopenEnabled())
          AncMgr.this.transport.reopen();
      }
      
      public void onHostWaitingConnectable() {}
      
      public void onHostError(int error) {}
      
      public void onHostInitialized() {
        // Sets H4 framing, then drops any queued and current stage so that later enqueue calls
        // start from an empty queue. If stageLock is not obtained within 5 s, the stages are left
        // as they were.
        AncMgr.this.transport.setParserMode(TransportBase.FramingMode.H4);
        try {
          if (AncMgr.this.stageLock.tryLock() || AncMgr.this.stageLock
            .tryLock(5000L, TimeUnit.MILLISECONDS)) {
            AncMgr.this.stageQueue.clear();
            AncMgr.this.currentStage = null;
          } 
        } catch (Exception e) {
          AncMgr.this.logger.e(e);
        } finally {
          if (AncMgr.this.stageLock.isHeldByCurrentThread())
            AncMgr.this.stageLock.unlock();
        } 
      }
    };
  
  /**
   * Registers both listeners with the transport under the tag "LorvevelAncMgr", so packets and
   * connection events reach this instance from construction on.
   */
  public AncMgr(String name, HostConnection transport, LinkConfig config) {
    this.name = name;
    this.transport = transport;
    this.transport.addStateListener("LorvevelAncMgr", this.hostStateListener);
    this.transport.addDataListener("LorvevelAncMgr", this.hostPacketListener);
    this.config = config;
  }
  
  /**
   * Listeners go to the shared AncListenerMgr singleton, so every AncMgr instance notifies all of
   * them.
   */
  public void addListener(String tag, AncListener l) {
    this.listenerMgr.addListener(tag, l);
  }
  
  public void setStopOnFail(boolean stopOnFail) {
    this.stopOnFail = stopOnFail;
  }
  
  public void setPartner(Address partner) {
    this.partner = partner;
  }
  
  public Address getPartner() {
    return this.partner;
  }
  
  /**
   * Called on the stop and timeout paths while stageLock is held; a stage that has already started
   * is not affected.
   */
  public synchronized void clearStageQueue() {
    if (this.stageQueue != null)
      this.stageQueue.clear(); 
  }
  
  public HostConnection getTransport() {
    return this.transport;
  }
  
  /**
   * Starts the head stage only when none is current. Otherwise the new stage waits until the
   * packet handler or onStageResponse polls the queue after the current stage finishes.
   */
  public void startPollStageQueue() {
    this.logger.d("LorvevelAncMgr", "startPollStageQueue");
    try {
      if (this.stageLock.tryLock() || this.stageLock
        .tryLock(5000L, TimeUnit.MILLISECONDS)) {
        if (this.currentStage == null) {
          this.currentStage = this.stageQueue.poll();
          this.currentStage.start();
        } else {
          this.logger.d("LorvevelAncMgr", "mCurrentStage is " + this.currentStage
              
              .getName());
        } 
      } 
    } catch (Exception e) {
      this.logger.e(e);
    } finally {
      if (this.stageLock.isHeldByCurrentThread())
        this.stageLock.unlock();
    } 
  }
  
  // Address list report (race id 3328): the entry with low byte 5 is the partner
  private boolean handlePartnerPacket(int id, byte[] data, int type) {
    // Pairs are read from index 6, and i < length - 1 keeps i + 1 in range. With 11 bytes, for
    // example, the pairs at 6 and 8 are read and byte 10 is ignored. The first matching entry
    // wins, and if none matches the partner is reset to null.
    if ((type == 91 || type == 93) && id == 3328) {
      List<Address> addrList = new ArrayList<Address>();
      for (int i = 6; i < data.length - 1; i += 2) {
        Address addr = new Address();
        addr.low = data[i];
        addr.high = data[i + 1];
        addrList.add(addr);
      } 
      Address partAddr = null;
      for (Address addr : addrList) {
        if (addr.low == 5) {
          partAddr = addr;
          break;
        } 
      } 
      if (partAddr == null) {
        this.logger.d("LorvevelAncMgr", "partner not existing");
      } else {
        this.logger.d("LorvevelAncMgr", "partner found");
      } 
      setPartner(partAddr);
      return true;
    } 
    return false;
  }
  
  /**
   * Runs on the Timer thread rspTimeout ms after startRspTimer.
   */
  class ResponseTimeoutTask extends TimerTask {
    public void run() {
      AncMgr.this.logger.d("LorvevelAncMgr", "RspTimeoutTask()");
      // The reset happens before stageLock is taken, so it applies even if the lock is not
      // obtained.
      AncMgr.this.setRspTimeout(AncMgr.defaultRspTimeout);
      try {
        if (!AncMgr.this.stageLock.tryLock() && 
          !AncMgr.this.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS))
          return; 
        AncMgr.this
          .rspTimer = null;
        if (AncMgr.this.currentStage == null) {
          AncMgr.this.currentStage = null;
          AncMgr.this.transport.unlockScheduler("LorvevelANC");
          return;
        } 
        String stageName = AncMgr.this.currentStage.getName();
        AncMgr.this.logger.d("LorvevelAncMgr", stageName + ": RspTimeoutTask");
        // An async stage is left as it is: no callback, the queue is kept, and no new timer is
        // started here.
        if (!AncMgr.this.currentStage.isAsync()) {
          AncMgr.this.clearStageQueue();
          // Read before currentStage is cleared, because the check needs the stage.
          boolean retryExhausted = AncMgr.this.currentStage.isRetryExhausted();
          AncMgr.this.currentStage = null;
          AncMgr.this.transport.unlockScheduler("LorvevelANC");
          // Example: with stopOnFail false and retries left, listeners get onResponseTimeout. The
          // queue is already empty, so later stages run only if they are enqueued again.
          if (retryExhausted || AncMgr.this.stopOnFail) {
            AncMgr.this.logger.d("LorvevelAncMgr", "doRetry() return false, stop");
            AncMgr.this.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onStopped()");
            AncMgr.this.listenerMgr.notifyStopped(stageName);
            return;
          } 
          AncMgr.this.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onResponseTimeout()");
          AncMgr.this.listenerMgr.notifyResponseTimeout();
        } 
      } catch (Exception e) {
        AncMgr.this.logger.e(e);
      } finally {
        if (AncMgr.this.stageLock.isHeldByCurrentThread())
          AncMgr.this.stageLock.unlock();
      } 
    }
  }
  
  /**
   * Read only when startRspTimer schedules, so the new value affects only timers started after
   * this call.
   */
  public void setRspTimeout(int time) {
    this.rspTimeout = time;
  }
  
  /**
   * startRspTimer calls this while already holding timerLock. ReentrantLock allows the nested
   * acquire.
   */
  public void stopRspTimer() {
    this.logger.d("LorvevelAncMgr", "stopRspTimer()");
    try {
      if (this.timerLock.tryLock() || this.timerLock
        .tryLock(3000L, TimeUnit.MILLISECONDS)) {
        if (this.rspTimer != null) {
          // Cancelling the Timer also ends its background thread; startRspTimer creates a new
          // Timer each time.
          this.rspTimer.cancel();
          this.rspTimer = null;
        } 
        if (this.rspTimeoutTask != null) {
          this.rspTimeoutTask.cancel();
          this.rspTimeoutTask = null;
        } 
      } 
    } catch (Exception e) {
      this.logger.e(e);
    } finally {
      if (this.timerLock.isHeldByCurrentThread())
        this.timerLock.unlock();
    } 
  }
  
  /**
   * Replaces any pending timeout: stopRspTimer runs first under the same lock, then a new Timer
   * and task are scheduled once for rspTimeout ms.
   */
  public void startRspTimer() {
    this.logger.d("LorvevelAncMgr", "startRspTimer()");
    try {
      if (this.timerLock.tryLock() || this.timerLock
        .tryLock(3000L, TimeUnit.MILLISECONDS)) {
        stopRspTimer();
        this.rspTimer = new Timer();
        this.rspTimeoutTask = new ResponseTimeoutTask();
        this.rspTimer.schedule(this.rspTimeoutTask, this.rspTimeout);
        this.logger.d("LorvevelAncMgr", "Rsp Timer started with timeout(ms): " + this.rspTimeout);
      } 
    } catch (Exception e) {
      this.logger.e(e);
    } finally {
      if (this.timerLock.isHeldByCurrentThread())
        this.timerLock.unlock();
    } 
  }
  
  /**
   * Stages run in the order offered: off, start with the data, an optional set-mode stage, then
   * on. startPollStageQueue begins them if nothing else is current.
   */
  public void updateUserTriggerCoef(boolean isSet, PacketData data) {
    this.stageQueue.offer(new AncOffStage(this));
    this.stageQueue.offer(new AncStageStart(this, 0, true, data));
    if (isSet)
      this.stageQueue.offer(new AncStageSetMode(this, 0, true, data)); 
    this.stageQueue.offer(new AncOnStage(this));
    startPollStageQueue();
  }
  
  /**
   * The same sequence as updateUserTriggerCoef, with the flag false and no packet data.
   */
  public void stopAnc(boolean isSet) {
    this.stageQueue.offer(new AncOffStage(this));
    this.stageQueue.offer(new AncStageStart(this, 0, false));
    if (isSet)
      this.stageQueue.offer(new AncStageSetMode(this, 0, false)); 
    this.stageQueue.offer(new AncOnStage(this));
    startPollStageQueue();
  }
  
  public void setAncConfig(boolean enable, boolean setMode) {
    this.stageQueue.offer(new UserTriggerAncStage(this, enable, setMode));
    startPollStageQueue();
  }
  
  /**
   * Returns true only when the current stage carries the user-trigger stage name. The cast then
   * assumes that this stage is a UserTriggerAncStage.
   */
  public boolean tryTriggerUserStart() {
    AncStage stage = this.currentStage;
    if (stage == null)
      return false; 
    if (stage.getName() != "AncStageStartAncUserTrigger")
      return false; 
    ((UserTriggerAncStage)stage).stopStateMachine();
    return true;
  }
  
  /**
   * Advances the queue for stages that finish outside the packet handler. It does nothing unless
   * stageName names the current stage; then the next stage starts, or, if none is left, the
   * scheduler tag is released. Unlike the packet path, it sends no onStageResponse.
   */
  public void onStageResponse(String stageName) {
    this.logger.d("LorvevelAncMgr", "onHostPacketReceived");
    try {
      if (this.currentStage == null || this.currentStage.getName() != stageName)
        return; 
      if (!this.stageLock.tryLock() && 
        !this.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS))
        return; 
      stopRspTimer();
      this.currentStage = this.stageQueue.poll();
      if (this.currentStage == null) {
        this.logger.d("LorvevelAncMgr", "mCurrentStage == null");
        this.transport.unlockScheduler("LorvevelANC");
        return;
      } 
      this.logger.d("LorvevelAncMgr", "mCurrentStage = " + this.currentStage.getName());
      this.currentStage.start();
    } catch (Exception e) {
      this.logger.e(e);
    } finally {
      if (this.stageLock.isHeldByCurrentThread())
        this.stageLock.unlock();
    } 
  }
  
  public boolean isRunning() {
    return this.running;
  }
  
  /**
   * With isSet, a module-info query runs before the ear-compensation status query.
   */
  public void enqueueDetection(boolean isSet) {
    if (isSet)
      this.stageQueue.offer(new ModuleInfoStage(this)); 
    this.stageQueue.offer(new EarCompensationStatusStage(this));
    startPollStageQueue();
  }
  
  /**
   * Queues an AncOnStage built with the given wait in milliseconds.
   */
  public void enqueueWait(int timeMs) {
    this.stageQueue.offer(new AncOnStage(this, timeMs));
    startPollStageQueue();
  }
  
  public void enqueueSetup() {
    this.stageQueue.offer(new EnvironmentDetectionInfoStage(this));
    startPollStageQueue();
  }
  
  public void enqueueFinish() {
    this.stageQueue.offer(new EnvironmentDetectionStatusStage(this));
    startPollStageQueue();
  }
  
  public void enqueueFilter(boolean shouldEnable) {
    this.stageQueue.offer(new SetEnvironmentDetectionStatusStage(this, shouldEnable));
    startPollStageQueue();
  }
  
  public void enqueueQuery() {
    this.stageQueue.offer(new UserUnawareStatusStage(this));
    startPollStageQueue();
  }
  
  /**
   * As with the other enqueue methods, each call queues its own stage and duplicates are not
   * merged, so two calls run the stage twice.
   */
  public void enqueueMode(boolean shouldEnable) {
    this.stageQueue.offer(new SetUserUnawareStatusStage(this, shouldEnable));
    startPollStageQueue();
  }
}
