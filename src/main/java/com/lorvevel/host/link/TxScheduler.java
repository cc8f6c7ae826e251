/*
 * Sends outgoing data from three priority queues so that at most one high- or middle-priority item
 * is in flight at a time. scheduleData enqueues an item and starts a pass. The pass picks a queue
 * by a credit scheme, hands the bytes to TxCallback.sendData, and keeps the item as current until
 * unlock() with its locker key, a timeout, or a same-key high-priority arrival releases it.
 * Low-priority items are released as soon as they are sent. The current item and all queue polling
 * are guarded by the lock object; timeouts fire on a Timer thread and follow-up passes on a
 * short-lived DelayThread.
 */
package com.lorvevel.host.link;

import android.content.Context;
import android.os.SystemClock;

import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TxScheduler {
    /**
     * The locker key is compared with equals in unlock() and in high-priority preemption, so it
     * must be non-null on any item that can become current.
     */
    public interface TxData {
        byte[] getData();
        String getLockerKey();
        TxPriority getPriority();
    }

    /**
     * sendData runs under the scheduler's lock on whichever thread triggered the pass; onTimeout
     * runs on a Timer thread after the lock is released.
     */
    public interface TxCallback {
        void onTimeout(TxData data);
        void sendData(byte[] data);
    }


    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected Context context;
    TxCallback callback;

    private final String logTag = "LorvevelTxScheduler";

    /**
     * These queues accept additions outside the lock from scheduleData; polling and clearing
     * happen only under the lock.
     */
    private ConcurrentLinkedQueue<TxData> highQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TxData> middleQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TxData> lowQueue = new ConcurrentLinkedQueue<>();

    Object lock;
    /**
     * The item that was sent and awaits release; null means the scheduler is free. It is read and
     * written only under the lock.
     */
    TxData currentData;

    /**
     * A new Timer is made for each timed item; cancelling it also ends its thread.
     */
    Timer timer;
    /**
     * startTimeout reads this at send time, so setTimeoutMillis affects only items sent
     * afterwards.
     */
    private int timeoutMillis = 20 * 1000;

    void setTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }
    /**
     * Runs one more pass on its own thread after a 1 ms sleep, so queued work continues without
     * recursing on the current call stack.
     */
    class DelayThread extends Thread {
        @Override
        public void run() {
            logger.d(logTag, "delay 1 ms for next process()");
            SystemClock.sleep(1);
            processQueue();
        }
    }

    public TxScheduler(Context context, TxCallback callback) {
        lock = new Object();

        this.context = context;
        this.callback = callback;
    }


    /**
     * Queues the item by priority and then runs a pass on this thread. A null priority makes the
     * switch throw NullPointerException before anything is queued.
     */
    public void scheduleData(TxData txData) {
        logger.d(logTag, "scheduleData()");

        switch (txData.getPriority()) {
            case High: {
                highQueue.add(txData);

                // high-priority data with the current data's key releases the current data
                synchronized (lock) {
                    // The current item is dropped without an onTimeout call, so the pass below can
                    // send the new high item, or whatever the credits pick, at once.
                    if (currentData != null &&
                        currentData.getLockerKey().equals(txData.getLockerKey())) {
                        cancelTimeout();
                        currentData = null;
                    }
                }
            } break;

            case Middle: {
                middleQueue.add(txData);
            } break;

            case Low: {
                lowQueue.add(txData);
            } break;
        }
        processQueue();
    }


    /**
     * Only a key equal to the current item's releases it; a stale or non-matching key is ignored.
     * On a match, the next item is sent right away on this thread.
     */
    public void unlock(String lockerKey) {
        logger.d(logTag, "unlockScheduler()");

        synchronized (lock) {
            if (currentData == null) {
                logger.d(logTag, "mCurrentTxData == null");
                return;
            }

            if (currentData.getLockerKey().equals(lockerKey)) {
                logger.d(logTag, "mCurrentTxData.priority: " + currentData.getPriority());
                logger.d(logTag, "next");

                cancelTimeout();
                currentData = null;
                processQueue();
            }
        }
    }

    /**
     * Drops the in-flight item and every queued item without calling onTimeout; a DelayThread
     * already started then finds nothing to send.
     */
    public void clear() {
        logger.d(logTag, "clear()");

        synchronized (lock) {
            try {
                cancelTimeout();
                currentData = null;
                highQueue.clear();
                middleQueue.clear();
                lowQueue.clear();
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }


    /**
     * Credits act as weights: a queue's credit resets to its quota when it is served and grows
     * while it waits, high by 5 per pass, middle and low by 1.
     */
    final int highQuota = 10;
    final int middleQuota = 5;
    final int lowQuota = 1;

    private int highCredit = highQuota;
    private int middleCredit = middleQuota;
    private int lowCredit = lowQuota;

    /**
     * Does nothing while an item is current. High is served when its credit ties or beats that of
     * each other non-empty queue. Middle is served when low is empty, or when its credit ties or
     * beats both high's and low's, even if high is empty. Otherwise low is served. Example with
     * all queues kept full and credits at 10/5/1: high is sent six times while middle climbs to 11
     * and low to 7. Then middle's 11 beats high's 10, so middle is sent and the credits become
     * 15/5/8.
     */
    private void processQueue() {
        logger.d(logTag, "process()");

        synchronized (lock) {
            if (currentData != null) {
                logger.d(logTag, "mCurrentTxData != null");
                return;
            }

            if (!highQueue.isEmpty() &&
                (middleQueue.isEmpty() || highCredit >= middleCredit) &&
                (lowQueue.isEmpty() || highCredit >= lowCredit)) {
                logger.d(logTag, "mTxQueueHigh");

                currentData = highQueue.poll();
                highCredit = highQuota;
                addMiddleCredit();
                addLowCredit();

            } else if (!middleQueue.isEmpty() &&
                      (lowQueue.isEmpty() ||
                      (middleCredit >= highCredit && middleCredit >= lowCredit))) {
                logger.d(logTag, "mTxQueueMiddle");

                currentData = middleQueue.poll();
                addHighCredit();
                middleCredit = middleQuota;
                addLowCredit();

            } else if (!lowQueue.isEmpty()) {
                logger.d(logTag, "mTxQueueLow");

                currentData = lowQueue.poll();
                addHighCredit();
                addMiddleCredit();
                lowCredit = lowQuota;
            }

            if (currentData != null) {
                logger.d(logTag, "mCurrentTxData lockerKey = " + currentData.getLockerKey());

                // An item with null data is discarded unsent, which frees the scheduler for the
                // next pass.
                byte[] txData = currentData.getData();
                if (txData != null) {
                    callback.sendData(txData);
                    if (currentData.getPriority() == TxPriority.Low) {
                        // low-priority data waits for neither a response nor a timeout
                        currentData = null;
                    } else {
                        // Only high and middle items start the timer, so they stay current until
                        // unlock(), a same-key high arrival or TimeoutTask releases them.
                        startTimeout(timeoutMillis);
                    }
                } else {
                    logger.d(logTag, "txData is null");
                    currentData = null;
                }

            } else {
                logger.d(logTag, "TxQueue is empty");
            }

            // data left in the queues is processed again after a short delay
            if (currentData == null &&
               (!highQueue.isEmpty() ||
                !middleQueue.isEmpty() ||
                !lowQueue.isEmpty())) {
                // The thread is started while the lock is held, so its pass blocks on the lock
                // until this one returns.
                new DelayThread().start();
            }
        }

        logger.d(logTag, "process done");
    }


    /**
     * Each of these raises a credit only while that queue has waiting items: high by highQuota/2 =
     * 5, middle and low by quota/quota = 1.
     */
    void addHighCredit() {
        if (!highQueue.isEmpty()) {
            highCredit += highQuota/2;
        }
    }

    void addMiddleCredit() {
        if (!middleQueue.isEmpty()) {
            middleCredit += middleQuota/middleQuota;
        }
    }

    void addLowCredit() {
        if (!lowQueue.isEmpty()) {
            lowCredit += lowQuota/lowQuota;
        }
    }

    /**
     * Cancelling an already cancelled Timer has no effect; the field keeps referencing it until
     * startTimeout replaces it.
     */
    private void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimeout(int millis) {
        cancelTimeout();

        timer = new Timer();
        // The task is bound to the item that is current at send time, so a timer that fires after
        // that item was released sees a different currentData and does nothing.
        timer.schedule(new TimeoutTask(currentData), millis);
    }

    private class TimeoutTask extends TimerTask {
        private final TxData data;

        TimeoutTask(TxData data) {
            this.data = data;
        }

        /**
         * Clears the item only if it is still current, reports it through onTimeout outside the
         * lock, then runs the next pass on the Timer's thread.
         */
        @Override
        public void run() {
            logger.d(logTag, "TimeoutTask()");

            synchronized (lock) {
                if (currentData != data) {
                    return;
                }
                currentData = null;
            }
            callback.onTimeout(data);
            processQueue();
        }
    }
}
