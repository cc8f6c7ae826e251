/*
 * Drives equalizer (PEQ) updates on a connected host. It turns a profile's enabled filters into
 * coefficient packets, builds a queue of command stages, and runs those stages one at a time as
 * responses arrive. Each public operation takes the shared lock, sets state, clears or extends the
 * queue kept in the shared PeqDataMgr, then calls pollStageQueue to start the head stage. The
 * packet listener hands each response to the current stage and moves to the next stage on success.
 * A response timer aborts the flow when a stage stays unfinished too long. Outcomes reach
 * PeqListenerMgr tagged with state.
 */
package com.lorvevel.peq;

import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.peq.constant.PeqSubsetKey;
import com.lorvevel.peq.data.PeqDataMgr;
import com.lorvevel.peq.data.PeqFilter;
import com.lorvevel.peq.data.PeqPacket;
import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.peq.data.PeqSettings;
import com.lorvevel.peq.data.PeqStage;
import com.lorvevel.peq.stage.PeqStageTransport;
import com.lorvevel.peq.stage.PeqStageGetAvailableDst;
import com.lorvevel.peq.stage.PeqStageReadModuleId;
import com.lorvevel.peq.stage.PeqStageHostAudioSaveStatus;
import com.lorvevel.peq.stage.PeqStageHostAudioSaveStatusRelay;
import com.lorvevel.peq.stage.PeqStageLoadUiDataRelay;
import com.lorvevel.peq.stage.PeqStageLoadUiData;
import com.lorvevel.peq.stage.PeqStageLoadUiExtData;
import com.lorvevel.peq.stage.PeqStageLoadUiExtDataRelay;
import com.lorvevel.peq.stage.PeqStageReadAudioPath;
import com.lorvevel.peq.stage.PeqStageReadBackupSubsetContent;
import com.lorvevel.peq.stage.ConnectStage;
import com.lorvevel.peq.stage.PeqStageSendSubsets;
import com.lorvevel.peq.stage.AgentSaveStage;
import com.lorvevel.peq.stage.PeqStageRelayed;
import com.lorvevel.peq.stage.PeqStageReadCoefficients;
import com.lorvevel.peq.stage.PeqStageReadCoefficientsRelay;
import com.lorvevel.peq.stage.PeqStageReadFilterParams;
import com.lorvevel.peq.stage.PeqStageReadFilterParamsRelay;
import com.lorvevel.peq.stage.PeqStageSaveUiExtData;
import com.lorvevel.peq.stage.PeqStageSaveUiExtDataRelay;
import com.lorvevel.peq.stage.TargetSubsetStatusCommand;
import com.lorvevel.peq.stage.TargetSubsetWriteBackCommand;
import com.lorvevel.peq.stage.ForcedTargetSubsetWriteBackCommand;
import com.lorvevel.util.HexUtils;
import com.lorvevel.libNativePeq.NativePeq;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PeqManager {

    //Log
    LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Every lock attempt first calls tryLock without waiting, then waits up to this many
     * milliseconds. If both attempts fail, the guarded body is skipped and the operation has no
     * effect beyond its return value.
     */
    private final int lockTimeoutMs = 5000;
    /**
     * Wait bound for timerLock in stopRspTimer and startRspTimer, using the same two-step attempt
     * as for lock.
     */
    private final int timerLockTimeoutMs = 3000;
    /**
     * lock guards the command queue, the current command and state. It is reentrant, so
     * pollStageQueue can take it again while a public operation already holds it. Each finally
     * checks isHeldByCurrentThread, so a failed tryLock never leads to an unlock. Code that needs
     * both locks takes lock first and timerLock second: the packet listener calls stopRspTimer
     * while holding lock, and RspTimeoutTask nests them in the same order.
     */
    ReentrantLock lock = new ReentrantLock();
    ReentrantLock timerLock = new ReentrantLock();


    /**
     * Shared data store, reset by the constructor. It holds the command queue, the current
     * command, and the record, backup and write-back pages that the flows edit.
     */
    public PeqDataMgr stageData;


    /**
     * One coefficient packet per sample-rate key, rebuilt by each generateCoefs call.
     * genCoefPayload and PeqStageSendSubsets read it afterwards, so it stays null until the first
     * generation.
     */
    private Map<PeqSubsetKey, PeqPacket> coefMap;
    /**
     * Sample rates to generate coefficients for; each key yields at most one packet in coefMap.
     */
    private Map<PeqSubsetKey, Double> sampleRateMap;


    private int groupNum = 0;

    /**
     * Operation currently running, passed to every listener notification. stopFlow and the timeout
     * path set it to null, so later notifications carry null.
     */
    public PeqOperation state;


    String hostName;


    /**
     *  =====================================
     *           Timer Related
     *  =====================================
     */
    private Timer rspTimer;
    /**
     * Task of the pending response timer. RspTimeoutTask compares itself with this field to tell
     * whether it is still the current timeout.
     */
    private TimerTask rspTimeoutTask;
    /**
     * Delay before RspTimeoutTask fires after startRspTimer. setRspTimeoutMs changes it, and only
     * timers started afterwards are affected.
     */
    private int rspTimeoutMs = 2000;

    /**
     * When true, a stage that reports done without finishing aborts the whole flow with an error.
     * When false, the packet listener goes on to the success check instead.
     */
    private boolean reportErrors = false;
    /**
     *  =====================================
     *          Listener Related
     *  =====================================
     */
    PeqListenerMgr listenerMgr = PeqListenerMgr.getInstance();

    /**
     * Link whose state and data listeners feed this manager, and whose scheduler lock
     * "LorvevelPEQ" is released when a flow ends.
     */
    HostConnection hostConnection;
    private LinkConfig deviceInfo;




    /* =========================================================
     *
     *                  Initialization
     *
     * ========================================================= */

    public PeqManager(String hostName, HostConnection hostConnection, LinkConfig deviceInfo) {
        // Sample rates are set first. The PeqDataMgr singleton is reset before it is fetched, so a
        // new manager never inherits a queue or pages left by an earlier one.
        this.hostName = hostName;
        initSampleRates();




        PeqDataMgr.resetInstance();
        stageData = PeqDataMgr.getInstance();


        this.hostConnection = hostConnection;
        // Both listeners use the key "LorvevelPeqMgr", which destroy uses to remove them.
        hostConnection.addStateListener("LorvevelPeqMgr", hostListener);
        hostConnection.addDataListener("LorvevelPeqMgr", packetListener);
        this.deviceInfo = deviceInfo;

    }

	/* =========================================================
	 *
     *                  Getter/Setter
     *
     * ========================================================= */

    /**
     * @return the current PEQ group index
     **/
    public byte getGroupIdx() {
        // The index comes from the state byte of the shared PeqDataMgr, not from a field of this
        // class.
        return stageData.state;
    }

    /**
     * Set the PEQ group number
     *
     * @param groupNum  number of PEQ groups
     **/
    public void setGroupNum(int groupNum) {
        logger.d("LorvevelPeqMgr", "setPEQGrpNum: " + groupNum);
        this.groupNum = groupNum;
    }

    /**
     * Teardown runs in this order: cancel any pending timeout so it cannot fire later, release the
     * scheduler lock, detach both host listeners by their shared key, then drop the registered PEQ
     * listeners. Any exception is logged, and the remaining steps in the try block are skipped.
     */
    public void destroy() {
        logger.e("LorvevelPeqMgr", "destroy()");
        try {
            stopRspTimer();
            if (hostConnection != null) {
                // The scheduler key "LorvevelPEQ" differs from the listener key "LorvevelPeqMgr";
                // both must match the keys used elsewhere or nothing is released.
                hostConnection.unlockScheduler("LorvevelPEQ");
                hostConnection.removeStateListener("LorvevelPeqMgr");
                hostConnection.removeDataListener("LorvevelPeqMgr");
            }
            listenerMgr.clearListeners();

        } catch (Exception ex) {
            logger.e(ex);
        }

    }

    public void registerCallback(String registerKey, PeqListener listener) {
        // Listeners are stored by key in the PeqListenerMgr singleton and receive the response,
        // error and timeout-message notifications. destroy clears all of them.
        listenerMgr.addListener(registerKey, listener);
    }

 /* =========================================================
 *
 *                  Coefficient Generator
 *
 * ========================================================= */

    public void initSampleRates() {
        // A Hashtable rejects null keys and values, so entries added later must have both. The two
        // defaults leave room for two more rates under the cap in addSampleRate.
        sampleRateMap = new Hashtable<PeqSubsetKey, Double>();
        sampleRateMap.put(PeqSubsetKey.R441, 44100.0);
        sampleRateMap.put(PeqSubsetKey.R48, 48000.0);

    }

    /**
     * Returns true without changing the stored rate when the key is already present. A new key is
     * added only while fewer than four rates exist; otherwise the method returns false. Example:
     * with the two defaults, two new keys are accepted and a fifth distinct key is refused.
     */
    public boolean addSampleRate(PeqSubsetKey subsetKey, Double sampleRate) {
        for (PeqSubsetKey key : sampleRateMap.keySet()) {
            if (key == subsetKey) {
                return true;
            }
        }
        if (sampleRateMap.size() < 4) {
            sampleRateMap.put(subsetKey, sampleRate);
            return true;
        }
        return false;
    }

    public void setSampleRates(Map<PeqSubsetKey, Double> sampleRateMap) {
        // Replaces the map wholesale with no four-entry cap. The caller's map is kept by
        // reference, so later changes to it affect the next generation.
        this.sampleRateMap = sampleRateMap;
    }

    Queue<PeqStageTransport> getStageQueue() {
        // The queue lives in shared stageData. Enqueue helpers only offer stages to it; nothing
        // runs until pollStageQueue takes the head.
        return stageData.commandQueue;
    }

    private boolean generateCoefs(PeqProfile profile) {
        // A fresh map on each call, so rates removed since the last run leave no stale packets
        // behind.
        coefMap = new HashMap<PeqSubsetKey, PeqPacket>();

        for (PeqSubsetKey key : sampleRateMap.keySet()) {
            List<PeqFilter> filters = profile.getFilters();
            List<PeqFilter> filterList = new ArrayList<PeqFilter>();
            for (PeqFilter filter : filters) {
                if (filter.isEnabled()) {
                    filterList.add(filter);
                }
            }

            // Enabled filters are collected before this call because the native engine is told the
            // filter count before any point is set. Native slot 0 is reused for every rate, so
            // each rate overwrites the previous configuration. Points then go to indices 0 to
            // count minus one, in list order.
            NativePeq.setParam(0, sampleRateMap.get(key), filterList.size(), 1, 0, 0);
            int filterCount = 0;
            for (PeqFilter filter : filterList) {
                if (filter.isEnabled()) {
                    double freq = filter.getFrequency();
                    double gain = filter.getGain();
                    double band = filter.getBandwidth();
                    logger.d("LorvevelPeqMgr", "setPeqPoint freq: " + freq);
                    logger.d("LorvevelPeqMgr", "setPeqPoint gain: " + gain);
                    logger.d("LorvevelPeqMgr", "setPeqPoint bw: " + band);
                    NativePeq.setPeqPoint(0, filterCount, freq, gain, band);
                    filterCount++;
                }
            }

            // With no enabled filters, no packet is made for this rate, and the method can still
            // return true with an empty map.
            if (filterCount > 0) {
                logger.d("LorvevelPeqMgr", "sampling rate: " + key.toString());

                // A nonzero result stops generation at once and returns false. coefMap then holds
                // only the rates processed before this one.
                int returnCode = NativePeq.generateCofe(0);
                logger.d("LorvevelPeqMgr", "generateCofe returnCode: " + returnCode);
                if (returnCode != 0) {
                    return false;
                }

                // Preamp rescaling runs after generation. Its return code is only logged, so a
                // nonzero value does not stop the packet from being built.
                returnCode = NativePeq.changeRescaleCofe(0, profile.getPreamp());
                logger.d("LorvevelPeqMgr", "changeRescaleCofe returnCode: " + returnCode);

                short coefCount = (short) NativePeq.getCofeCount(0);
                logger.d("LorvevelPeqMgr", "getCofeCount: " + coefCount);


                short[] shorts = NativePeq.getCofeParam(0);
                logger.d("LorvevelPeqMgr", "getCofeParam(shorts): " + HexUtils.shortsToString(shorts));
                // The shorts become packet bytes through HexUtils, whose byte order decides the
                // packet content.
                byte[] bytes = HexUtils.shortsToBytes(shorts);
                logger.d("LorvevelPeqMgr", "getCofeParam(bytes): " + HexUtils.bytesToHex(bytes));

                // Each packet carries the rate key's value, the coefficient count and the raw
                // bytes; there is one packet per rate that had enabled filters.
                PeqPacket peqPacket = new PeqPacket(key.getValue(), (short) coefCount, bytes);
                coefMap.put(key, peqPacket);
            }
        }
        return true;
    }


    /* =========================================================
     *
     *                 Commands
     *
     * ========================================================= */

    void enqueueCoefFlow(int offset, PeqRole role) {
        // Role gating here, as in the other flows: AGENT skips the relay stages, CLIENT skips the
        // local stages, and DUAL gets both. In each pair of blocks the relay block is queued ahead
        // of the local one. For DUAL the order is: path read and connect, relay then local
        // coefficient save, relay path save with forced write-back and audio path save, local path
        // save with write-back and audio path save, then relay and local save-status checks. This
        // method only appends; the caller clears the queue and polls.
        stageData.setCmdAddress(offset);

        // The payload is built from coefMap, so generateCoefs must run first. It is stored before
        // any stage is queued.
        byte[] payload = genCoefPayload();
        stageData.readData = payload;

        getStageQueue().offer(new PeqStageReadAudioPath(this));
        getStageQueue().offer(new ConnectStage(this));
        if (role != PeqRole.AGENT) {
            getStageQueue().offer(new PeqStageGetAvailableDst(this));
            getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SaveCoef));
            getStageQueue().offer(new PeqStageReadCoefficientsRelay(this));
        }
        if (role != PeqRole.CLIENT) {
            getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SaveCoef));
            getStageQueue().offer(new PeqStageReadCoefficients(this));
        }
        if (role != PeqRole.AGENT) {
            getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SavePeqPath));
            getStageQueue().offer(new ForcedTargetSubsetWriteBackCommand(this));
            getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SaveAudioPath));
        }
        if (role != PeqRole.CLIENT) {
            getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SavePeqPath));
            getStageQueue().offer(new TargetSubsetWriteBackCommand(this));
            getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SaveAudioPath));
        }
        if (role != PeqRole.AGENT) {
            getStageQueue().offer(new PeqStageHostAudioSaveStatusRelay(this));
        }
        if (role != PeqRole.CLIENT) {
            getStageQueue().offer(new PeqStageHostAudioSaveStatus(this));
        }
    }

    public boolean loadUiData(int pageAddress, PeqRole role) {
        // Accepts 0 to 4, and the same value becomes both the page address and the status address.
        // The method returns true whenever the range check passes, even if the lock was not taken
        // or an exception was logged.
        if (pageAddress < 0 || pageAddress > 4) {
            logger.e("LorvevelPeqMgr", "input 1~4");
            return false;
        } else {

            try {
                if (lock.tryLock()|| lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    state = PeqOperation.LoadUiData;
                    stageData.setPageAddress(pageAddress);
                    stageData.setStatusAddress(pageAddress);
                    // Clearing first makes this flow replace any stages still waiting. CLIENT uses
                    // the relayed load stages; the other roles load locally.
                    stageData.clearCommandQueue();
                    if (role != PeqRole.CLIENT) {
                        getStageQueue().offer(new PeqStageLoadUiData(this, stageData.getPageAddress()));
                        getStageQueue().offer(new PeqStageLoadUiExtData(this, stageData.getStatusAddress()));
                    } else {
                        getStageQueue().offer(new PeqStageLoadUiDataRelay(this, stageData.getPageAddress()));
                        getStageQueue().offer(new PeqStageLoadUiExtDataRelay(this, stageData.getStatusAddress()));
                    }
                    pollStageQueue();
                }
            } catch (Exception ex) {
                logger.e(ex);
            } finally {
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }


            return true;
        }
    }

    /**
     * Sets the page address and status bytes from the profile, then queues the relayed and/or
     * local UI-data save using the same role gating as enqueueCoefFlow. It neither clears the
     * queue nor polls it.
     */
    void enqueueUiDataStages(int uiStatusAddress, PeqProfile profile, PeqRole role) {

        stageData.setPageAddress(uiStatusAddress);

        byte[] payload = genUiDataPayload(profile);
        stageData.setStatusBytes(payload);

        if (role != PeqRole.AGENT) {
            getStageQueue().offer(new PeqStageGetAvailableDst(this));
            getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SaveUiData));
            getStageQueue().offer(new PeqStageReadFilterParamsRelay(this));
        }
        if (role != PeqRole.CLIENT) {
            getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SaveUiData));
            getStageQueue().offer(new PeqStageReadFilterParams(this));
        }
    }

    /**
     * Same pattern as enqueueUiDataStages, but for extended settings: it sets the status address
     * and the param data, then queues the relay and/or local saves.
     */
    void enqueueUiExtStages(int uiStatusAddress, PeqSettings settings, PeqRole role) {
        stageData.setStatusAddress(uiStatusAddress);
        byte[] payload = genUiExtDataPayload(settings);
        stageData.setParamData(payload);

        if (role != PeqRole.AGENT) {
            getStageQueue().offer(new PeqStageGetAvailableDst(this));
            getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SaveUiExtData));
            getStageQueue().offer(new PeqStageSaveUiExtDataRelay(this));
        }
        if (role != PeqRole.CLIENT) {
            getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SaveUiExtData));
            getStageQueue().offer(new PeqStageSaveUiExtData(this));
        }
    }

    public boolean updateAndSave(int groupIndex, PeqProfile profile,
                                 PeqSettings settings, PeqRole role ,boolean isPEQSwitch, byte peqIndex) {

        // Only groups 0 to 3 pass. state is set before generation, so a generation failure is
        // reported as UpdateAndSave.
        if (groupIndex < 0 || groupIndex > 3) {
            logger.d("LorvevelPeqMgr", "peqIndex should be 0~3");
            return false;
        }


        boolean isSuccess = false;
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                state = PeqOperation.UpdateAndSave;
                // When generation fails, nothing is queued, the old queue is left unchanged,
                // listeners get an error, and false is returned.
                if (generateCoefs(profile)) {
                    stageData.clearCommandQueue();
                    // Subsets are always sent first. Without isPEQSwitch that is the whole flow.
                    // With it, these follow in order: UI data, extended data (skipped when
                    // settings is null), the coefficient flow, and finally a group switch to
                    // peqIndex with a module-id read.
                    getStageQueue().offer(new PeqStageSendSubsets(this, coefMap));

                    if (isPEQSwitch) {
                        enqueueUiDataStages(groupIndex, profile, role);

                        if (settings != null) {
                            enqueueUiExtStages(groupIndex, settings, role);
                        }

                        enqueueCoefFlow(groupIndex, role);

                        getStageQueue().offer(new PeqStageReadAudioPath(this));
                        getStageQueue().offer(new ConnectStage(this));
                        getStageQueue().offer(new TargetSubsetStatusCommand(this, peqIndex));
                        getStageQueue().offer(new PeqStageReadModuleId(this));
                    }
                    pollStageQueue();


                    // true means the flow was queued and its first stage started, not that the
                    // host accepted it. Results arrive through the listeners.
                    isSuccess = true;
                } else {
                    logger.d("LorvevelPeqMgr", "failed to generate PEQ coef");
                    listenerMgr.notifyResponseError(state);
                }
            }
        } catch (Exception ex) {
            logger.e(ex);
            listenerMgr.notifyResponseError(state);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        // Also false when the lock could not be taken within the wait, or when an exception was
        // caught.
        return isSuccess;

    }

    public boolean replacePeqSetting(PeqRole role, byte index) {

        boolean isSuccess = false;
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                // Here the local block is queued before the relay block, the reverse of
                // enqueueCoefFlow. Every role ends with a status command selecting index, and
                // index is not range checked.
                stageData.clearCommandQueue();
                state = PeqOperation.ReplacePEQSetting;

                if (role != PeqRole.CLIENT) {
                    getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SavePeqPath));
                    getStageQueue().offer(new TargetSubsetWriteBackCommand(this));
                }
                if (role != PeqRole.AGENT) {
                    getStageQueue().offer(new PeqStageGetAvailableDst(this));
                    getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SavePeqPath));
                    getStageQueue().offer(new ForcedTargetSubsetWriteBackCommand(this));
                }

                getStageQueue().offer(new TargetSubsetStatusCommand(this, index));
                pollStageQueue();
                isSuccess = true;
            }
        } catch (Exception ex) {
            logger.e(ex);
            listenerMgr.notifyResponseError(state);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        return isSuccess;

    }

    /**
     * @param uiExtIndex UI extended data index, 0~3
     **/
    public void readUiExtData(int uiExtIndex, PeqRole role) {

        // Same 0 to 3 range as updateUiExtData.
        if (uiExtIndex < 0 || uiExtIndex > 3) {
            logger.d("LorvevelPeqMgr", "peqNvOffset should be 0~3");
            return;
        }

        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                state = PeqOperation.ReadUiExtData;
                stageData.clearCommandQueue();
                int statusAddress = uiExtIndex;
                stageData.setStatusAddress(statusAddress);
                if (role != PeqRole.CLIENT) {
                    // The load stage gets an extra false argument here, which the ext-data load in
                    // loadUiData does not pass.
                    getStageQueue().offer(new PeqStageLoadUiExtData(this, stageData.getStatusAddress(), false));
                } else {
                    getStageQueue().offer(new PeqStageLoadUiExtDataRelay(this, stageData.getStatusAddress(), false));
                }

                pollStageQueue();

            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }


    }

    /**
     * A null settings throws inside enqueueUiExtStages; the exception is caught and only logged,
     * and no error is reported to listeners.
     */
    public void updateUiExtData(int uiExtIndex, PeqSettings settings, PeqRole role) {
        if (uiExtIndex < 0 || uiExtIndex > 3) {
            logger.d("LorvevelPeqMgr", "peqNvOffset should be 0~3");
            return;
        }

        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                state = PeqOperation.UpdateUiExtData;
                stageData.clearCommandQueue();
                int statusAddress = uiExtIndex;
                stageData.setStatusAddress(statusAddress);
                // The status address is set just above and again inside enqueueUiExtStages, both
                // times to uiExtIndex.
                enqueueUiExtStages(uiExtIndex, settings, role);
                pollStageQueue();
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    public void getEqSetting() {

        logger.d("LorvevelPeqMgr", "updateGroupFlow");

        // Unlike the other operations, this does not clear the queue. Its three stages are
        // appended behind any stages still waiting and run after them.
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                state = PeqOperation.GetEqSetting;

                getStageQueue().offer(new PeqStageReadAudioPath(this));
                getStageQueue().offer(new ConnectStage(this));
                getStageQueue().offer(new PeqStageReadModuleId(this));
                pollStageQueue();
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

    }

    /**
     * @param index PEQ group index to select
     **/
    public void setPeqGroupIdx(byte index) {
        // Discards the previous queue, selects the group without checking its range, then reads
        // the module id.
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                state = PeqOperation.SetPEQGroupIdx;
                stageData.clearCommandQueue();

                getStageQueue().offer(new TargetSubsetStatusCommand(this, index));
                getStageQueue().offer(new PeqStageReadModuleId(this));
                pollStageQueue();
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }




    }

    public int refreshRecordList() {
        // Parses the write-back page: a record count from bytes 0 and 1, then records starting at
        // byte 2. Each record begins with its preset count and spans presetCount*4+2 bytes.
        // Returns how many records do not carry one of the four marked addresses. A missing or
        // empty page returns 0 and leaves the stored stages unchanged.
        byte[] writeBack = stageData.getWriteBack();
        if (writeBack == null || writeBack.length == 0) {
            return 0;
        }
        LinkedList<PeqStage> stages = new LinkedList<PeqStage>();
        int recordCount = HexUtils.bytePairToInt(writeBack[1], writeBack[0]);
        int offset = 2;
        int uiGroupCount = 0;
        for (int i = 0; i < recordCount; i++) {
            int start = offset;

            PeqStage stage = new PeqStage();

            //Get preset count in the record
            int presetCount = HexUtils.bytePairToInt(writeBack[start + 1], writeBack[start]);

            int addressOffset = start + 4;
            // The two address bytes at start+4 and start+5 are swapped before both the hex string
            // and the integer are formed. Example: bytes 7E then F2 give "F27E".
            byte[] addressB = new byte[]{writeBack[addressOffset + 1], writeBack[addressOffset]};
            String address = HexUtils.bytesToHexCompact(addressB);

            if (address.equals("F27C") || address.equals("F27D") || address.equals("F27E") || address.equals("F27F")) {
                stage.valid = true;
                // Marked records are numbered by their distance from F27C. For example, F27E gives
                // length 2 and id 2 + 0x65 = 0x67. Every other record gets an id equal to its
                // 1-based position in the list.
                stage.length = HexUtils.bytePairToInt(addressB[0], addressB[1]) - 0xF27C;
                stage.offset = HexUtils.bytePairToInt(addressB[0], addressB[1]);
                stage.id = stage.length + 0x65;
            } else {
                uiGroupCount++;
                stage.valid = false;
                stage.length = 0;
                stage.offset = HexUtils.bytePairToInt(addressB[0], addressB[1]);
                stage.id = stages.size() + 1;
            }

            // Example: presetCount 3 moves the cursor 3*4+2 = 14 bytes, to the start of the next
            // record.
            offset = offset + presetCount * 4 + 2;
            stages.add(stage);
            logger.d("LorvevelPeqMgr", "eqRecordList add record.catID=" + stage.id);

        }
        // The new list replaces the stored stages only after the whole page has parsed. An
        // out-of-range read throws before this point.
        stageData.setStages(stages);
        return uiGroupCount;

    }

    public boolean swapPeqGroup(int srcId, int dstId) {
        try {
            // Splits the write-back page into raw records and moves the record for srcId into the
            // position of dstId. It then removes the source position, rebuilds the page, and
            // queues a DUAL write-back that selects dstId.
            byte[] writeBack = stageData.getWriteBack();
            if (writeBack == null || writeBack.length == 0) {
                return false;
            }
            LinkedList<byte[]> backups = new LinkedList<byte[]>();
            int recordCount = HexUtils.bytePairToInt(writeBack[1], writeBack[0]);
            byte[] record = null;
            int offset = 2;
            for (int i = 0; i < recordCount; i++) {
                int start = offset;

                //Get preset count in the record
                int presetCount = HexUtils.bytePairToInt(writeBack[start + 1], writeBack[start]);
                offset = offset + presetCount * 4 + 2;
                int end = offset;

                record = new byte[end - start];
                System.arraycopy(writeBack, start, record, 0, end - start);
                backups.add(record);
            }

            // Group ids are turned into list positions by PeqDataMgr.getGroupIndex.
            int recordDstIndex = stageData.getGroupIndex(dstId);
            int recordSrcIndex = stageData.getGroupIndex(srcId);
            // getGroupIndex results are used here as 1-based positions, hence the decrement.
            recordDstIndex--;
            recordSrcIndex--;

            // Worked example with records A, B, C, D, source position 3 and destination 1. The set
            // gives A, D, C, D, and removing position 3 leaves A, D, C. The list shrinks by one
            // and the old destination record is gone. Any position out of range throws, is caught
            // below, and is reported as an error.
            LinkedList<PeqStage> stages = stageData.getStages();

            //移動 mPEQRecordList
            stages.set(recordDstIndex, stages.get(recordSrcIndex));

            //移動 mBackupData
            backups.set(recordDstIndex, backups.get(recordSrcIndex));
            stages.remove(recordSrcIndex);
            backups.remove(recordSrcIndex);

            // The rebuilt page keeps the two-byte header: byte 0 gets the record count cast to a
            // byte, byte 1 stays 0, and the records follow back to back from byte 2.
            int length = 2;   //Reserve 2 bytes for the record count
            for (byte[] backup : backups) {
                length += backup.length;
            }

            byte[] pageData = new byte[length];

            //First byte holds the number of records
            pageData[0] = (byte) backups.size();

            offset = 0;
            for (byte[] backup : backups) {
                System.arraycopy(backup, 0, pageData, 2 + offset, backup.length);
                offset += backup.length;
            }


            stageData.setStages(stages);
            stageData.setWriteBack(pageData);

            // The write-back and reselect go through replacePeqSetting, which takes the lock
            // itself. Its result is not checked, so true here means only that the page was
            // rebuilt.
            replacePeqSetting(PeqRole.DUAL, (byte) dstId);

        } catch (Exception ex) {
            logger.e(ex);
            listenerMgr.notifyResponseError(state);
            return false;
        }


        return true;

    }


    public void stopFlow() {
        // Drops waiting stages and clears state, so the notifications that end this flow carry
        // null. It then queues one stage that reads the backup subset content. That stage starts
        // only if no command is current; otherwise pollStageQueue leaves it waiting.
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                if (getStageQueue() != null) {
                    stageData.clearCommandQueue();
                }

                state = null;

                getStageQueue().offer(new PeqStageReadBackupSubsetContent(this));
                pollStageQueue();
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }


    }

    public boolean resetPeqSetting(int index, PeqRole role) {


        // index is 1-based, so index 2 restores the second record. The backup page is parsed into
        // stages and raw records using the same rules as refreshRecordList, and the write-back
        // page is split into records. Only the record at index-1 is replaced, in both the stage
        // list and the write-back page. The rebuilt page is written back and the group is
        // reselected.
        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {

                state = PeqOperation.ResetPEQSetting;

                if (getStageQueue() != null) {
                    stageData.clearCommandQueue();
                }

                byte[] backupBytes = stageData.getBackup();
                if (backupBytes == null || backupBytes.length == 0) {
                    // Returning here still runs the finally, so the lock is released. No error is
                    // reported for a missing backup.
                    return false;
                }
                LinkedList<PeqStage> stages = new LinkedList<PeqStage>();
                LinkedList<byte[]> backupData = new LinkedList<byte[]>();
                LinkedList<byte[]> writeBackData = new LinkedList<byte[]>();


                int recordCount = HexUtils.bytePairToInt(backupBytes[1], backupBytes[0]);
                int offset = 2;

                for (int i = 0; i < recordCount; i++) {

                    int start = offset;

                    PeqStage stage = new PeqStage();

                    //Get preset count in the record
                    int presetCount = HexUtils.bytePairToInt(backupBytes[start + 1], backupBytes[start]);

                    int addressOffset = start + 4;
                    byte[] addressB = new byte[]{backupBytes[addressOffset + 1], backupBytes[addressOffset]};
                    String address = HexUtils.bytesToHexCompact(addressB);

                    if (address.equals("F27C") || address.equals("F27D") || address.equals("F27E") || address.equals("F27F")) {
                        stage.valid = true;
                        stage.length = HexUtils.bytePairToInt(addressB[0], addressB[1]) - 0xF27C;
                        stage.offset = HexUtils.bytePairToInt(addressB[0], addressB[1]);
                        stage.id = stage.length + 0x65;
                    } else {
                        stage.valid = false;
                        stage.length = 0;
                        stage.offset = HexUtils.bytePairToInt(addressB[0], addressB[1]);
                        stage.id = stages.size() + 1;
                    }

                    offset = offset + presetCount * 4 + 2;
                    int end = offset;

                    byte[] record = new byte[end - start];
                    System.arraycopy(backupBytes, start, record, 0, end - start);
                    backupData.add(record);
                    stages.add(stage);


                }


                // A null write-back page throws here. The catch reports an error and the method
                // returns false.
                byte[] writeBack = stageData.getWriteBack();
                recordCount = HexUtils.bytePairToInt(writeBack[1], writeBack[0]);
                offset = 2;
                for (int i = 0; i < recordCount; i++) {

                    int start = offset;

                    //Get preset count in the record
                    int presetCount = HexUtils.bytePairToInt(writeBack[start + 1], writeBack[start]);


                    offset = offset + presetCount * 4 + 2;
                    int end = offset;

                    byte[] record = new byte[end - start];
                    System.arraycopy(writeBack, start, record, 0, end - start);
                    writeBackData.add(record);

                }

                // The stage at recordIndex is taken from the backup parse, and the rest of the
                // current list is kept.
                int recordIndex = index - 1;

                LinkedList<PeqStage> mCurrentList = stageData.getStages();

                mCurrentList.set(recordIndex, stages.get(recordIndex));
                stageData.setStages(mCurrentList);

                //Only reset the specific preset !!!
                writeBackData.set(recordIndex, backupData.get(recordIndex));

                int length = 2;   //Reserve 2 bytes for the record count
                for (byte[] record : writeBackData) {
                    length += record.length;
                }

                byte[] pageData = new byte[length];

                //First byte holds the number of records
                pageData[0] = (byte) writeBackData.size();

                offset = 0;
                for (byte[] record : writeBackData) {
                    System.arraycopy(record, 0, pageData, 2 + offset, record.length);
                    offset += record.length;
                }


                stageData.setWriteBack(pageData);
                // The command address is reset after the new page is stored and before any stage
                // is queued.
                stageData.resetCmdAddress();

                if (role != PeqRole.CLIENT) {
                    getStageQueue().offer(new AgentSaveStage(this, AgentSaveStage.RelayListener.SavePeqPath));
                    getStageQueue().offer(new TargetSubsetWriteBackCommand(this));
                }

                if (role != PeqRole.AGENT) {
                    getStageQueue().offer(new PeqStageGetAvailableDst(this));
                    getStageQueue().offer(new PeqStageRelayed(this, AgentSaveStage.RelayListener.SavePeqPath));
                    getStageQueue().offer(new ForcedTargetSubsetWriteBackCommand(this));
                }

                // After the write-back, every role reads the audio path, connects, and selects the
                // reset group by index cast to a byte.
                getStageQueue().offer(new PeqStageReadAudioPath(this));
                getStageQueue().offer(new ConnectStage(this));
                getStageQueue().offer(new TargetSubsetStatusCommand(this, (byte) index));
                pollStageQueue();

                return true;
            }
        } catch (Exception ex) {
            logger.e(ex);
            listenerMgr.notifyResponseError(state);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        // Reached when the lock was not acquired or an exception was caught.
        return false;
    }
    public void setReportErrors(boolean reportErrors) {
        this.reportErrors = reportErrors;
    }



    /* =========================================================
     *
     *                    Flows
     *
     * ========================================================= */


    /*
     * Generate payload for profile UI data
     */
    private byte[] genUiDataPayload(PeqProfile profile) {

        // Copies the profile's bytes into a new array through a boxed list; the content matches
        // profile.toBytes().
        List<Byte> bList = new ArrayList<Byte>();
        byte[] byteArray = profile.toBytes();
        for (byte b : byteArray) {
            bList.add(b);
        }
        byte[] payload = new byte[bList.size()];
        for (int i = 0; i < bList.size(); i++) {
            payload[i] = bList.get(i);
        }

        logger.d("LorvevelPeqMgr", "genSaveUiDataPayload payload: " + HexUtils.bytesToHex(payload));

        return payload;
    }

    /*
     * Generate payload for UI Extended data
     */
    private byte[] genUiExtDataPayload(PeqSettings settings) {

        // Same copy as genUiDataPayload, taken from the settings' bytes.
        List<Byte> bList = new ArrayList<Byte>();
        byte[] byteArray = settings.toBytes();
        for (byte b : byteArray) {
            bList.add(b);
        }
        byte[] payload = new byte[bList.size()];
        for (int i = 0; i < bList.size(); i++) {
            payload[i] = bList.get(i);
        }

        logger.d("LorvevelPeqMgr", "genSaveUiExtDataPayload payload: " + HexUtils.bytesToHex(payload));

        return payload;
    }

    /*
     * Generate payload for coefficient data
     */
    private byte[] genCoefPayload() {

        // Layout: two bytes of packet count from HexUtils.shortToBytes, two zero reserved bytes,
        // then each packet's bytes in the map's iteration order, which HashMap does not fix.
        // Example: two rates give a 4-byte header followed by two packets.
        List<Byte> bList = new ArrayList<Byte>();

        byte[] coefCount = HexUtils.shortToBytes((short) coefMap.size());
        byte[] reserved = new byte[]{(byte) 0x00, (byte) 0x00};
        for (byte b : coefCount) {
            bList.add(b);
        }
        for (int i = 0; i < 2; i++) {
            bList.add(reserved[i]);
        }

        Collection<PeqPacket> coefCollection = coefMap.values();
        for (PeqPacket coef : coefCollection) {
            byte[] byteArray = coef.toBytes();
            for (byte b : byteArray) {
                bList.add(b);
            }
        }

        byte[] payload = new byte[bList.size()];
        for (int i = 0; i < bList.size(); i++) {
            payload[i] = bList.get(i);
        }

        logger.d("LorvevelPeqMgr", "genSaveCoefPayload payload: " + HexUtils.bytesToHex(payload));

        return payload;
    }


    /* =========================================================
     *
     *                 Stage Go
     *
     * ========================================================= */

    public synchronized void pollStageQueue() {
        // Starts a stage only when no command is current: the queue head becomes current and
        // release() is called on it. If a command is already current, nothing starts, and queued
        // stages wait for the packet listener to advance. Callers queue at least one stage before
        // polling, because the polled value is used directly. The method is synchronized and also
        // takes lock, so calls from different threads serialize on both.
        logger.d("LorvevelPeqMgr", "startPollStagetQueue");

        try {
            if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                if (stageData.currentCommand == null) {
                    stageData.currentCommand = getStageQueue().poll();
                    stageData.currentCommand.release();
                } else {
                    logger.d("LorvevelPeqMgr", "gMgrPeqData.mCurrentStage = " + stageData.currentCommand.getName());
                }
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }


    }

	/* =========================================================
	 *				HOST PACKET LISTENER
	 * ========================================================= */

    private HostPacketListener packetListener = new HostPacketListener() {
        // Routes each host packet to the current stage. Returns false when there is no current
        // command or when its isRelay() is false. Otherwise it returns true, including after
        // errors.
        @Override
        public boolean onHostPacketReceived(byte[] packet) {

            logger.d("LorvevelPeqMgr", "onHostPacketReceived");



            try {
                if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    // The command code comes from bytes 4 and 5 and the response type from byte 1.
                    // A packet shorter than six bytes throws and is reported as an error.
                    int commandCode = HexUtils.bytePairToInt(packet[5], packet[4]);
                    byte mRsp_type = packet[1];
                    if (stageData.currentCommand == null) {
                        logger.d("LorvevelPeqMgr", "gMgrPeqData.mCurrentStage == null");
                        return false;
                    }

                    if (stageData.currentCommand.isRelay() == false) {
                        logger.d("LorvevelPeqMgr", "mIsWaitingResp == false");
                        return false;
                    }


                    stageData.currentCommand.onPacket(commandCode, packet, mRsp_type);


                    // A done stage stops the timer. If it is finished, the method returns with
                    // that stage still current, so the queue does not advance on this packet. If
                    // it is not finished and reportErrors is on, the flow is aborted; with
                    // reportErrors off, control goes on to the success check.
                    if (stageData.currentCommand.isDone()) {
                        stopRspTimer();
                        if (stageData.currentCommand.isFinished()) {
                            return true;
                        }

                        if (reportErrors) {
                            logger.e("LorvevelPeqMgr", "gMgrPeqData.mCurrentStage(" + stageData.currentCommand.getClass().getSimpleName() + ") isError!");
                            stageData.currentCommand = null;
                            logger.d("LorvevelPeqMgr", "unlockScheduler()");
                            // The scheduler lock "LorvevelPEQ" is released on every path that ends a
                            // flow: error, drained queue, or timeout.
                            hostConnection.unlockScheduler("LorvevelPEQ");
                            listenerMgr.notifyResponseError(state);
                            return true;
                        }

                    }

                    // On success the next stage is started. When the queue is empty the flow is
                    // over: the scheduler is released and listeners get a response for state.
                    if (stageData.currentCommand.isSuccess()) {
                        stopRspTimer();
                        stageData.currentCommand = getStageQueue().poll();
                        if (stageData.currentCommand != null) {
                            stageData.currentCommand.release();
                        } else {
                            logger.d("LorvevelPeqMgr", "unlockScheduler()");
                            hostConnection.unlockScheduler("LorvevelPEQ");
                            listenerMgr.notifyResponse(state);
                        }
                    }
                }
            } catch (Exception ex) {
                logger.e(ex);
                listenerMgr.notifyResponseError(state);
            } finally {
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }


            return true;
        }

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData packet) {

        }
    };

	/* =========================================================
	 *				HOST CONNECTION LISTENER
	 * ========================================================= */

    private HostConnectionListener hostListener = new HostConnectionListener() {

        @Override
        public void onHostConnected() {

        }

        @Override
        public void onHostDisconnected() {
            // On disconnect the link is reopened only when its reopen flag is set. The stage queue
            // and the timer are not touched here.
            logger.d("LorvevelPeqMgr", "onHostDisconnected reopen flag: " + hostConnection.isReopenEnabled());
            if (hostConnection.isReopenEnabled()) {
                hostConnection.reopen();
            }
        }

        @Override
        public void onHostWaitingConnectable() {

        }

        @Override
        public void onHostError(int errorCode) {

        }

        @Override
        public void onHostInitialized() {
            // set default H4 framing mode
            hostConnection.setParserMode(TransportBase.FramingMode.H4);
        }


    };


	/* =========================================================
	 *				TIMER ACTION
	 * ========================================================= */

    public void setRspTimeoutMs(int timeoutMs) {
        // Only timers started after this call use the new delay.
        this.rspTimeoutMs = timeoutMs;
    }

    /**
     * Cancels and clears both the Timer and its task. A cancelled Timer cannot schedule again, so
     * startRspTimer always creates a new one. Does nothing when no timer is pending.
     */
    private void stopRspTimer() {
        logger.d("LorvevelPeqMgr", "stopRspTimer()");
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
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (timerLock.isHeldByCurrentThread()) {
                timerLock.unlock();
            }
        }
    }

    /**
     * Replaces any pending timeout. stopRspTimer runs inside this timerLock hold, which the
     * reentrant lock allows, and then a new Timer fires RspTimeoutTask once after rspTimeoutMs.
     */
    public void startRspTimer() {
        logger.d("LorvevelPeqMgr", "startRspTimer()");
        try {
            if (timerLock.tryLock() || timerLock.tryLock(timerLockTimeoutMs, TimeUnit.MILLISECONDS)) {
                stopRspTimer();
                rspTimer = new Timer();
                rspTimeoutTask = new RspTimeoutTask();
                rspTimer.schedule(rspTimeoutTask, rspTimeoutMs);
            }
        } catch (Exception ex) {
            logger.e(ex);
        } finally {
            if (timerLock.isHeldByCurrentThread()) {
                timerLock.unlock();
            }
        }
    }



    /**
     * Takes lock before timerLock, the same order as the packet listener. With no current command
     * it only releases the scheduler lock. With an unfinished command it aborts the flow: state,
     * the current command and the queue are cleared, the scheduler is released, and listeners
     * receive the stage name as a message. A finished current command leaves everything as it is.
     */
    class RspTimeoutTask extends TimerTask {
        @Override
        public void run() {
            logger.d("LorvevelPeqMgr", "RspTimeoutTask()");
            try {
                if (lock.tryLock() || lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
                    timerLock.lock();
                    try {
                        // The fields are cleared only if this task is still the current one, so a
                        // newer timer started meanwhile is left alone.
                        if (rspTimeoutTask == this) {
                            rspTimer.cancel();
                            rspTimer = null;
                            rspTimeoutTask = null;
                        }
                    } finally {
                        timerLock.unlock();
                    }
                    if (stageData.currentCommand == null) {
                        hostConnection.unlockScheduler("LorvevelPEQ");
                        return;
                    }
                    if (!stageData.currentCommand.isFinished()) {
                        String stageName = stageData.currentCommand.getName();
                        logger.d("LorvevelPeqMgr", stageName + ": RspTimeoutTask");
                        state = null;
                        stageData.currentCommand = null;
                        stageData.clearCommandQueue();
                        hostConnection.unlockScheduler("LorvevelPEQ");
                        listenerMgr.notifyMessage(stageName);
                        return;
                    }
                }
            } catch (Exception ex) {
                logger.e(ex);
            } finally {
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }


        }
    }

    public HostConnection getHostConnection() {
        return this.hostConnection;
    }

    /**
     * AGENT runs only the local stages, CLIENT only the relayed ones, and DUAL runs both.
     */
    public enum PeqRole {
        AGENT, CLIENT, DUAL
    }

    /**
     * Value stored in state and passed with listener notifications to identify which operation
     * completed or failed.
     */
    public enum PeqOperation {
        RealTimeUpdate,
        SaveCoef,
        SaveUiData,
        LoadUiData,

        GetPEQGroupNum,
        GetPEQGroupIdx,
        SetPEQGroupIdx,

        UpdateAndSave,
        ResetPEQSetting,
        ReplacePEQSetting,

        ReadUiExtData,
        UpdateUiExtData,

        GetEqSetting,
        CheckLDAC

    }

}
