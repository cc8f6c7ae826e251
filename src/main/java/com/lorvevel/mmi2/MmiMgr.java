/*
 * Sequences request stages over a host connection and routes incoming packets. Each queue method
 * offers a stage and calls startStageQueue, which starts it only when no stage is current. The
 * packet listener first consumes share-mode and status notifications and records partner lists. It
 * then hands other packets to the current stage and, depending on the outcome, starts the next
 * queued stage, stops the whole run or leaves the stage current. A one-shot response timer,
 * guarded by timerLock, ends a stage that gets no reply, and currentStage is changed only while
 * stageLock is held.
 */
package com.lorvevel.mmi2;

import com.lorvevel.frame.Address;
import com.lorvevel.host.listener.Marker;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.mmi.stage2.GetAutoPowerOffStatusStage;
import com.lorvevel.mmi.stage2.GetInearEnableStatusStage;
import com.lorvevel.mmi.stage2.GetShareModeStage;
import com.lorvevel.mmi.stage2.GetSidetoneLevelStage;
import com.lorvevel.mmi.stage2.GetTouchEnableStatusStage;
import com.lorvevel.mmi.stage2.MmiResponseHandler;
import com.lorvevel.mmi.stage2.ReadAncNv1568Stage;
import com.lorvevel.mmi.stage2.SetAutoPowerOffStatusStage;
import com.lorvevel.mmi.stage2.SetInearEnableStatusStage;
import com.lorvevel.mmi.stage2.SetShareModeStage;
import com.lorvevel.mmi.stage2.SetSidetoneLevelStage;
import com.lorvevel.mmi.stage2.SetTouchEnableStatusStage;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs queued stages one at a time over a HostConnection. Only currentStage is offered matching
 * packets. The host lock "LorvevelMMI1568" is released when the queue runs dry or the run stops.
 */
public class MmiMgr implements Marker {
    /**
     * Public and not final, so changing it alters what every later reset uses; rspTimeoutMs is set
     * back to it after each timeout and after a run stops on failure.
     */
    public static int DEFAULT_RSP_TIMEOUT_MS = 2 * 1000;
    private Timer rspTimer;
    HostConnection host;
    LorvevelLogger logger = LorvevelLogger.getInstance();
    MmiListenerMgr listenerMgr = MmiListenerMgr.getInstance();
    /**
     * A concurrent queue lets the queue methods offer stages without holding stageLock; stages are
     * taken out by poll() only while stageLock is held.
     */
    protected Queue<MmiResponseHandler> stageQueue = new ConcurrentLinkedQueue<>();
    /**
     * The only stage offered packets. Null means nothing is running, and the next queue call will
     * start a stage.
     */
    private MmiResponseHandler currentStage;
    private LinkConfig config;
    private TimerTask rspTimeoutTask;
    /**
     * Read only by startRspTimer, so a change affects the next timer and not one already
     * scheduled.
     */
    private int rspTimeoutMs = DEFAULT_RSP_TIMEOUT_MS;
    /**
     * Last partner address found in a partner-list packet, or null when the latest list had none.
     */
    private Address partnerCallback;
    /**
     * When true, a stage that ends without success stops the whole run and reports onStopped,
     * instead of moving to the next stage or reporting a response timeout.
     */
    private boolean retryEnabled = false;
    /**
     * Longest wait in ms for stageLock after an immediate tryLock fails; if the lock still cannot
     * be taken, the guarded work is skipped without error.
     */
    private final int stageLockTimeoutMs = 5000;
    private final int timerLockTimeoutMs = 3000;
    ReentrantLock stageLock = new ReentrantLock();
    /**
     * Guards rspTimer and rspTimeoutTask. It is reentrant, so startRspTimer can call stopRspTimer
     * while already holding it.
     */
    ReentrantLock timerLock = new ReentrantLock();
    String tag;
    private HostPacketListener packetListener = new HostPacketListener() {
        @Override
        public boolean onHostPacketReceived(byte[] data) {
            logger.d("AirohaMmiMgr1568", "onHostPacketReceived");
            try {
                // A plain tryLock first, then a bounded wait. If the lock is still not obtained,
                // the packet is reported as consumed without being examined.
                if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    // The id is built from bytes 4 and 5 and the packet type is byte 1.
                    int raceId = HexUtils.bytePairToInt(data[5], data[4]);
                    byte packetType = data[1];
                    // Share-mode and status notifications are consumed here and never reach the
                    // current stage. A partner list is recorded but still falls through to the
                    // stage check.
                    if (handleShareModeNotify(raceId, data, packetType)) return true;
                    if (handleStatusNotify(raceId, data, packetType)) return true;
                    handlePartnerList(raceId, data, packetType);
                    if (currentStage == null) {
                        logger.d("AirohaMmiMgr1568", "mCurrentStage == null");
                    } else if (!currentStage.isFailed()) {
                        logger.d("AirohaMmiMgr1568", "mIsWaitingResp == false");
                    } else {
                        logger.d("AirohaMmiMgr1568", "packet: " + HexUtils.bytesToHex(data));
                        if (currentStage.matchesPacket(raceId, packetType, data)) {
                            // The response timer is cancelled before the stage handles the reply,
                            // so a pending timeout cannot end the stage afterwards.
                            stopRspTimer();
                            currentStage.onPacket(raceId, data, packetType);
                            // Outcomes after onPacket: an active stage has its name sent through
                            // onStageResponse and the queue moves on. A stage that is neither
                            // active nor successful either stops the run (retry enabled or
                            // isComplete) or moves on. A successful stage returns below and stays
                            // current.
                            if (currentStage.isActive()) {
                                listenerMgr.notifyStarted(currentStage.getName());
                            } else if (!currentStage.isSuccess()) {
                                if (retryEnabled || currentStage.isComplete()) {
                                    logger.d("AirohaMmiMgr1568", "stop when fail");

                                    setRspTimeoutMs(DEFAULT_RSP_TIMEOUT_MS);
                                    // The name is read before reset() and nulling because
                                    // listeners receive it after the stage is gone; the scheduler
                                    // lock is released before onStopped is sent.
                                    String stage = currentStage.getName();
                                    clearStageQueue();
                                    currentStage.reset();
                                    currentStage = null;
                                    host.unlockScheduler("AirohaMMI1568");
                                    logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onStopped()");
                                    listenerMgr.notifyStopped(stage);
                                    return true;
                                }
                            } else {
                                return true;
                            }
                            // Advance: the next queued stage starts while the same lock is held.
                            // An empty queue leaves currentStage null and releases the scheduler
                            // lock, which ends the run.
                            currentStage = stageQueue.poll();
                            if (currentStage != null) {
                                logger.d("AirohaMmiMgr1568", "mCurrentStage = " + currentStage.getName());
                                currentStage.start();
                            } else {
                                logger.d("AirohaMmiMgr1568", "mCurrentStage == null");
                                host.unlockScheduler("AirohaMMI1568");
                            }
                            return true;
                        }
                        logger.d("AirohaMmiMgr1568", "not the expected race ID or Type");
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                logger.e(e);
                return true;
            } finally {
                // Unlock only if this thread got the lock, since both tryLock calls may have
                // failed; the same guard recurs below.
                if (stageLock.isHeldByCurrentThread()) {
                    stageLock.unlock();
                }
            }
            return false;
        }

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData txData) {

        }
    };
    private HostConnectionListener hostConnectionListener = new HostConnectionListener() {
        @Override
        public void onHostConnected() {

        }

        @Override
        public void onHostDisconnected() {
            logger.d("AirohaMmiMgr1568", "onHostDisconnected reopen flag: " + host.isReopenEnabled());
            // Cancelling the timer keeps a stale timeout from ending a stage after the link drops.
            // Queued stages stay until onHostInitialized clears them.
            stopRspTimer();
            if (host.isReopenEnabled()) {
                host.reopen();
            }
        }

        @Override
        public void onHostInitialized() {
            // Switches the parser to H4 framing. When the lock is obtained, it drops every queued
            // stage and the current one without reset() or any listener call, so the next run
            // starts from an empty queue.
            host.setParserMode(TransportBase.FramingMode.H4);
            try {
                if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    stageQueue.clear();
                    currentStage = null;
                }
            } catch (Exception e) {
                logger.e(e);
            } finally {
                if (stageLock.isHeldByCurrentThread()) {
                    stageLock.unlock();
                }
            }
        }

        @Override
        public void onHostWaitingConnectable() {

        }

        @Override
        public void onHostError(int reason) {

        }
    };

    /**
     * Registers both listeners on the host under one fixed key, so packets and link events reach
     * this manager once it is built.
     */
    public MmiMgr(String tag, HostConnection host, LinkConfig config) {
        this.tag = tag;
        this.host = host;
        host.addStateListener("AirohaMmiMgr1568", hostConnectionListener);
        this.host.addDataListener("AirohaMmiMgr1568", packetListener);
        this.config = config;
    }

    /**
     * Matches type 0x5A, id 0x0901 and a 16-bit value of 12 in bytes 6-7, then consumes the
     * packet. Only a zero in byte 8 passes byte 9 on to notifyShareModeState; any other value is
     * dropped without a callback.
     */
    private boolean handleShareModeNotify(int raceId, byte[] data, int packetType) {
        if (packetType != 0x5A) return false;
        if (raceId != 0x0901) return false;
        if (data.length < 9) return false;
        if (HexUtils.bytePairToShort(data[7], data[6]) != 12) return false;
        logger.d("AirohaMmiMgr1568", "isDeviceShareModeNotify");
        if (data[8] == 0x0) {
            byte state = data[9];
            listenerMgr.notifyShareModeState(state);
        }
        return true;
    }

    /**
     * Takes packets whose byte 1 is 92 and whose id is 11394. The module id is byte 6 (low) plus
     * byte 7 (high). Example: bytes 6-7 = 03 00 give id 3, reported as onIntPair(203, byte 8).
     * Byte 8 is sign-extended, so 0xFF arrives as -1.
     */
    private boolean handleStatusNotify(int raceId, byte[] data, int packetType) {
        if (data.length < 9) return false;
        if (data[1] != 92) return false;
        if (raceId != 11394) return false;
        logger.d("AirohaMmiMgr1568", "Get app common notify for status update from device.");
        logger.d("AirohaMmiMgr1568", "notify packet = " + HexUtils.bytesToHex(data));
        int id = (((data[7] & 0xFF) << 8) + (data[6] & 0xFF));
        // module id 6 carries a 16-bit value instead of a status code
        if (id == 6) {
            listenerMgr.notifyShortValue(HexUtils.bytePairToShort(data[10], data[9]));
            return true;
        }
        logger.d("AirohaMmiMgr1568", "notifyUpdateDeviceStatus: module id = " + id + ", status code = " + data[8]);
        listenerMgr.notifyDeviceStatusUpdate(id + 200, data[8]);
        return true;
    }

    public void addListener(String tag, MmiListener listener) {
        listenerMgr.addListener(tag, listener);
    }

    public void setRetryEnabled(boolean on) {
        retryEnabled = on;
    }

    public void setPartnerCallback(Address callback) {
        partnerCallback = callback;
    }

    // Not synchronized: it runs while the stage lock is held (a failed stage), and taking the
    // manager's monitor then would deadlock with a queue call waiting for that lock.
    public void clearStageQueue() {
        if (stageQueue != null) {
            stageQueue.clear();
        }
    }

    public HostConnection getHost() {
        return host;
    }

    /**
     * Synchronized and run under stageLock. When a stage is already current, the newly offered one
     * waits in the queue until the packet handler polls it.
     */
    public synchronized void startStageQueue() {
        logger.d("AirohaMmiMgr1568", "startPollStageQueue");
        try {
            if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                if (currentStage == null) {
                    currentStage = stageQueue.poll();
                    currentStage.start();
                } else {
                    logger.d("AirohaMmiMgr1568", "mCurrentStage is " + currentStage.getName());
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (stageLock.isHeldByCurrentThread()) {
                stageLock.unlock();
            }
        }
    }

    /**
     * Handles type 91 or 93 packets with id 3328. The caller ignores the result, so the packet
     * still reaches the stage check. Example: an 11-byte packet gives pairs at bytes 6-7 and 8-9,
     * and byte 10, lacking a second byte, is skipped. Every such packet overwrites
     * partnerCallback, with null if no entry matched.
     */
    private boolean handlePartnerList(int raceId, byte[] data, int packetType) {
        if (!(packetType == 91 || packetType == 93)) {
            return false;
        }
        if (raceId != 3328) {
            return false;
        }
        // two bytes per entry; the entry whose first byte is 5 is the partner
        List<Address> addressList = new ArrayList<>();
        for (int i = 6; i < data.length - 1; i = i + 2) {
            Address addresspacket = new Address();
            addresspacket.low = data[i];
            addresspacket.high = data[i + 1];
            addressList.add(addresspacket);
        }
        Address partness = null;
        for (Address addresspacket : addressList
        ) {
            if (addresspacket.low == 5) {
                partness = addresspacket;
                break;
            }
        }
        if (partness == null) {
            logger.d("AirohaMmiMgr1568", "partner not existing");
        } else {
            logger.d("AirohaMmiMgr1568", "partner found");

        }
        setPartnerCallback(partness);
        return true;
    }

    public void setRspTimeoutMs(int timeout) {
        rspTimeoutMs = timeout;
    }

    /**
     * Fires once on the timer thread when no reply arrived within rspTimeoutMs. The delay is reset
     * to the default first, even if stageLock cannot be taken.
     */
    class RspTimeoutTask extends TimerTask {

        @Override
        public void run() {
            logger.d("AirohaMmiMgr1568", "RspTimeoutTask()");
            setRspTimeoutMs(DEFAULT_RSP_TIMEOUT_MS);

            try {
                if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    // Cancels this task's own Timer; the task that is already running still
                    // completes.
                    stopRspTimer();
                    // With no stage running there is nothing to end, so only the scheduler lock is
                    // released.
                    if (currentStage == null) {
                        currentStage = null;
                        host.unlockScheduler("AirohaMMI1568");
                        return;
                    }
                    String stage = currentStage.getName();
                    logger.d("AirohaMmiMgr1568", stage + ": RspTimeoutTask");
                    // A successful stage is left current and nothing is reported. Otherwise the
                    // queue is dropped, and isComplete() is read before currentStage is nulled.
                    if (!currentStage.isSuccess()) {
                        clearStageQueue();
                        boolean complete = currentStage.isComplete();
                        currentStage = null;
                        host.unlockScheduler("AirohaMMI1568");
                        // A complete stage or retry mode reports onStopped with the stage name;
                        // any other case reports onResponseTimeout, which carries no name.
                        if (complete || retryEnabled) {
                            logger.d("AirohaMmiMgr1568", "doRetry() return false, stop");
                            logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onStopped()");
                            listenerMgr.notifyStopped(stage);
                        } else {
                            logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onResponseTimeout()");
                            listenerMgr.notifyResponseTimeout();
                        }
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            } finally {
                if (stageLock.isHeldByCurrentThread()) {
                    stageLock.unlock();
                }
            }
        }
    }

    /**
     * Cancels and nulls both timer and task so that the next startRspTimer builds new ones, since
     * a cancelled java.util.Timer cannot schedule again.
     */
    public void stopRspTimer() {
        logger.d("AirohaMmiMgr1568", "stopRspTimer()");
        try {
            if (timerLock.tryLock() || timerLock.tryLock(timerLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                if (rspTimer != null) {
                    rspTimer.cancel();
                    rspTimer = null;
                }
                if (rspTimeoutTask != null) {
                    rspTimeoutTask.cancel();
                    rspTimeoutTask = null;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            timerLock.unlock();
        }
    }

    /**
     * Replaces any pending timeout with a single new one: stopRspTimer runs under the same
     * reentrant lock, then a fresh Timer fires RspTimeoutTask once after rspTimeoutMs. Example:
     * after setRspTimeoutMs(5000) it fires at 5000 ms, and the task then restores 2000.
     */
    public void startRspTimer() {
        logger.d("AirohaMmiMgr1568", "startRspTimer()");
        try {
            if (timerLock.tryLock() || timerLock.tryLock(timerLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                stopRspTimer();
                rspTimer = new Timer();
                rspTimeoutTask = new RspTimeoutTask();
                rspTimer.schedule(rspTimeoutTask, rspTimeoutMs);
                logger.d("AirohaMmiMgr1568", "Rsp Timer started with timeout(ms): " + rspTimeoutMs);
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            timerLock.unlock();
        }
    }

    /**
     * Each queue method offers one new stage bound to this manager and calls startStageQueue.
     * Queued stages run in the order offered unless a stop or timeout clears the queue.
     */
    public void queueSetShareMode(byte mode) {
        stageQueue.offer(new SetShareModeStage(this, mode));
        startStageQueue();
    }

    public void queueGetStatus() {
        stageQueue.offer(new GetShareModeStage(this));
        startStageQueue();
    }

    public void queueGetVersion() {
        stageQueue.offer(new GetInearEnableStatusStage(this));
        startStageQueue();
    }

    public void queueSetTouch(boolean on) {
        stageQueue.offer(new SetInearEnableStatusStage(this, on));
        startStageQueue();
    }

    public void queueGetBattery() {
        stageQueue.offer(new GetAutoPowerOffStatusStage(this));
        startStageQueue();
    }

    /**
     * Both the flag and the value go to the stage unchanged.
     */
    public void queueSetAutoPowerOff(boolean on, int value) {
        stageQueue.offer(new SetAutoPowerOffStatusStage(this, on, value));
        startStageQueue();
    }

    public void queueGetSettings() {
        stageQueue.offer(new GetTouchEnableStatusStage(this));
        startStageQueue();
    }

    public void queueSetIr(boolean on) {
        stageQueue.offer(new SetTouchEnableStatusStage(this, on));
        startStageQueue();
    }

    public void queueGetShareMode() {
        stageQueue.offer(new ReadAncNv1568Stage(this));
        startStageQueue();
    }

    public void queueGetAutoPowerOff() {
        stageQueue.offer(new GetSidetoneLevelStage(this));
        startStageQueue();
    }

    public void queueSetTimer(short sendTimerLevel) {
        stageQueue.offer(new SetSidetoneLevelStage(this, sendTimerLevel));
        startStageQueue();
    }
}
