/*
 * Runs a firmware-over-the-air update on Session, for either one device or an agent/partner pair,
 * over an SPP or GATT link. The caller sets the image paths, then calls start, which resets the
 * session and either queries device states at once (if already connected) or opens a connection.
 * The queried states decide whether to start the transfer, switch roles or finish a commit, and
 * each action is posted to the main looper after one second. actingDualAction, actingSingleAction
 * and isDoingCommit are shared between these handlers: they keep a running start from being
 * repeated and they end the run after a commit. Stage progress is mapped onto a 0–100 scale and,
 * with errors, sent to the shared TransferListenerManager.
 */
package com.lorvevel.fota;

import android.os.Handler;

import com.lorvevel.role.Role;
import com.lorvevel.fota.protocol.FotaPhase;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.fota.protocol.FotaStep;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.command.setup.CheckIntegrityRequest;
import com.lorvevel.command.transaction.ErasePartitionStage;
import com.lorvevel.command.transaction.CommitStage;
import com.lorvevel.fota.stage.transfer.FotaTransferStage;
import com.lorvevel.fota.stage.transfer.FotaVerifyStage;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.util.HexUtils;

import java.util.HashMap;

public class LorvevelFotaManager extends Session {
    /**
     * Fallback images used only when the matching file paths are null; both pairs are cleared when
     * a commit finishes.
     */
    private byte[] binaryData;
    private byte[] partnerBinaryData;
    private String filePath;
    private String partnerFilePath;

    /**
     * Chooses which image goes first in startDualFota; it is set from the listener's
     * onStateChanged callback.
     */
    private boolean isAgentRightSide;
    /**
     * Process-wide reporter; every notification from this class and its listener goes through it.
     */
    private TransferListenerManager reporter = TransferListenerManager.getInstance();

    /**
     * Dual action now running. StartFota stops a second StartFota, and reportOverallProgress only
     * reports while this is StartFota or TwsCommit.
     */
    private FotaStep actingDualAction = FotaStep.UNKNOWN;
    /**
     * Single-device counterpart of actingDualAction; StartFota stops runSingleAction from starting
     * twice, and it is reset to UNKNOWN after a commit.
     */
    private FotaPhase actingSingleAction = FotaPhase.UNKNOWN;

    FotaListener agentListener;

    private LinkConfig dataSource;

    public LorvevelFotaManager(String tag, LorvevelLinkManager linkMgr, LinkConfig dataSource) {
        super(tag, linkMgr);
        // Most callbacks are left empty. Only state, index, app-error, logged-message and
        // completed events reach the reporter, and the last two send fixed FotaResult values.
        agentListener = new FotaListener() {

            @Override
            public void onLog(String message) {

            }

            @Override
            public void onLogMessage(String message) {

            }

            @Override
            public void onInfo(FotaStep step) {

            }

            @Override
            public void onResult(FotaPhase phase) {

            }

            @Override
            public void onWarning(String errorText) {

            }

            @Override
            public void onProgressUpdated(String message, int count, int index, int progressPercent, int progressValue, int transferPercent) {

            }

            @Override
            public void onStateChanged(boolean isLeftSide) {
                isAgentRightSide = isLeftSide;
                logger.d("LorvevelFotaMgrEx", "onAgentChannelReceived: mIsAgentRightSide = "+ isAgentRightSide);

                reporter.notifyStateChanged(isAgentRightSide);
            }

            @Override
            public void onIndexChanged(int index) {
                reporter.notifyProgress(index);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onValueReceived(byte type, int value) {

            }

            @Override
            public void onMessageReceived(byte type, String value) {

            }

            @Override
            public void onMessageWithCode(byte type, String valueText, int code) {

            }

            @Override
            public void onAppError(int appError, int fotaStage, String valueText) {
                reporter.notifyError(appError, fotaStage);
            }

            @Override
            public void onMessageLogged(String message) {
                reporter.notifyError(FotaResult.INTERRUPTED);

            }

            @Override
            public void onCompleted() {
                reporter.notifyError(FotaResult.BATTERY_LOW);
            }

        };

        this.dataSource = dataSource;
        // Registered under the same tag that destroy unregisters, so the two must stay in step.
        this.addFotaListener("LorvevelFotaMgrEx", agentListener);

    }



    /**
     * Need to call startCommitProcess() to further actual flash images.
     */
    public void start(LinkConfig linkConfig, int delayTimeInSecond, boolean autoSource, boolean keepOriginal, boolean networkLibConfig) {
        // Public entry point that fixes the block size at 2048; startWithConfig lets package code
        // pick another size.
        startWithConfig(linkConfig, delayTimeInSecond, autoSource, keepOriginal, networkLibConfig, 2048);

    }

    /**
     * Resets all per-run flags before connecting, so a new call starts clean after an aborted or
     * finished run. When the device is already connected it skips connecting and queries at once.
     */
    void startWithConfig(LinkConfig config, int delayTimeInSecond, boolean autoSource, boolean keepOriginal, boolean networkLibConfig, int blockSize) {

        logger.d("LorvevelFotaMgrEx", "start()");
        deviceName = config.getName();

        // keepOriginal selects the TWS path in queryAfterConnected and startCommitProcess.
        this.isAgent = keepOriginal;

        // Both sides get the same delay; the agent/partner threshold values are set per branch
        // below.
        agentParams.delaySeconds = delayTimeInSecond;
        partnerParams.delaySeconds = delayTimeInSecond;
        this.chunkSize = blockSize;

        actingDualAction = FotaStep.UNKNOWN;
        actingSingleAction = FotaPhase.UNKNOWN;

        errorCount = 0;
        isPaused = false;
        isRetrying = false;
        isDoingCommit = false;
        isAborted = false;

        // autoSource sets a threshold of 200 with battery checking and reboot disabled; otherwise
        // the threshold is 0 with both enabled. The session setters and both param objects get the
        // same threshold.
        if (autoSource) {
            setAgentMode(true);
            setFotaMode(3);
            setBatteryThreshold(200);
            setBatteryEnabled(false);
            setRebootEnabled(false);

            partnerParams.threshold = 200;
            agentParams.threshold = 200;

        } else {
            setAgentMode(false);
            setFotaMode(3);
            setBatteryThreshold(0);
            setBatteryEnabled(true);
            setRebootEnabled(true);

            partnerParams.threshold = 0;
            agentParams.threshold = 0;

        }

        // isRoleSwitchPending is raised after resetSession, so the reset cannot clear it.
        resetSession();
        isRoleSwitchPending = true;

        if (linkManager.isConnected(deviceName)) {
            queryAfterConnected();
            return;
        }

        // The connection callback is keyed by the same tag used for the FOTA listener.
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("LorvevelFotaMgrEx", connectionListener);

        // The config is cast according to its transport. The switch has no default, so another
        // transport leaves connection unchanged and no connect is attempted.
        switch (config.getTransport()) {
            case SPP: {
                connection = linkManager.connect((SppLinkConfig) config, listeners);
                break;
            }
            case GATT: {
                connection = linkManager.connect((GattLinkConfig) config, listeners);
                break;
            }
        }


    }

    /**
     * Must follow the queried states and transfer started by start, as that method's comment
     * states.
     */
    public void startCommitProcess(int battThd) {
        logger.d("LorvevelFotaMgrEx", "startCommitProcess: batteryThrd= " + battThd);

        // isAgent comes from keepOriginal in startWithConfig, so the commit path matches the query
        // path chosen earlier.
        if (isAgent) {
            commitAsAgent(battThd);   // TWS case

        } else {
            // Moving from StartFota to Commit lets the next runSingleAction get past its early
            // return and reach the commit-finished branch.
            actingSingleAction = FotaPhase.Commit; // Not TWS case
            commitAsPartner(battThd);
        }

        // Runs after either commit call; role is then set to AGENT whichever path ran.
        reporter.notifyTransferReset();
        role = Role.AGENT;
    }

    /**
     * Caller should call this function before call start().
     *
     */
    public void setFilePaths(String path1, String path2) {
        // path1 becomes filePath and path2 partnerFilePath; notifyDualAction sends filePath first
        // when isAgentRightSide is true, otherwise partnerFilePath first.
        filePath = path1;
        partnerFilePath = path2;

    }

    public void registerListener(String tag, TransferListener listener) {
        reporter.addListener(tag, listener);
    }


    @Override
    public void destroy() {
        logger.e("LorvevelFotaMgrEx", "destroy()");
        // The session is torn down first, then the own listener and every listener registered
        // through registerListener are removed.
        super.destroy();
        unregisterListener("LorvevelFotaMgrEx");
        reporter.clearListeners();

    }

    @Override
    public void cancel() {
        logger.d("LorvevelFotaMgrEx", "Cancel()");
        super.cancel();

    }


    // --------------------------------------------------------
    // Handle states
    // --------------------------------------------------------

    @Override
    protected void handleTwsQueriedStates(){

        logger.d("LorvevelFotaMgrEx", "handleTwsQueriedStates()");
        logger.d("LorvevelFotaMgrEx", "mAgentFotaState= " + agentFotaState);
        logger.d("LorvevelFotaMgrEx", "mPartnerFotaState= " + partnerFotaState);

        // Every combination leads to StartFota except an agent state of 785. That case leads to
        // TwsCommit when the partner is also 785 and a StartFota is already running, or to
        // RoleSwitch when the partner is not 785. notifyDualAction drops a repeated StartFota, so
        // re-queries during a transfer have no effect.
        if (agentFotaState == 65535) {

            if (partnerFotaState == 65535)
            {
                notifyDualAction(FotaStep.StartFota);
            }else if (partnerFotaState == 785)
            {
                notifyDualAction(FotaStep.StartFota);
            } else {
                notifyDualAction(FotaStep.StartFota);
            }

        }else if (agentFotaState == 257)
        {
            if (partnerFotaState == 257)
            {
                notifyDualAction(FotaStep.StartFota);
            } else if (partnerFotaState == 785)
            {
                notifyDualAction(FotaStep.StartFota);
            } else {
                notifyDualAction(FotaStep.StartFota);
            }

        } else if (agentFotaState == 785) {

            if (partnerFotaState == 785)
            {
                // A TwsCommit comes only after this manager has started the dual transfer; without
                // a running StartFota the pair is told to start instead.
                if (actingDualAction == FotaStep.StartFota)
                {
                    // both agent and partner have committed
                    prepareCommit();
                    notifyDualAction(FotaStep.TwsCommit);
                } else {
                    notifyDualAction(FotaStep.StartFota);
                }
            }else
            {
                // Raised before the switch, the same as in startWithConfig.
                isRoleSwitchPending = true;
                notifyDualAction(FotaStep.RoleSwitch);
            }

        }else if (agentFotaState != 785 && partnerFotaState == 785) {
            notifyDualAction(FotaStep.StartFota);

        } else if (agentFotaState == 513) {

            if (partnerFotaState == 513) {

                notifyDualAction(FotaStep.StartFota);

            } else if (partnerFotaState == 785) {
                notifyDualAction(FotaStep.StartFota);
            } else {
                notifyDualAction(FotaStep.StartFota);
            }

        } else if (agentFotaState == 784 && partnerFotaState == 785) {

                notifyDualAction(FotaStep.StartFota);
        } else {
            notifyDualAction(FotaStep.StartFota);
        }

    }
    @Override
    protected void handleQueriedStates(){
        logger.d("LorvevelFotaMgrEx", "handleQueriedStates()");
        logger.d("LorvevelFotaMgrEx", "mHistoryState= " + historyState);

        // Only history state 529 leads to prepareCommit and a completed-transfer report; all other
        // values, listed or not, go to runSingleAction.
        switch (historyState) {
            case 257:
            case 258:
            case 512:
            case 65535:
            case 528:
                runSingleAction();
                break;
            case 529:
                prepareCommit();
                reporter.notifyTransferCompleted();
                break;
            default:
                runSingleAction();
                break;
        }
    }

    @Override
    protected void reportOverallProgress(Role role, BaseCommand stage, int progress, int totalCnt) {


        // Stages with no range get a start of -1 and are dropped here without any report.
        final ProgressRange progressRange = computeProgressRange(stage);
        int overAllProgress = 0;

        if (progressRange.percentStart < 0) {
            return;
        }

        if (stage instanceof FotaTransferStage) {

            // The stage counts totalCnt down from TRANSFER_WEIGHT, so the ratio counts what is
            // already done plus the current progress. Example with a weight of 10, a range of 0
            // with span 80, totalCnt 4 and progress 2: coarse is 6, the ratio is 0.8, and the
            // result is 64.
            int coarseProgress = BaseCommand.TRANSFER_WEIGHT - totalCnt;

            float ratio =
                    (float) (progress + coarseProgress) / BaseCommand.TRANSFER_WEIGHT;
            overAllProgress = (int) (progressRange.percentStart + ratio * progressRange.percentSpan);

        } else if (stage instanceof FotaVerifyStage) {

            // Same scheme as the transfer branch but scaled by POST_WEIGHT, the weight used for
            // the later part of the range.
            int coarseProgress = BaseCommand.POST_WEIGHT - totalCnt;
            float ratio =
                    (float) (progress + coarseProgress) / BaseCommand.POST_WEIGHT;
            overAllProgress = (int) (progressRange.percentStart + ratio * progressRange.percentSpan);

        } else if (stage instanceof ErasePartitionStage) {
            int coarseProgress = BaseCommand.TRANSFER_WEIGHT - totalCnt;
            float ratio =
                    (float) (progress + coarseProgress) / BaseCommand.TRANSFER_WEIGHT;
            overAllProgress = (int) (progressRange.percentStart + ratio * progressRange.percentSpan);

        } else if (stage instanceof CommitStage) {

            int coarseProgress = BaseCommand.POST_WEIGHT - totalCnt;
            float ratio =
                    (float) (progress + coarseProgress) / BaseCommand.POST_WEIGHT;
            overAllProgress = (int) (progressRange.percentStart + ratio * progressRange.percentSpan);
        } else {
            // Other stages, such as CheckIntegrityRequest, use a plain fraction of totalCnt over
            // their own range.
            overAllProgress = (int) (progressRange.percentStart +
                    (float) progress / totalCnt * progressRange.percentSpan);
        }

        logger.d("LorvevelFotaMgrEx", "over-all progress: " + overAllProgress + ", " + stage.getClass().getSimpleName());

        // Progress is only passed on while a transfer or TWS commit is marked as running, so
        // progress from other phases is computed but not reported.
        if (actingDualAction == FotaStep.StartFota || actingDualAction == FotaStep.TwsCommit
                || actingSingleAction == FotaPhase.StartFota)
        {
            reporter.notifyRoleChanged(role, overAllProgress);
        }

    }

    /**
     * One stage's share of the 0–100 scale, as a start percent and a span; a start of -1 means the
     * stage is not reported.
     */
    class ProgressRange {
        int percentStart;
        int percentSpan;

        public ProgressRange(int start, int span) {
            percentStart = start;
            percentSpan = span;
        }
    }

    @Override
    protected void queryAfterConnected() {
        logger.d("LorvevelFotaMgrEx", "queryAfterConnected()");

        // The single-device or TWS query is chosen by the same isAgent flag that picks the commit
        // path.
        if (isAgent) {
            queryTwsStates();
        } else {
            queryStates();
        }
    }

    @Override
    protected void handleRhoResponse(byte[] responsePayload, int respReason, int moduleId, int offset){

        // Only responses with reason 93 from module 3287 are handled. The single byte at offset is
        // passed on as a progress value, and the payload must be at least offset + 1 bytes long.
        if(respReason == 93 && moduleId == 3287){
            logger.d("LorvevelFotaMgrEx", "RHO resp: "+HexUtils.bytesToHex(responsePayload));

            byte rhoOp = responsePayload[offset];
            reporter.notifyProgress(rhoOp);
        }
    }

    /**
     * Single-device driver that runs after each state query. It ignores calls while a transfer is
     * running, ends the run after a commit, and otherwise starts the transfer after one second.
     */
    void runSingleAction() {
        logger.d("LorvevelFotaMgrEx", "mActingSingleAciton= " + actingSingleAction);
        logger.d("LorvevelFotaMgrEx", "mIsDoingCommit= " + isDoingCommit);

        if (FotaPhase.StartFota == actingSingleAction) {
            return;
        }

        // Reached on the query after startCommitProcess has moved actingSingleAction off
        // StartFota. It clears every image so a later start needs new paths.
        if (isDoingCommit) {
            // commit finished, clear the images and end the transfer
            isRoleSwitchPending = false;
            isDoingCommit = false;
            filePath = null;
            partnerFilePath = null;
            binaryData = null;
            partnerBinaryData = null;
            actingSingleAction = FotaPhase.UNKNOWN;
            reporter.notifyTransferEnd();
            logger.d("LorvevelFotaMgrEx", "mActingSingleAciton= " + actingSingleAction);
            return;
        }

        // Set before the permission check, so when flashing is not allowed, later calls still
        // return early until start or startCommitProcess resets the value.
        actingSingleAction = FotaPhase.StartFota;
        logger.d("LorvevelFotaMgrEx", "mIsFlashOperationAllowed= " + isFlashOperationAllowed);

        if (!isFlashOperationAllowed) {
            return;
        }

        new Handler(linkManager.getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A file path takes priority over in-memory data. partnerParams is passed here,
                // while the dual path uses agentParams.
                if (filePath != null) {
                    startSingleFota(filePath, partnerParams);
                    return;
                }
                if (binaryData != null) {
                    startSingleFota(binaryData, partnerParams);
                }
            }
        }, 1000L);
    }

    /**
     * Dual-device counterpart of runSingleAction. It only acts when the action differs from a
     * running StartFota, and the commit-finished cleanup runs only when StartFota arrives during a
     * commit.
     */
    void notifyDualAction(final FotaStep action) {
        logger.d("LorvevelFotaMgrEx", "notifyDualAction");
        logger.d("LorvevelFotaMgrEx", "actionEnum= " + action);
        logger.d("LorvevelFotaMgrEx", "mActingDualAction= " + actingDualAction);
        logger.d("LorvevelFotaMgrEx", "mIsDoingCommit= " + isDoingCommit);

        if (FotaStep.StartFota == actingDualAction && FotaStep.StartFota == action) {
            return;
        }

        if (isDoingCommit && FotaStep.StartFota == action) {
            // commit finished, clear the images and end the transfer
            isRoleSwitchPending = false;
            isDoingCommit = false;
            filePath = null;
            partnerFilePath = null;
            binaryData = null;
            partnerBinaryData = null;
            actingDualAction = FotaStep.UNKNOWN;
            reporter.notifyTransferEnd();
            logger.d("LorvevelFotaMgrEx", "mActingDualAction= " + actingDualAction);
            return;
        }

        // Recorded even when flashing is not allowed, so a later StartFota is still dropped as a
        // repeat.
        actingDualAction = action;
        logger.d("LorvevelFotaMgrEx", "mIsFlashOperationAllowed= " + isFlashOperationAllowed);

        if (!isFlashOperationAllowed) {
            return;
        }

        new Handler(linkManager.getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FotaStep.StartFota == action) {
                    logger.d("LorvevelFotaMgrEx", "mIsAgentRightSide = " + isAgentRightSide);

                    // the agent gets the image for its own side
                    if (filePath != null && partnerFilePath != null) {
                        if (isAgentRightSide) {
                            startDualFota(filePath, partnerFilePath, agentParams);
                        } else {
                            startDualFota(partnerFilePath, filePath, agentParams);
                        }
                        return;
                    }

                    if (binaryData != null && partnerBinaryData != null) {
                        if (isAgentRightSide) {
                            startDualFota(binaryData, partnerBinaryData, agentParams);
                        } else {
                            startDualFota(partnerBinaryData, binaryData, agentParams);
                        }
                        return;
                    }

                    logger.d("LorvevelFotaMgrEx", "Error: both FilePath and BinayFile are null");
                } else if (FotaStep.TwsCommit == action) {
                    // A TWS commit reports the partner at 100 percent and the transfer as
                    // completed.
                    reporter.notifyRoleChanged(Role.PARTNER, 100);
                    reporter.notifyTransferCompleted();
                } else if (FotaStep.RoleSwitch == action) {
                    startRoleSwitch();
                }
            }
        }, 1000L);
    }

    /**
     * Splits the scale into the transfer part, [0, transferSpan), and the later part,
     * [transferSpan, 99), with the last percent left to CheckIntegrityRequest. Example: weights of
     * 3 for transfer and 1 for post give a transferSpan of 75.
     */
    ProgressRange computeProgressRange(BaseCommand stage) {
        // share of the transfer phase in the over-all progress
        int transferSpan;
        // When TRANSFER_WEIGHT is 1 or less, transferSpan is 0. Transfer and erase stages then get
        // no range and are not reported, while verify and commit cover 0–99.
        if (BaseCommand.TRANSFER_WEIGHT > 1) {
            float transferWeight = BaseCommand.TRANSFER_WEIGHT;
            transferSpan = (int) (transferWeight / (BaseCommand.POST_WEIGHT + transferWeight) * 100.0F);
        } else {
            transferSpan = 0;
        }

        if (stage instanceof FotaTransferStage && BaseCommand.TRANSFER_WEIGHT > 1) {
            return new ProgressRange(0, transferSpan);
        }
        if (stage instanceof FotaVerifyStage) {
            return new ProgressRange(transferSpan, 99 - transferSpan);
        }
        if (stage instanceof CheckIntegrityRequest) {
            return new ProgressRange(99, 1);
        }
        if (stage instanceof ErasePartitionStage && BaseCommand.TRANSFER_WEIGHT > 1) {
            return new ProgressRange(0, transferSpan);
        }
        if (stage instanceof CommitStage) {
            return new ProgressRange(transferSpan, 99 - transferSpan);
        }
        // -1 tells reportOverallProgress to skip the stage.
        return new ProgressRange(-1, 0);
    }
}
