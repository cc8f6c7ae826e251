/*
 * Runs a queue of common command stages against one host connection, one stage at a time. Each
 * public operation adds a stage and calls startPollStageQueue, which starts the head stage only
 * when no stage is active. The data listener matches each incoming packet to the active stage,
 * stops the response timer and lets the stage handle the packet, then retries, stops the flow or
 * starts the next queued stage. A Timer task handles a missing response by retrying or abandoning
 * the queue. mCurrentStage and the queue are shared between host and timer threads under
 * mUnfairFlowLocker, and the timer fields are guarded by mUnfairTimerLocker.
 */
package com.lorvevel.libcommon;

import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.libcommon.stage.CommonStageGetAvaDst;
import com.lorvevel.libcommon.stage.CommonStageGetDeviceType;
import com.lorvevel.libcommon.stage.CommonStageReadChipName;
import com.lorvevel.libcommon.stage.ILorvevelCommonStage;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.util.HexUtils;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LorvevelCommonMgr {

    private static final String TAG = "LorvevelCommonMgr";

    LorvevelLogger gLogger = LorvevelLogger.getInstance();
    LorvevelCommonListenerMgr gLorvevelCommonListenerMgr = LorvevelCommonListenerMgr.getInstance();
    /**
     * Pending stages in arrival order; a concurrent queue because operations offer into it without
     * taking the flow lock.
     */
    protected Queue<ILorvevelCommonStage> mStagesQueue = new ConcurrentLinkedQueue<ILorvevelCommonStage>();
    /**
     * Stage currently waiting for or handling a response; null means idle, which is the only state
     * in which startPollStageQueue starts a new stage.
     */
    private ILorvevelCommonStage mCurrentStage;

    /**
     * Delay in milliseconds before RspTimeoutTask fires; read when startRspTimer schedules, so a
     * change affects only timers started afterwards.
     */
    private int TIMEOUT_RACE_CMD_NOT_RSP = 1000;
    private Timer mTimerForRspTimeout;
    private TimerTask mTimeoutTaskForRspTimeout;
    /**
     * When true, a failed response or a timeout without retry ends the whole flow, whatever the
     * stage's own isStopWhenFail says.
     */
    private boolean mIsMgrStopWhenFail = false;

    /**
     * Longest wait in milliseconds for the flow lock after an immediate tryLock fails; if the
     * timed attempt also fails, the guarded work is skipped silently.
     */
    private final int TIMEOUT_FLOW_LOCKER = 5000;
    ReentrantLock mUnfairFlowLocker = new ReentrantLock();

    /**
     * Same rule for the timer lock, with a 3000 ms wait.
     */
    private final int TIMEOUT_TIMER_LOCKER = 3000;
    ReentrantLock mUnfairTimerLocker = new ReentrantLock();

    String mBdAddr;

    HostConnection mAbstractHost;
    private LinkConfig mLinkParam;

    private HostPacketListener mHostDataListener = new HostPacketListener() {
        @Override
        public boolean onHostPacketReceived(byte[] packet) {
            gLogger.d(TAG, "onHostPacketReceived");
            try {
                // A plain tryLock takes a free lock at once, ignoring waiting threads; only if
                // that fails does the timed tryLock wait. If both fail, nothing below runs and the
                // method still returns true.
                if (mUnfairFlowLocker.tryLock() ||
                        mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                    // The race ID is built from bytes 4 and 5 with byte 5 passed first, and the
                    // type comes from byte 1; a packet shorter than 6 bytes throws, and the catch
                    // below logs it.
                    int raceId = HexUtils.bytePairToInt(packet[5], packet[4]);
                    byte packetType = packet[1];

                    // Returning false here and in the next two checks reports the packet as not
                    // taken by this manager.
                    if (mCurrentStage == null){
                        gLogger.d(TAG, "mCurrentStage == null");
                        return false;
                    }
                    if (!mCurrentStage.isWaitingResp()) {
                        // Unexpected packets caught
                        gLogger.d(TAG, "mIsWaitingResp == false");
                        return false;
                    }
                    gLogger.d(TAG, "packet: " + HexUtils.bytesToHex(packet));
                    if (!mCurrentStage.isExpectedResp(raceId, packetType, packet)) {
                        // Not the expected packet
                        gLogger.d(TAG, "not the expected race ID or Type");
                        return false;
                    }
                    // Stopping the timer nulls the task field, so a timeout task already waiting
                    // on the flow lock finds itself replaced and returns without acting.
                    stopRspTimer();
                    mCurrentStage.handleResp(raceId, packet, packetType);

                    if (mCurrentStage.isRespStatusSuccess()) {
                        gLorvevelCommonListenerMgr.notifyAppListenersSuccess(mCurrentStage.getSimpleName());
                    } else {    // packet status is failed
                        // A retry leaves this stage current and waiting, and the queue is not
                        // advanced.
                        if (mCurrentStage.doRetry()) {
                            return true;
                        }

                        // Stopping drops the current stage and every queued one, reports the stage
                        // name through onStopped and releases the scheduler.
                        if (mIsMgrStopWhenFail || mCurrentStage.isStopWhenFail()) {
                            gLogger.d(TAG, "stop when fail");
                            String stageName = mCurrentStage.getSimpleName();
                            mCurrentStage = null;
                            renewStageQueue();
                            gLorvevelCommonListenerMgr.onStopped(stageName);
                            mAbstractHost.unlockScheduler("LorvevelCommon");
                            return true;
                        }
                    }

                    // Reached after success and after a failure that neither retried nor stopped,
                    // so a failed stage is skipped and the next one starts. An empty queue ends
                    // the flow and releases the scheduler.
                    mCurrentStage = mStagesQueue.poll();
                    if (mCurrentStage != null) {
                        gLogger.d(TAG, "mCurrentStage = " + mCurrentStage.getSimpleName());
                        mCurrentStage.start();
                    } else {
                        gLogger.d(TAG, "mCurrentStage == null");
                        mAbstractHost.unlockScheduler("LorvevelCommon");
                    }
                }
            } catch (Exception ex) {
                gLogger.e(ex);
            } finally {
                if (mUnfairFlowLocker.isHeldByCurrentThread()) {
                    mUnfairFlowLocker.unlock();
                }
            }
            // True is returned after any lock attempt, whether the flow advanced, a retry began,
            // the lock was not obtained or an exception was logged.
            return true;
        }

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData txData) {
        }
    };

    private HostConnectionListener mHostStateListener = new HostConnectionListener() {
        @Override
        public void onHostWaitingConnectable() {
        }

        @Override
        public void onHostConnected() {
        }

        @Override
        public void onHostDisconnected() {
            // Only the response timer is cancelled; the current stage and queue stay as they are
            // until onHostInitialized clears them.
            gLogger.d(TAG, "onHostDisconnected reopen flag: " + mAbstractHost.isReopenEnabled());
            stopRspTimer();
            if (mAbstractHost.isReopenEnabled()) {
                mAbstractHost.reopen();
            }
        }

        @Override
        public void onHostError(int code) {
        }

        @Override
        public void onHostInitialized() {
            // After setting H4 framing, queued stages and the current stage are discarded so a new
            // flow starts idle; if the lock cannot be obtained the clearing is skipped and any
            // exception is swallowed.
            mAbstractHost.setParserMode(TransportBase.FramingMode.H4);
            try {
                if (mUnfairFlowLocker.tryLock() ||
                        mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                    mStagesQueue.clear();
                    mCurrentStage = null;
                }
            } catch (Exception ex){
            }finally {
                if (mUnfairFlowLocker.isHeldByCurrentThread()) {
                    mUnfairFlowLocker.unlock();
                }
            }
        }
    };

    /**
     * Registers both host listeners under the key "LorvevelCommonMgr", the key destroy uses to
     * remove them.
     */
    public LorvevelCommonMgr(String bdAddr, HostConnection host, LinkConfig linkParam) {
        mBdAddr = bdAddr;
        mAbstractHost = host;
        mAbstractHost.addStateListener("LorvevelCommonMgr", mHostStateListener);
        mAbstractHost.addDataListener("LorvevelCommonMgr", mHostDataListener);
        mLinkParam = linkParam;
    }

    /**
     * Same as the other constructor, but also registers appListener with the listener manager
     * under "LorvevelCommonMgr".
     */
    public LorvevelCommonMgr(String bdAddr, HostConnection host, LorvevelCommonListener appListener, LinkConfig linkParam) {
        mBdAddr = bdAddr;
        gLorvevelCommonListenerMgr.addListener("LorvevelCommonMgr", appListener);
        mAbstractHost = host;
        mAbstractHost.addStateListener("LorvevelCommonMgr", mHostStateListener);
        mAbstractHost.addDataListener("LorvevelCommonMgr", mHostDataListener);
        mLinkParam = linkParam;
    }

    public LinkConfig getLinkParam() {
        return mLinkParam;
    }

    /**
     * Cancels the response timer, releases the scheduler, unregisters both host listeners and
     * clears all listeners held by the listener manager obtained from getInstance.
     */
    public void destroy() {
        gLogger.e(TAG, "destroy()");
        stopRspTimer();
        if (mAbstractHost != null) {
            mAbstractHost.unlockScheduler("LorvevelCommon");
            mAbstractHost.removeStateListener("LorvevelCommonMgr");
            mAbstractHost.removeDataListener("LorvevelCommonMgr");
        }
        gLorvevelCommonListenerMgr.clearListener();
    }

    public void addListener(String key, LorvevelCommonListener listener) {
        gLorvevelCommonListenerMgr.addListener(key, listener);
    }

    public void removeListener(String key) {
        gLorvevelCommonListenerMgr.removeListener(key);
    }

    public HostConnection getHost() {
        return mAbstractHost;
    }

    public void setMgrStopWhenFail(boolean enable) {
        mIsMgrStopWhenFail = enable;
    }

    /* Common Operation */

    public void readChipName() {
        // If a stage is already current, the new stage waits in the queue until the data listener
        // advances the flow to it.
        gLogger.d(TAG, "readChipName()");
        mStagesQueue.offer(new CommonStageReadChipName(this));
        startPollStageQueue();
    }

    public void getDeviceType() {
        gLogger.d(TAG, "getDeviceType()");
        mStagesQueue.offer(new CommonStageGetDeviceType(this));
        startPollStageQueue();
    }

    public void getAvailableDstID() {
        gLogger.d(TAG, "getAvailableDstID()");
        mStagesQueue.offer(new CommonStageGetAvaDst(this));
        startPollStageQueue();
    }

    /* Stage handling */
    public synchronized void renewStageQueue() {
        // Only the queue is cleared; each caller sets mCurrentStage to null itself.
        if (mStagesQueue != null) {
            mStagesQueue.clear();
        }
    }

    /**
     * Runs under both the object monitor and the flow lock, and starts the queue head only when no
     * stage is current; otherwise it only logs, and the new stage stays queued.
     */
    public synchronized void startPollStageQueue() {
        gLogger.d(TAG, "startPollStageQueue");
        try {
            if (mUnfairFlowLocker.tryLock() ||
                    mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                if (mCurrentStage == null) {
                    mCurrentStage = mStagesQueue.poll();
                    mCurrentStage.start();
                } else {
                    gLogger.d(TAG, "mCurrentStage is " + mCurrentStage.getSimpleName());
                }
            }
        } catch (Exception ex) {
            gLogger.e(ex);
        } finally {
            if (mUnfairFlowLocker.isHeldByCurrentThread()) {
                mUnfairFlowLocker.unlock();
            }
        }
    }

    /* Rsp Timeout  */
    public void setRespTimeout(int timeout) {
        // A task already scheduled keeps the delay it was given; the new value applies from the
        // next startRspTimer.
        TIMEOUT_RACE_CMD_NOT_RSP = timeout;
    }

    /**
     * Runs once on the Timer thread when the response delay passes without stopRspTimer cancelling
     * it.
     */
    class RspTimeoutTask extends TimerTask {
        @Override
        public void run() {
            gLogger.d(TAG, "RspTimeoutTask()");
            boolean isNoRetry = false;
            setRespTimeout(TIMEOUT_RACE_CMD_NOT_RSP);
            try {
                if (mUnfairFlowLocker.tryLock() ||
                        mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                    // A task cancelled while it waited for the lock no longer owns the current stage.
                    if (mTimeoutTaskForRspTimeout != this) {
                        return;
                    }
                    // The Timer has run its single task, so the reference is dropped and the next
                    // startRspTimer creates a fresh Timer.
                    mTimerForRspTimeout = null;

                    // With no current stage there is nothing to time out, so only the scheduler is
                    // released.
                    if (mCurrentStage == null){
                        mAbstractHost.unlockScheduler("LorvevelCommon");
                        return;
                    }

                    String stageName = mCurrentStage.getSimpleName();
                    gLogger.d(TAG, stageName + ": RspTimeoutTask");
                    // When doRetry returns true, the stage stays current and nothing else happens
                    // here.
                    if (!mCurrentStage.doRetry()){
                        renewStageQueue();
                        // The stage's stop flag must be read before mCurrentStage is cleared on
                        // the next line.
                        isNoRetry = mCurrentStage.isStopWhenFail();
                        mCurrentStage = null;

                        mAbstractHost.unlockScheduler("LorvevelCommon");
                        // The timeout is reported as onResponseTimeout only when neither the stage
                        // nor the manager asks to stop on failure; otherwise it is reported
                        // through onStopped with the stage name. In both cases the queue is
                        // already cleared.
                        if (!isNoRetry && !mIsMgrStopWhenFail ){
                            gLogger.d(TAG, "gLorvevelCommonListenerMgr.onResponseTimeout()");
                            gLorvevelCommonListenerMgr.onResponseTimeout();
                            return;
                        } else {
                            gLogger.d(TAG, "doRetry() return false, stop");
                            gLogger.d(TAG, "gLorvevelCommonListenerMgr.onStopped()");
                            gLorvevelCommonListenerMgr.onStopped(stageName);
                        }
                    }
                }
            } catch (Exception ex){
                gLogger.e(ex);
            } finally {
                if (mUnfairFlowLocker.isHeldByCurrentThread()) {
                    mUnfairFlowLocker.unlock();
                }
            }
        }
    }

    /**
     * Cancels and forgets both the Timer and its task under the timer lock, and does nothing for a
     * field that is already null.
     */
    public void stopRspTimer() {
        try {
            if (mUnfairTimerLocker.tryLock() ||
                    mUnfairTimerLocker.tryLock(TIMEOUT_TIMER_LOCKER, TimeUnit.MILLISECONDS)) {
                if (mTimerForRspTimeout != null) {
                    mTimerForRspTimeout.cancel();
                    mTimerForRspTimeout = null;
                }
                if (mTimeoutTaskForRspTimeout != null) {
                    mTimeoutTaskForRspTimeout.cancel();
                    mTimeoutTaskForRspTimeout = null;
                }
            }
        } catch (Exception ex){
            gLogger.e(ex);
        }finally {
            if (mUnfairTimerLocker.isHeldByCurrentThread()) {
                mUnfairTimerLocker.unlock();
            }
        }
    }

    public void startRspTimer() {
        try {
            if (mUnfairTimerLocker.tryLock() ||
                    mUnfairTimerLocker.tryLock(TIMEOUT_TIMER_LOCKER, TimeUnit.MILLISECONDS)) {
                // stopRspTimer takes the same lock again, which ReentrantLock allows for the
                // holding thread, so an earlier timer is cancelled before the new one replaces it.
                stopRspTimer();
                // A new Timer is made on each start because a cancelled Timer cannot schedule more
                // tasks; with the default delay the task runs once after 1000 ms.
                mTimerForRspTimeout = new Timer();
                mTimeoutTaskForRspTimeout = new RspTimeoutTask();
                mTimerForRspTimeout.schedule(mTimeoutTaskForRspTimeout, TIMEOUT_RACE_CMD_NOT_RSP);
            }
        } catch (Exception ex){
            gLogger.e(ex);
        }finally {
            if (mUnfairTimerLocker.isHeldByCurrentThread()) {
                mUnfairTimerLocker.unlock();
            }
        }
    }

}
