/*
 * Runs parametric EQ (PEQ) requests for one connected device. Each public request becomes a
 * FlowRequest queued on the LorvevelSdk singleton. When a flow runs, accept() sends it to a do*
 * method, which issues PeqManager commands. PeqManager answers asynchronously through peqCallback,
 * which may chain more commands (loading UI data, reading and writing UI extended data) before it
 * calls updateResult. updateResult sends the outcome to the global and per-request listeners and
 * starts the next queued flow. Fields such as currentSettings, eqSettingList, runningPeqIndex and
 * the replace slots are shared between the do* methods and the callback, which reads them for
 * whichever flow LorvevelSdk.runningFlow names.
 */
package com.lorvevel.sdk;

import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.peq.constant.PeqSubsetKey;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.peq.PeqListener;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqFilter;
import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.peq.data.PeqSettings;
import com.lorvevel.peq.data.PeqStage;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.control.PEQControl;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.lorvevel.sdk.api.message.LorvevelEQSettings;
import com.lorvevel.sdk.api.message.LorvevelEQStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PeqControlImpl extends GlobalListenerControl implements PEQControl {

    /**
     * Used both as the log tag and as the key under which peqCallback is registered with the
     * PeqManager.
     */
    String logTag = "LorvevelPEQControl";
    LorvevelLogger logger = LorvevelLogger.getInstance();

    LorvevelConnector deviceSession;
    HostConnection deviceLink;
    LorvevelDevice device;
    String targetAddr;
    PeqManager peqManager;
    /**
     * Group index from peqManager.getGroupIdx(), stored on GetEqSetting, UpdateAndSave and
     * SetPEQGroupIdx responses; -1 until then. It is volatile because the callback writes it, and
     * that makes the value visible to other threads.
     */
    volatile int runningPeqIndex = -1;
    /**
     * Stage count after the last refresh; loadAllEqSettings stops once eqSettingList holds this
     * many entries.
     */
    volatile int deviceEqCount = -1;

    /**
     * Source and target category ids of a replace flow, kept until the UpdateUiExtData response
     * reorders the cache.
     */
    private int sourceCategoryId;
    private int targetCategoryId;
    /**
     * Settings entry that the current flow is selecting, writing or loading. The profile and
     * ext-data callbacks fill it in, and the LoadUiData, UpdateAndSave and SetPEQGroupIdx
     * responses report it.
     */
    private LorvevelEQSettings currentSettings;
    /**
     * Copied from the running SET flow's params; decides whether a new user entry is kept in
     * eqSettingList.
     */
    private boolean saveToDevice = false;
    /**
     * Cache of settings in stage order: entry i belongs to group index i+1, which is why lookups
     * use getGroupIndex(..) - 1. GET_ALL clears it and rebuilds it.
     */
    private LinkedList<LorvevelEQSettings> eqSettingList = new LinkedList<>();

    /**
     * Keys of the params map that the public request methods fill and the do* methods read back.
     */
    private final String categoryIdKey = "CategoryId";
    private final String payloadKey = "Payload";
    private final String saveOrNotKey = "SaveOrNot";
    private final String categoryIdToKey = "CategoryIdTo";
    /**
     * Category id kept from doResetEQSettings until onReset sends the reset command.
     */
    private int resetCategoryId;
    /**
     * Holds the source stage's length value, which the replace chain passes as the slot to
     * readUiExtData and updateUiExtData; replaceTargetSlot holds the target's group index.
     */
    private int replaceSourceSlot = -1;
    private int replaceTargetSlot = -1;

    private boolean pendingFlag = false;

    public LorvevelDevice getDevice(){
        return device;
    }

    /**
     * Binds to the device the connector holds: takes its address and host connection, picks a GATT
     * link config for BLE and an SPP config otherwise, then builds the PeqManager, registers
     * peqCallback and turns on error reporting.
     */
    public PeqControlImpl(LorvevelConnector deviceManager) {
        super();
        deviceSession = deviceManager;
        device = deviceManager.getDevice();
        targetAddr = device.getTargetAddr();
        deviceLink = deviceSession.getConnectionManager().getHost(targetAddr);

        LinkConfig linkConfig;

        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE)
            linkConfig = new GattLinkConfig(device.getTargetAddr());
        else
            linkConfig = new SppLinkConfig(device.getTargetAddr());

        peqManager = new PeqManager(targetAddr, deviceLink, linkConfig);
        peqManager.registerCallback(logTag, peqCallback);
        peqManager.setReportErrors(true);
    }

    //dispatch result that not belong to deviceControl
    private void dispatchFlowResult(final FlowRequest flow, final LorvevelStatusCode statusCode,
            final LorvevelBaseMsg eventMsg) {

        // Listeners run on a fresh thread, so updateResult returns without waiting for listener
        // code.
        new Thread(new Runnable() {

            @Override public void run() {
                try {
                    // Read flows go to the inherited notifyRead and then the request's onRead;
                    // change flows go to notifyChanged and then onChanged. Any other flow type is
                    // ignored.
                    switch (flow.getFlowType()) {
                        case GET_ALL_EQ_SETTINGS:
                        case GET_RUNNING_EQ_SETTINGS:
                            notifyRead(statusCode, eventMsg);
                            logger.d(logTag, "updateOnRead: " + flow.getFlowType());
                            flow.getListener().onRead(statusCode, eventMsg);
                            break;
                        case SET_EQ_SETTINGS:
                        case REPLACE_EQ_SETTINGS:
                        case RESET_EQ_SETTINGS:
                            notifyChanged(statusCode, eventMsg);
                            logger.d(logTag, "updateOnChanged: " + flow.getFlowType());
                            flow.getListener().onChanged(statusCode, eventMsg);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        }).start();
    }

    //update the result of flow
    private void updateResult(LorvevelStatusCode code,
            LorvevelBaseMsg eventMsg) {
        logger.d(logTag, "updateResult");

        // Takes the SDK lock at once if it can, otherwise waits up to 3000 ms. If the lock is not
        // obtained, or no flow is running, no result is dispatched, but the queue still advances
        // below.
        boolean locked = false;
        try {
            if (LorvevelSdk.lock.tryLock()
                    || LorvevelSdk.lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                locked = true;
                if (LorvevelSdk.runningFlow != null)
                    dispatchFlowResult(LorvevelSdk.runningFlow, code, eventMsg);
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (locked)
                LorvevelSdk.lock.unlock();
        }

        // Called outside the lock and on every path, so each result (success, cancel, fail or
        // timeout) moves the SDK to its next queued flow.
        LorvevelSdk.getInstance().runNextFlow();
    }

    //accept the flow that belong to deviceControl
    @Override
    boolean accept(FlowRequest flowRequest) {
        logger.d(logTag, "execFlow");

        switch (flowRequest.getFlowType()) {

            case GET_ALL_EQ_SETTINGS:
            case GET_RUNNING_EQ_SETTINGS:
                doGetEQSettings(flowRequest);
                break;
            case SET_EQ_SETTINGS:
                doSetEQSettings(flowRequest);
                break;
            case REPLACE_EQ_SETTINGS:
                doReplaceEQSettings(flowRequest);
                break;
            case RESET_EQ_SETTINGS:
                doResetEQSettings(flowRequest);
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void getAllEQSettings(LorvevelDeviceListener l) {
        // Only queues the request; the work starts when LorvevelSdk runs the flow and calls
        // accept(). The message id is what error and timeout results carry.
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_ALL_EQ_SETTINGS,
                LorvevelMessageID.PEQ_INFO, l);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void getRunningEQSetting(LorvevelDeviceListener l) {
        FlowRequest flowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_RUNNING_EQ_SETTINGS,
                LorvevelMessageID.RUNNING_PEQ_STATUS, l);
        LorvevelSdk.getInstance().addFlow(flowRequest);
    }

    @Override
    public void setEQSetting(int categoryId, LorvevelEQPayload eqPayload, boolean saveToDevice,
            LorvevelDeviceListener l) {
        // Boxed values under fixed keys; doSetEQSettings unboxes them with casts that match these
        // types.
        HashMap<String, Object> params = new HashMap<>();
        params.put(categoryIdKey, categoryId);
        params.put(payloadKey, eqPayload);
        params.put(saveOrNotKey, saveToDevice);

        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_EQ_SETTINGS,
                LorvevelMessageID.PEQ_INFO, params, l);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void resetEQSetting(int categoryId, LorvevelDeviceListener l) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(categoryIdKey, categoryId);
        FlowRequest request =
                new FlowRequest(LorvevelSdk.FlowType.RESET_EQ_SETTINGS, LorvevelMessageID.RESET_EQ_STATUS,
                        params, l);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void replaceEQSetting(int sourceId, int targetId, LorvevelDeviceListener l) {
        HashMap<String, Object> params = new HashMap<>();
        // The source id goes under the same key as other flows' category id, and the target id
        // under its own key.
        params.put(categoryIdKey, sourceId);
        params.put(categoryIdToKey, targetId);
        FlowRequest request =
                new FlowRequest(LorvevelSdk.FlowType.REPLACE_EQ_SETTINGS, LorvevelMessageID.REPLACE_EQ_STATUS,
                        params, l);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public PeqManager getLorvevelPeqMgr() {
        return peqManager;
    }

    /**
     * Sets a 2000 ms response timeout. For GET_ALL it also clears the cache and the manager's
     * stage list, so loadAllEqSettings starts from index 0. The GetEqSetting response continues
     * the flow in onResponse.
     */
    void doGetEQSettings(FlowRequest flowRequest) {
        logger.d(logTag, "doGetEQSettings-begin");
        peqManager.setRspTimeoutMs(2000);
        logger.d(logTag, "setRespTimeout-2000");
        if (flowRequest.getFlowType() == LorvevelSdk.FlowType.GET_ALL_EQ_SETTINGS) {
            eqSettingList.clear();
            peqManager.stageData.getStages().clear();
        }
        peqManager.getEqSetting();
        logger.d(logTag, "doGetEQSettings-end");
    }

    /**
     * Copies only enabled filters, so bandCount equals the number of bands copied. For example, 10
     * filters with 3 enabled give 3 params and a bandCount of 3. A null profile gives a null
     * payload.
     */
    LorvevelEQPayload convertToEqPayload(PeqProfile peqProfile) {
        logger.d(logTag, "convertToEqPayload");
        LorvevelEQPayload lorvevelEQPayload = null;

        if (peqProfile != null) {
            lorvevelEQPayload = new LorvevelEQPayload();
            List<PeqFilter> peqBandInfoList = peqProfile.getFilters();
            logger.d(logTag, "peqBandInfoList size: " + peqBandInfoList.size());
            LinkedList<LorvevelEQPayload.EQIDParam> bandParamList = new LinkedList<>();
            int bandCount = 0;

            for (int i = 0; i < peqBandInfoList.size(); i++) {
                PeqFilter peqFilterBandInfo = peqBandInfoList.get(i);
                if (peqFilterBandInfo.isEnabled()) {
                    LorvevelEQPayload.EQIDParam bandParam = new LorvevelEQPayload.EQIDParam();
                    bandParam.setFrequency(peqFilterBandInfo.getFrequency());
                    bandParam.setGainValue(peqFilterBandInfo.getGain());
                    bandParam.setBandType(peqFilterBandInfo.getFilterType());
                    bandParam.setQValue(peqFilterBandInfo.getQ());
                    bandParamList.add(bandParam);
                    if (peqFilterBandInfo.isEnabled()) {
                        bandCount++;
                    }
                }
            }

            lorvevelEQPayload.setBandCount(bandCount);
            lorvevelEQPayload.setIirParams(bandParamList);
        }

        return lorvevelEQPayload;
    }

    /**
     * Uses a longer 10000 ms timeout because this flow may write to the device. An earbud save
     * needs the TWS partner connected; without it the flow is cancelled before any command is
     * sent.
     */
    void doSetEQSettings(FlowRequest flowRequest) {
        logger.d(logTag, "setAndEnable-begin");
        peqManager.setRspTimeoutMs(10000);
        logger.d(logTag, "setRespTimeout-10000");
        saveToDevice = (Boolean) flowRequest.getParams().get(saveOrNotKey);
        if (LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) {
            if (saveToDevice && !LorvevelSdk.getInstance().twsConnected) {
                logger.d(logTag, "doSetEQSettings: partner is not exist.");
                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                return;
            }
        }
        int categoryId = (Integer) flowRequest.getParams().get(categoryIdKey);
        LorvevelEQPayload eqPayload = (LorvevelEQPayload) flowRequest.getParams().get(payloadKey);
        currentSettings = null;

        // Ids 0 to 100 only select a group already stored on the device. Id 0 selects group 0 with
        // a fresh entry marked running.
        if (categoryId <= 100) {
            if (categoryId == 0)
            {
                currentSettings = new LorvevelEQSettings();
                currentSettings.setCategoryId(0);
                currentSettings.setStatus(1);
                peqManager.setPeqGroupIdx((byte)0 );
            } else {
                // getGroupIndex gives a 1-based group index, or -1 when the id is unknown; -1
                // cancels the flow.
                int peqIndex = peqManager.stageData.getGroupIndex(categoryId);
                if (peqIndex >= 0 && peqIndex <= eqSettingList.size()) {
                    logger.d(logTag, "peqIndex is " + peqIndex);
                    logger.d(logTag, "mEqSettingList size is " + eqSettingList.size());
                    // Maps group n to cache entry n-1, so the cache must already hold the entry
                    // (filled by GET_ALL). The SetPEQGroupIdx response then reports this entry.
                    currentSettings = eqSettingList.get(peqIndex - 1);
                    peqManager.setPeqGroupIdx((byte)peqIndex);
                } else {
                    logger.d(logTag, "EQ index is invalid");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                    return;
                }
            }
        } else if (categoryId > 100 && categoryId < 105 && eqPayload != null) { // user eq setting,
            // User slots 101 to 104 with a payload: every band must have a frequency and Q above
            // 0. One bad band, such as Q of 0, cancels the request before anything is sent. This
            // check also keeps the fc / Q division in toPeqBandTable from dividing by zero.
            for (LorvevelEQPayload.EQIDParam bandParam : eqPayload.getIirParams()) {
                if (bandParam.getFrequency() <= 0 || bandParam.getQValue() <= 0) {
                    logger.d(logTag, "the value of Freq and Q should be larger than 0.");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                    return;
                }
            }

            // With several rates, each must map to a PeqSubsetKey and the map replaces the
            // manager's rates; one unsupported rate cancels the flow. With a single rate (for
            // example 44100, mapped to R441), it is added instead.
            if( eqPayload.getAllSampleRates() != null) {
                Map<PeqSubsetKey,Double> sampleRateMap = new HashMap<>() ;
                for( int sampleRate : eqPayload.getAllSampleRates() ) {
                    PeqSubsetKey sampleRateKey = toSampleRateEnum(sampleRate) ;
                    if( sampleRateKey != null ) sampleRateMap.put(sampleRateKey,(double) sampleRate);
                    else {
                        logger.d(logTag, "SampleRate not support: " + sampleRate);
                        updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                        return ;
                    }
                }
                peqManager.setSampleRates(sampleRateMap);
            } else {
                PeqSubsetKey sampleRateKey = toSampleRateEnum(eqPayload.getSampleRate()) ;
                if( sampleRateKey != null ) peqManager.addSampleRate(sampleRateKey,(double) eqPayload.getSampleRate());
                else {
                    logger.d(logTag, "SampleRate not support: " + eqPayload.getSampleRate());
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                    return ;
                }

            }
            // Reuses a cached entry with the same id so the cache is updated in place. A new entry
            // joins the cache only when it is saved to the device.
            for (LorvevelEQSettings settings : eqSettingList) {
                if (settings.getCategoryId() == categoryId) {
                    currentSettings = settings;
                    break;
                }
            }

            if (currentSettings == null) {
                currentSettings = new LorvevelEQSettings();
                currentSettings.setCategoryId(categoryId);
                currentSettings.setStatus(0);
                if (saveToDevice)
                    eqSettingList.add(currentSettings);
            }

            //replace new EQ setting
            currentSettings.setEqPayload(eqPayload);

            // Slot 0 to 3 for ids 101 to 104; for example, 103 gives slot 2.
            int slotId = categoryId - 100 - 1;
            // An existing group keeps its index; an unknown id gets the index after the last
            // stage. For example, with 3 stages a new user EQ becomes group 4.
            byte groupIdx = (byte)peqManager.stageData.getGroupIndex(categoryId);
            if (groupIdx == -1)
            {
                groupIdx = (byte)(peqManager.stageData.getStageCount()+1);
            }
            logger.d(logTag, "doSetEQSettings: categoryId=" + categoryId);
            // Writes the filter table and the UI extended data for the slot; completion comes back
            // as UpdateAndSave in onResponse.
            peqManager.updateAndSave(slotId, toPeqBandTable(eqPayload), toUiExtData(categoryId,eqPayload), getDeviceRole(),
                    saveToDevice, groupIdx);
        } else if (categoryId > 100 && categoryId < 105 && eqPayload == null) {//index 101-104 without payload
            // Without a payload a user slot can only be switched to, not saved, and only if its
            // group already exists on the device and in the cache.
            if (!saveToDevice) {
                int groupIndex = peqManager.stageData.getGroupIndex(categoryId);
                if (groupIndex != -1 && groupIndex <= eqSettingList.size()) {
                    byte groupIdx = (byte) groupIndex;
                    logger.d(logTag, "peqIndex is " + groupIdx);
                    logger.d(logTag, "mEqSettingList size is " + eqSettingList.size());
                    currentSettings = eqSettingList.get(groupIdx - 1);
                    peqManager.setPeqGroupIdx(groupIdx);
                } else {
                    logger.d(logTag, "EQ index is not exist, please save EQ data first.");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                }
            } else {
                logger.d(logTag, "the eqPayload should not be null when saving to device.");
                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
            }
        } else {
            // Any id outside 0 to 104, or a user id with no payload, is cancelled.
            logger.d(logTag,
                    "EQ index range is 0~104, and the eqPayload should not be null if index is 101~104");
            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
        }

        logger.d(logTag, "setAndEnable-end");
    }

    /**
     * Checks the earbud partner, stores the category id and calls stopFlow. The reset itself is
     * sent from onReset using resetCategoryId, and its completion arrives as ResetPEQSetting.
     */
    void doResetEQSettings(FlowRequest flowRequest) {
        if (LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) {
            if (!LorvevelSdk.getInstance().twsConnected) {
                logger.d(logTag, "doResetEQSettings: partner is not exist.");
                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                return;
            }
        }
        peqManager.setRspTimeoutMs(2000);
        logger.d(logTag, "setRespTimeout-2000");
        resetCategoryId = (Integer) flowRequest.getParams().get(categoryIdKey);
        peqManager.stopFlow();
    }

    /**
     * Replace runs as a chain of responses: swapPeqGroup, then ReplacePEQSetting triggers
     * readUiExtData, then ReadUiExtData triggers updateUiExtData, then UpdateUiExtData reorders
     * the cache and reports the result.
     */
    void doReplaceEQSettings(FlowRequest flowRequest) {
        logger.d(logTag, "doReplaceEQSettings-begin");
        peqManager.setRspTimeoutMs(2000);
        logger.d(logTag, "setRespTimeout-2000");
        if (LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) {
            if (!LorvevelSdk.getInstance().twsConnected) {
                logger.d(logTag, "doReplaceEQSettings: partner is not exist.");
                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                return;
            }
        }
        sourceCategoryId = (Integer) flowRequest.getParams().get(categoryIdKey);
        targetCategoryId = (Integer) flowRequest.getParams().get(categoryIdToKey);

        int sourceSlot = peqManager.stageData.getGroupIndex(sourceCategoryId);
        replaceTargetSlot = peqManager.stageData.getGroupIndex(targetCategoryId);

        // Both ids must be known groups, otherwise the flow is cancelled without any command.
        if (sourceSlot >= 0 && replaceTargetSlot >= 0) {
            // Stage lists are 0-based, so group n is stage n-1. Its length value is kept as the
            // slot that the later ext-data read and write use.
            replaceSourceSlot = peqManager.stageData.getStage(sourceSlot - 1).length;
            peqManager.swapPeqGroup(sourceCategoryId,replaceTargetSlot);
            if (sourceSlot > 100) {
                logger.d(logTag,
                        "EQ index range is 0~104, and the eqPayload should not be null if index is 101~104");
                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
            }
            logger.d(logTag, "doReplaceEQSettings-end");

        } else {
            logger.d(logTag, "EQ index is invalid");
            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
        }
    }

    /**
     * Maps the seven supported rates to PeqSubsetKey values; any other rate, such as 22050, gives
     * null, which callers treat as unsupported.
     */
    PeqSubsetKey toSampleRateEnum(int sampleRate) {
        PeqSubsetKey subsetKey = null ;
        switch (sampleRate) {

            case 8000:
                subsetKey = PeqSubsetKey.R8 ;
                break;
            case 16000:
                subsetKey = PeqSubsetKey.R16 ;
                break;
            case 32000:
                subsetKey = PeqSubsetKey.R32 ;
                break;
            case 44100:
                subsetKey = PeqSubsetKey.R441 ;
                break;
            case 48000:
                subsetKey = PeqSubsetKey.R48 ;
                break;
            case 88200:
                subsetKey = PeqSubsetKey.R882 ;
                break;
            case 96000:
                subsetKey = PeqSubsetKey.R96 ;
                break;
        }
        return subsetKey;
    }

    /**
     * Builds a fixed table of 10 filters. The second PeqFilter argument is fc / Q; for example,
     * 1000 Hz with Q 2 gives 500. Bands at or after bandCount, and positions past the end of the
     * list, are written as disabled zero filters. The preamp comes from the left gain.
     */
    private PeqProfile toPeqBandTable(LorvevelEQPayload eqPayload) {
        PeqFilter[] bandTable = new PeqFilter[10];
        List<LorvevelEQPayload.EQIDParam> peqBandInfoList = eqPayload.getIirParams();

        for (int i = 0; i < peqBandInfoList.size(); i++) {
            float fc = peqBandInfoList.get(i).getFrequency();
            float q = fc / peqBandInfoList.get(i).getQValue();
            float gain = peqBandInfoList.get(i).getGainValue();

            if (i < eqPayload.getBandCount()) {
                bandTable[i] = new PeqFilter(fc, q, gain, (byte) 1);
            } else {
                bandTable[i] =
                        new PeqFilter(0.0F, 0.0F, 0.0F, (byte) 0);
            }
        }

        //padding to full
        for( int i = peqBandInfoList.size(); i< 10; i++)
        {
            // Fills the positions that the payload list did not reach, so every entry in the table
            // is non-null.
            bandTable[i] =
                    new PeqFilter(0.0F, 0.0F, 0.0F, (byte) 0);
        }

        PeqProfile peqProfile = new PeqProfile(bandTable);
        peqProfile.setPreamp(eqPayload.getLeftGain());

        return peqProfile;
    }

    //for UI extended data (sample rate, bandCount,...., PEQ UI components)
    private PeqSettings toUiExtData(int categoryId, LorvevelEQPayload eqPayload) {
        PeqSettings peqSettings = new PeqSettings();
        peqSettings.setSampleRate(categoryId);
        peqSettings.setChannelCount(eqPayload.getIndex());
        if( eqPayload.getAllSampleRates() != null) {
            int[] sampleRates = eqPayload.getAllSampleRates() ;
            int peqFlags = 0 ;
            // one bit per supported sample rate, by enum ordinal
            for( int sampleRate : sampleRates ) {
                // doSetEQSettings has already rejected unsupported rates, so each lookup here is
                // non-null. For example, 44100 and 48000 set the bits at the ordinals of R441 and
                // R48.
                peqFlags |= (1 << toSampleRateEnum(sampleRate).ordinal()) ;
            }
            peqSettings.setBandCount(peqFlags);
        } else {
            peqSettings.setBandCount(eqPayload.getSampleRate());
        }

        peqSettings.setFlags((short) eqPayload.getBandCount());
        peqSettings.setPreamp(eqPayload.getLeftGain());

        return peqSettings;
    }

    /**
     * Builds an entry with no payload; status 1 marks the one whose id equals runningPeqIndex.
     */
    private LorvevelEQSettings createSettings(int peqIndex) {
        LorvevelEQSettings eqSettings = new LorvevelEQSettings();
        eqSettings.setCategoryId(peqIndex);
        if (peqIndex == runningPeqIndex) {
            eqSettings.setStatus(1);
        } else {
            eqSettings.setStatus(0);
        }
        return eqSettings;
    }

    /**
     * Reverses the packing done by toUiExtData. A value at or above R8's rate is one plain rate:
     * the result always holds R441's and R48's rates, plus the value itself when it is a third
     * rate. For example, R96's rate gives three entries.
     */
    int[] decodeSampleRates(int sampleRate) {
        LinkedList<Integer> sampleRateList = new LinkedList<>();
        if(sampleRate >= PeqSubsetKey.R8.getSampleRateValue()) {
            sampleRateList.add(PeqSubsetKey.R441.getSampleRateValue());
            sampleRateList.add(PeqSubsetKey.R48.getSampleRateValue());
            if (sampleRate != PeqSubsetKey.R441.getSampleRateValue()
                    && sampleRate != PeqSubsetKey.R48.getSampleRateValue())
                sampleRateList.add(sampleRate);

        } else {
            // values below the lowest rate are a bit mask of supported rates
            short bit = 0 ;
            // Checks bits 0 up to the ordinal of R96; each set bit n adds the rate of
            // PeqSubsetKey.valueOf(n).
            while(bit <= PeqSubsetKey.R96.ordinal() ) {
                if (( ( 1 << bit ) & sampleRate) != 0 ) {
                    sampleRateList.add(PeqSubsetKey.valueOf(bit).getSampleRateValue());
                }
                bit++ ;
            }
        }

        int[] allSampleRates = new int[sampleRateList.size()];
        for (int i = 0; i < sampleRateList.size(); i++)
            allSampleRates[i] = sampleRateList.get(i);

        return allSampleRates;
    }

    /**
     * Takes the category id from the id of stage peqIndex-1 and marks the entry running if it is
     * the running group. When the stored rate is a mask, it picks one rate to show: R441's by
     * default, or, when exactly three rates were decoded, the first one that is not R441 or R48.
     */
    private LorvevelEQSettings buildSettingsFromPeq(int peqIndex, PeqProfile peqProfile) {
        int categoryId = peqManager.stageData.getStage(peqIndex - 1).id;
        LorvevelEQSettings settings = new LorvevelEQSettings();
        settings.setCategoryId(categoryId);
        if (peqIndex == runningPeqIndex) {
            settings.setStatus(1);
        } else {
            settings.setStatus(0);
        }
        LorvevelEQPayload lorvevelEQPayload = convertToEqPayload(peqProfile);
        int[] allSampleRates = decodeSampleRates(lorvevelEQPayload.getSampleRate());
        lorvevelEQPayload.setAllSampleRates(allSampleRates);

        if (lorvevelEQPayload.getSampleRate() < PeqSubsetKey.R8.getSampleRateValue() ) {
            int sampleRate = PeqSubsetKey.R441.getSampleRateValue();
            if ( allSampleRates.length == 3 ) {
                for (int rate : allSampleRates) {
                    if (!(rate == PeqSubsetKey.R441.getSampleRateValue()
                            || rate == PeqSubsetKey.R48.getSampleRateValue())) {
                        sampleRate = rate;
                        break;
                    }
                }
            }
            lorvevelEQPayload.setSampleRate(sampleRate);
        }

        settings.setEqPayload(lorvevelEQPayload);
        return settings;
    }


    /**
     * Resumes from the cache size. Stages with id 100 or less become plain entries. The first
     * stage with id above 100 starts an async loadUiData and returns; its LoadUiData response
     * calls this again. For example, ids 1, 2, 101 add two entries, load 101, and then finish once
     * the size reaches deviceEqCount. With no stages, an empty list is reported at once.
     */
    private void loadAllEqSettings() {
        logger.d(logTag, "getAllEqPayload()");
        int curIndex = eqSettingList.size();
        if (curIndex >= deviceEqCount) {
            notifyAllEqSettings();
        } else {
            for (int i = curIndex; i < peqManager.stageData.getStageCount(); i++) {
                PeqStage stage = peqManager.stageData.getStage(i);
                if (stage.id > 100) //update UI Data
                {
                    startDelayedAction(stage.length);
                    return;
                } else {
                    LorvevelEQSettings settings = createSettings(stage.id);
                    eqSettingList.add(settings);

                    if (i == peqManager.stageData.getStageCount() - 1) {
                        notifyAllEqSettings();
                        return;
                    }
                }
            }
        }
    }

    private void notifyAllEqSettings() {
        logger.d(logTag, "notifyGetAllEqPayload()");
        // A new list, so later changes to eqSettingList do not change the list the listeners
        // received; the entries themselves are shared.
        LinkedList<LorvevelEQSettings> eqList = new LinkedList<>();
        eqList.addAll(eqSettingList);
        LorvevelEQStatusMsg eqStatus = new LorvevelEQStatusMsg(eqList);
        eqStatus.setMessageId(LorvevelMessageID.PEQ_INFO);
        updateResult(LorvevelStatusCode.STATUS_SUCCESS, eqStatus);
    }

    /**
     * Handles every PeqManager answer. Each one either chains the next command or ends the flow
     * through updateResult.
     */
    private PeqListener peqCallback = new PeqListener() {
        @Override
        public void onResponse(PeqManager.PeqOperation action) {

            logger.d(logTag, "OnActionCompleted");

            if (action == null) {
                logger.d(logTag, "action == null");
            } else {
                logger.d(logTag, "OnActionCompleted: " + action);

                // Responses that arrive with no running flow are dropped without calling
                // updateResult, so they do not advance the queue.
                if (LorvevelSdk.runningFlow == null) {
                    logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
                    return;
                }

                switch (action) {
                    case GetEqSetting: {
                        // Refreshes the stage list, then records the stage count and the running
                        // group for the branches below.
                        peqManager.refreshRecordList();
                        deviceEqCount = peqManager.stageData.getStageCount();
                        runningPeqIndex = peqManager.getGroupIdx();
                        switch (LorvevelSdk.runningFlow.getFlowType()) {
                            case GET_ALL_EQ_SETTINGS:
                                loadAllEqSettings();
                                break;
                            case GET_RUNNING_EQ_SETTINGS: {
                                // Group n is stage n-1. A missing stage (for example, group 0) is
                                // reported as a bare entry without a payload.
                                PeqStage runningPeqEntity = peqManager.stageData.getStage(runningPeqIndex - 1);
                                if (runningPeqEntity == null) {
                                    LorvevelEQSettings settings = createSettings(runningPeqIndex);
                                    LinkedList<LorvevelEQSettings> eqList = new LinkedList<>();
                                    eqList.add(settings);
                                    LorvevelEQStatusMsg eqStatus = new LorvevelEQStatusMsg(eqList);
                                    eqStatus.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
                                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, eqStatus);
                                } else {
                                    // Stages with id above 100 hold user EQ, whose profile and UI
                                    // data must be loaded first; the result is reported on
                                    // LoadUiData.
                                    if (runningPeqEntity.id > 100) //update UI Data
                                    {
                                        startDelayedAction(runningPeqEntity.length);
                                    } else {
                                        LorvevelEQSettings settings = createSettings(runningPeqEntity.id);
                                        LinkedList<LorvevelEQSettings> eqList = new LinkedList<>();
                                        eqList.add(settings);
                                        LorvevelEQStatusMsg eqStatus = new LorvevelEQStatusMsg(eqList);
                                        eqStatus.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
                                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, eqStatus);
                                    }
                                }
                            }
                            case SET_EQ_SETTINGS:
                            default:
                                break;
                        }}
                        break;
                    // Sent after loadUiData. It reports currentSettings, which onProfileUpdated
                    // and onSettingsUpdated fill in, or continues the GET_ALL walk.
                    case LoadUiData:
                        switch (LorvevelSdk.runningFlow.getFlowType()) {
                            case GET_RUNNING_EQ_SETTINGS: {
                                LinkedList<LorvevelEQSettings> eqList = new LinkedList<>();
                                eqList.add(currentSettings);
                                LorvevelEQStatusMsg eqStatus = new LorvevelEQStatusMsg(eqList);
                                if (LorvevelSdk.runningFlow.getFlowType()
                                        == LorvevelSdk.FlowType.SET_EQ_SETTINGS) {
                                    eqStatus.setMessageId(LorvevelMessageID.PEQ_INFO);
                                } else {
                                    eqStatus.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
                                }

                                updateResult(LorvevelStatusCode.STATUS_SUCCESS, eqStatus);
                            }
                            break;
                            case GET_ALL_EQ_SETTINGS:
                                loadAllEqSettings();
                                break;


                            case SET_EQ_SETTINGS:
                            default:
                                break;
                        }break;
                    // End of a SET flow, whether it saved or only switched: refreshes the stage
                    // data and the running index, then reports currentSettings under PEQ_INFO.
                    case UpdateAndSave:
                    case SetPEQGroupIdx:

                        peqManager.refreshRecordList();
                        deviceEqCount = peqManager.stageData.getStageCount();
                        runningPeqIndex = peqManager.getGroupIdx();
                        LinkedList<LorvevelEQSettings> eqList = new LinkedList<>();
                        eqList.add(currentSettings);
                        LorvevelEQStatusMsg eqStatus = new LorvevelEQStatusMsg(eqList);
                        eqStatus.setMessageId(LorvevelMessageID.PEQ_INFO);
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, eqStatus);
                        break;
                    case ResetPEQSetting:
                        LorvevelBaseMsg replaceEQMsg = new LorvevelBaseMsg();
                        replaceEQMsg.setMessageId(LorvevelMessageID.RESET_EQ_STATUS);
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, replaceEQMsg);
                        break;
                    case ReplacePEQSetting:
                        // Replace step 2: reads the UI extended data of the source slot.
                        peqManager.readUiExtData(replaceSourceSlot, getDeviceRole());
                        break;
                    case ReadUiExtData:

                        // Replace step 3: rewrites the channel-count field (the payload index)
                        // with the target's group index and writes it back to the same slot.
                        PeqSettings extData = peqManager.stageData.getUiExtData();
                        extData.setChannelCount(replaceTargetSlot);
                        peqManager.updateUiExtData(replaceSourceSlot, extData, getDeviceRole());
                        break;
                    case UpdateUiExtData: {
                        // Replace step 4: the source entry takes the target's place, inherits
                        // running status if the target had it, gets index position+1 and is
                        // removed from its old place. For example, in [A,B,C], replacing with A as
                        // source and C as target gives [B,A], so the list shrinks by one.
                        int sourceCategoryIdIndex = findEqIndex(sourceCategoryId);
                        int replaceSourceCategoryIdIndex = findEqIndex(targetCategoryId);
                        // move the source setting into the target position
                        LorvevelEQSettings current = eqSettingList.get(sourceCategoryIdIndex);
                        LorvevelEQSettings replaceedit = eqSettingList.get(replaceSourceCategoryIdIndex);
                        if(replaceedit.getStatus() == 1) {
                            current.setStatus(1);
                        }
                        current.getEqPayload().setIndex(replaceSourceCategoryIdIndex+1);
                        eqSettingList.set(replaceSourceCategoryIdIndex, current);

                        eqSettingList.remove(sourceCategoryIdIndex);

                        LinkedList<LorvevelEQSettings> resetEList = new LinkedList<>();
                        resetEList.addAll(eqSettingList);
                        LorvevelEQStatusMsg resetEQMsg = new LorvevelEQStatusMsg(resetEList);
                        resetEQMsg.setMessageId(LorvevelMessageID.REPLACE_EQ_STATUS);
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, resetEQMsg);
                    }
                    break;
                }
            }
        }

        @Override
        public void onResponseError(PeqManager.PeqOperation lastRequest) {

            logger.d(logTag, "OnActionError: " + lastRequest);

            LorvevelBaseMsg eventMsg = null;
            if (LorvevelSdk.runningFlow == null) {
                logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
            } else {
                logger.d(logTag, "RunningFlow: " + LorvevelSdk.runningFlow.getFlowType());
                eventMsg = new LorvevelBaseMsg();
                eventMsg.setMessageId(LorvevelSdk.runningFlow.getMessageId());
            }

            updateResult(LorvevelStatusCode.STATUS_FAIL, eventMsg);
        }

        @Override
        public void onProfileUpdated(PeqProfile peqProfile) {
            logger.d(logTag, "OnLoadPeqUiData");
            if (LorvevelSdk.runningFlow == null) {
                logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
            } else {
                if (peqProfile == null) {
                    updateResult(LorvevelStatusCode.STATUS_FAIL, null);
                } else {
                    if (LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_ALL_EQ_SETTINGS) {
                        int peqIndex = eqSettingList.size() + 1;
                        currentSettings = buildSettingsFromPeq(peqIndex,peqProfile) ;
                        eqSettingList.add(currentSettings);
                    } else {
                        currentSettings = buildSettingsFromPeq(runningPeqIndex,peqProfile) ;
                        currentSettings.setStatus(1);
                    }
                }
            }
        }

        @Override
        public void onSettingsUpdated(PeqSettings settings) {
            logger.d(logTag, "OnLoadPeqUiExtData");
            if (LorvevelSdk.runningFlow == null) {
                logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
            } else {
                if (settings == null) {
                    updateResult(LorvevelStatusCode.STATUS_FAIL, null);
                } else {
                    currentSettings.setCategoryId(settings.getSampleRate());
                    currentSettings.getEqPayload().setIndex(settings.getChannelCount());
                    currentSettings.getEqPayload().setSampleRate(settings.getBandCount());
                    int allSampleRates[] = decodeSampleRates(currentSettings.getEqPayload().getSampleRate());
                    currentSettings.getEqPayload().setAllSampleRates(allSampleRates);

                    if (settings.getBandCount() < PeqSubsetKey.R8.getSampleRateValue()) {
                        int sampleRate = PeqSubsetKey.R441.getSampleRateValue();
                        if (allSampleRates.length == 3) {
                            for (int rate : allSampleRates) {
                                if (!(rate == PeqSubsetKey.R441.getSampleRateValue()
                                        || rate == PeqSubsetKey.R48.getSampleRateValue())) {
                                    sampleRate = rate;
                                    break;
                                }
                            }
                        }
                        currentSettings.getEqPayload().setSampleRate(sampleRate);

                    }
                    // The band count comes from the flags field, and both channel gains come from
                    // the one stored preamp.
                    currentSettings.getEqPayload().setBandCount(settings.getFlags());
                    currentSettings.getEqPayload().setLeftGain((float)settings.getPreamp());
                    currentSettings.getEqPayload()
                            .setRightGain((float)settings.getPreamp());
                    currentSettings.getEqPayload().setCalibration(0);

                    logger.d(logTag, "CategoryId= " + currentSettings.getCategoryId());
                    logger.d(logTag, "BandCount= " + currentSettings.getEqPayload().getBandCount());
                    logger.d(logTag, "LeftGain= " + currentSettings.getEqPayload().getLeftGain());

                }
            }
        }

        @Override
        public void onMessage(String message) {
            logger.d(logTag, "onResponseTimeout: " + message);
            if (LorvevelSdk.runningFlow == null) {
                logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
            } else {
                LorvevelBaseMsg eventMsg = new LorvevelBaseMsg();
                eventMsg.setMessageId(LorvevelSdk.runningFlow.getMessageId());

                logger.d(logTag, "RunningFlow: " + LorvevelSdk.runningFlow.getFlowType());
                updateResult(LorvevelStatusCode.STATUS_TIMEOUT, eventMsg);
            }

        }

        @Override
        public void onReset() {
            logger.d(logTag, "OnLoadBackupPeqSubContent");
            if (LorvevelSdk.runningFlow == null) {
                logger.d(logTag, "LorvevelSDK.mRunningFlow == null");
                return;
            }
            peqManager.resetPeqSetting(resetCategoryId, getDeviceRole());
        }
    };

    /**
     * Runs loadUiData on its own thread, so the callback that asked for it returns first.
     */
    private void startDelayedAction(int idx) {
        PeqActionThread thread = new PeqActionThread(idx);
        thread.start();
    }

    class PeqActionThread extends Thread {
        /**
         * The stage value passed to loadUiData.
         */
        private int slotIndex;

        private PeqActionThread(int slotId) {
            slotIndex = slotId;
        }

        @Override
        public void run() {
            try {
                peqManager.loadUiData(slotIndex, getDeviceRole());
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * 0-based position of the first cache entry with this category id, or -1 if none matches.
     */
    private int findEqIndex(int categoryId) {
        for (int i = 0; i < eqSettingList.size(); i++) {
            if (eqSettingList.get(i).getCategoryId() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Earbuds use the DUAL role for PEQ commands; every other device type uses AGENT.
     */
    private PeqManager.PeqRole getDeviceRole() {
        return (LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) ? PeqManager.PeqRole.DUAL : PeqManager.PeqRole.AGENT;
    }
}
