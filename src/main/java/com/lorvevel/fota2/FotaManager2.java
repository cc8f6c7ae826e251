/*
 * Runs a firmware update on top of FotaManager, either for one device or for an agent and partner
 * pair, and reports to FotaExListener callbacks through one shared reporter. start connects or
 * queries the device. The queried states arrive in handleQueriedState or handleTwsQueriedStates,
 * which pick the next step and pass it to notifySingleAction or notifyDualAction. Those record the
 * acting step and, one second later on the main looper, start the transfer with the paths from
 * setFilePath. startCommitProcess then commits or resets. The listener's onWarning clears the run
 * once FotaComplete or Cancel has been recorded, and the static BaseCommand.doingCommit flag marks
 * a commit run.
 */
package com.lorvevel.fota2;

import android.os.Handler;

import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.Executable;
import com.lorvevel.fota.command.CheckIntegrityStorageCommand;
import com.lorvevel.fota.command.EraseFlashPartitionCommand;
import com.lorvevel.fota.command.agent.ComparePartitionFsCommand;
import com.lorvevel.fota.command.StartTransactionCommand;
import com.lorvevel.fota.command.agent.WriteFlashCommand;
import com.lorvevel.protocol.relay.CheckIntegrityStorageRelay;
import com.lorvevel.protocol.relay.ComparePartitionFsRelay;
import com.lorvevel.protocol.relay.EraseFlashPartitionRelay;
import com.lorvevel.protocol.relay.StartTransactionRelay;
import com.lorvevel.protocol.relay.WriteFlashRelay;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.role.Role;

import java.util.HashMap;

public class FotaManager2 extends FotaManager {
    private static final String TAG = "AirohaFotaMgrEx1562";

    /**
     * Shared singleton that fans notifications out to every callback added through setCallback; it
     * is obtained once in the constructor, so all FotaManager2 instances report to the same
     * listeners.
     */
    private FotaExListenerMgr reporter;
    /**
     * Step currently driven in dual mode. UNKNOWN means idle, and FotaComplete or Cancel is the
     * marker onWarning looks for to end the run.
     */
    private TwsFotaStep mActingDualAction;
    /**
     * Single-mode counterpart of mActingDualAction, read by the same onWarning checks and by
     * handleQueriedState.
     */
    private FotaStep mActingSingleAction;
    /**
     * Binary path. In single mode it is the only binary. It is cleared when a commit starts, so a
     * later StartFota finds no path and does not start a transfer.
     */
    private String rightFilePath;
    /**
     * Second binary for dual mode. The one-path setFilePath sets it to null, so a dual StartFota
     * after that call logs a null-path error instead of starting.
     */
    private String leftFilePath;
    /**
     * File-system image path. It is used in place of the binaries only when rightFilePath is null
     * and the acting step is RestoreNewFileSystem.
     */
    private String fileSystemPath;
    private LinkConfig connection;
    /**
     * Checked before each delayed start. When false, the step is still recorded but INTERRUPTED is
     * reported and nothing is posted.
     */
    private boolean mIsFlashOperationAllowed = true;
    /**
     * Listener registered under TAG in the constructor and removed in destroy. It converts
     * low-level callbacks into reporter calls and, through onWarning, ends the run.
     */
    FotaListener listener = new FotaListener() {
        @Override
        public void onStateChanged(byte state, int errorCode) {
        }

        @Override
        public void onStage(Role role, String operation) {
        }

        @Override
        public void onResult(TwsFotaStep actionResult) {
        }

        @Override
        public void onError(int majorCode, int majorMinorCode, String message) {
            // Only the two codes are forwarded; the message text is dropped.
            reporter.notifyError(majorCode, majorMinorCode);
        }

        @Override
        public void onNotice(String tip) {
            // Any notice, whatever its text, is reported as an interruption.
            reporter.notifyErrorCode(FotaResult.INTERRUPTED);
        }

        @Override
        public void onSingleAction(FotaStep actionResult) {
            // This is how steps raised as callbacks come back into notifySingleAction, which may
            // start a delayed transfer.
            notifySingleAction(actionResult);
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onProgress(FotaProgress progress) {
            // notifyActive receives whether side equals 2; onEvent below makes the same test on
            // the event's flags.
            boolean isDual = progress.side == 2;
            reporter.notifyActive(isDual);
        }

        @Override
        public void onEvent(final FotaInfo2 eventInfo) {
            boolean isDual = eventInfo.flags == 2;
            reporter.notifyActive(isDual);
        }

        @Override
        public void onTransfer(String deviceAddress, int offset, int size, int total, int flag) {
        }

        @Override
        public void onActive(boolean isActive) {
        }

        @Override
        public void onWarning(String tip) {
            logger.d(TAG, "mActingSingleAction= " + mActingSingleAction);
            logger.d(TAG, "mActingDualAction= " + mActingDualAction);
            // The dual action is checked before the single one. Every branch clears the paths and
            // the running flag so that a later start begins from a clean state.
            if (mActingDualAction == TwsFotaStep.FotaComplete) {
                // FotaComplete is only recorded by notifyDualAction, which leaves the reboot
                // report to this branch.
                FotaManager.running = false;
                rightFilePath = null;
                leftFilePath = null;
                fileSystemPath = null;
                BaseCommand.doingCommit = false;
                mActingDualAction = TwsFotaStep.UNKNOWN;
                reporter.notifyRebooted();
                logger.d(TAG, "mActingDualAction= " + mActingDualAction);
            } else if (mActingSingleAction == FotaStep.FotaComplete) {
                FotaManager.running = false;
                rightFilePath = null;
                leftFilePath = null;
                fileSystemPath = null;
                // Both completion branches clear the commit flag, so the next start is treated as
                // a transfer run. The cancel branch below leaves it as it is.
                BaseCommand.doingCommit = false;
                mActingSingleAction = FotaStep.UNKNOWN;
                reporter.notifyRebooted();
                logger.d(TAG, "mActingSingleAction= " + mActingSingleAction);
            } else if (mActingSingleAction == FotaStep.Cancel || mActingDualAction == TwsFotaStep.Cancel) {
                FotaManager.running = false;
                rightFilePath = null;
                leftFilePath = null;
                fileSystemPath = null;
                mActingSingleAction = FotaStep.UNKNOWN;
                // Both steps are reset here, because a cancel may have been recorded on either
                // side, unlike the completion branches, which reset only their own.
                mActingDualAction = TwsFotaStep.UNKNOWN;
                reporter.notifyErrorCode(FotaResult.USER_CANCELLED);
            }
        }
    };

    /**
     * Starts with both steps UNKNOWN and hooks the listener up at once, so callbacks arriving
     * before start are already handled.
     */
    public FotaManager2(String address, LorvevelLinkManager manager, LinkConfig connection) {
        super(address, manager);
        this.reporter = FotaExListenerMgr.getInstance();
        this.mActingDualAction = TwsFotaStep.UNKNOWN;
        this.mActingSingleAction = FotaStep.UNKNOWN;
        this.connection = connection;
        registerListener(TAG, listener);
    }

    public void start(LinkConfig connection, int threshold, boolean skip, boolean isDual, boolean terminateCondition) {
        // Public entry point; it always passes 2048 as writeSize.
        start(connection, threshold, skip, isDual, terminateCondition, 2048);
    }

    /**
     * Puts all options in place before any device traffic: the battery threshold goes into both
     * option sets, and the steps are reset to UNKNOWN. started set to true lets the first query
     * after connecting resume an interrupted update rather than report it as finished.
     */
    void start(LinkConfig connection, int threshold, boolean skip, boolean isDual, boolean terminateCondition, int writeSize) {
        logger.d(TAG, "start()");

        this.connection = connection;
        this.deviceId = connection.getName();
        this.dualMode = isDual;
        this.setSkipCancel(skip);
        this.fotaOptions.batteryThreshold = threshold;
        this.twsOptions.batteryThreshold = threshold;
        this.mActingDualAction = TwsFotaStep.UNKNOWN;
        this.mActingSingleAction = FotaStep.UNKNOWN;
        this.resetStageQueue();
        started = true;
        running = true;

        // An existing link is queried at once. Otherwise the query has to wait for a connection
        // made through hostStateListener.
        if (fotaManagerHolder.isConnected(deviceId))
            queryAfterConnected();
        else {
            // The listener map is handed to connect, and the same state and data listeners are
            // then added directly on the returned hostManager.
            HashMap<String, HostConnectionListener> listenerMap = new HashMap<>();
            listenerMap.put(TAG, hostStateListener);
            // The config must be the subclass matching its transport, or the cast throws. Other
            // transports leave hostManager as it was.
            switch (connection.getTransport()) {
                case SPP:
                    hostManager = fotaManagerHolder.connect((SppLinkConfig) connection, listenerMap);
                    break;
                case GATT:
                    hostManager = fotaManagerHolder.connect((GattLinkConfig) connection, listenerMap);
                    break;
                default:
                    break;
            }
            // hostManager stays null, or keeps its earlier value, when connect returns nothing or
            // the transport is neither SPP nor GATT.
            if (hostManager != null) {
                hostManager.addStateListener(TAG, hostStateListener);
                hostManager.addDataListener(TAG, hostDataListener);
            }
        }
    }

    public void startCommitProcess(int batteryThrd) {
        this.logger.d(TAG, "startCommitProcess: batteryThrd= " + batteryThrd);
        this.logger.d(TAG, "mAgentFotaState: " + this.agentQueryState);
        // Set before any branch so that query handling and onHostDisconnectedHook treat the rest
        // of this run as a commit.
        BaseCommand.doingCommit = true;
        if (this.dualMode) {
            // The states checked here, 785 for dual and 529 for single, are the same ones the
            // query handlers report as a finished transfer. Any other state leads to a reset
            // instead of a commit.
            if (this.agentQueryState == 785) {
                this.rightFilePath = null;
                this.leftFilePath = null;
                // Paths are cleared so that a StartFota raised during the commit finds a null path
                // and does not start a new transfer.
                this.mActingDualAction = TwsFotaStep.TwsCommit;
                this.setParamAndCommit(batteryThrd);
            } else {
                this.mActingDualAction = TwsFotaStep.Reset;
                this.setParamAndReset(batteryThrd);
            }
        } else if (this.agentQueryState == 529) {
            this.rightFilePath = null;
            this.leftFilePath = null;
            this.mActingSingleAction = FotaStep.Commit;
            this.setParamAndSingleCommit(batteryThrd);
        } else {
            this.mActingSingleAction = FotaStep.Reset;
            this.setParamAndSingleReset(batteryThrd);
        }

        // Set after both branches, so the agent is the current partition whether a commit or a
        // reset was chosen.
        this.currentPartition = Role.AGENT;
    }

    /**
     * Single-device form. It clears leftFilePath, so a dual start that follows finds a null left
     * path and does not run.
     */
    public void setFilePath(String filePath, String fileSystamPath) {
        this.logger.d(TAG, "setFilePath");
        this.logger.d(TAG, "binFilePath = " + filePath);
        this.logger.d(TAG, "fileSystemPath = " + fileSystamPath);
        this.rightFilePath = filePath;
        this.leftFilePath = null;
        this.fileSystemPath = fileSystamPath;
    }

    /**
     * Dual form. When rightFilePath is null and the step is RestoreNewFileSystem, fileSystemPath
     * is sent to both sides instead of the binaries.
     */
    public void setFilePath(String binFilePath_R, String binFilePath_L, String fileSystemPath) {
        this.logger.d(TAG, "setFilePath");
        this.logger.d(TAG, "rightFilePath = " + binFilePath_R);
        this.logger.d(TAG, "leftFilePath = " + binFilePath_L);
        this.logger.d(TAG, "fileSystemPath = " + fileSystemPath);
        this.rightFilePath = binFilePath_R;
        this.leftFilePath = binFilePath_L;
        this.fileSystemPath = fileSystemPath;
    }

    public void setCallback(String tag, FotaExListener l) {
        // Callbacks go to the shared reporter, so one added here also receives events from other
        // FotaManager2 instances.
        this.reporter.addListener(tag, l);
    }

    @Override
    public void destroy() {
        this.logger.e(TAG, "destroy()");
        super.destroy();
        // The listener is removed after super.destroy, so callbacks raised during base teardown
        // still reach it.
        unregisterListener(TAG);
    }

    /**
     * Cancels the running update. The recorded Cancel step is what the listener's onWarning checks
     * before reporting USER_CANCELLED and clearing the paths.
     */
    public void createCmdArrayA() {
        this.logger.d(TAG, "Cancel()");
        if (this.dualMode) {
            this.mActingDualAction = TwsFotaStep.Cancel;
            this.stopDualFota();
        } else {
            this.mActingSingleAction = FotaStep.Cancel;
            this.stopSingleFota();
        }

    }

    @Override
    protected void onHostDisconnectedHook() {
        reporter.notifyCompleted();
        // During a commit the steps are kept, so a FotaComplete recorded before the link dropped
        // still matches in onWarning. Outside a commit a disconnect returns both steps to idle.
        if (!BaseCommand.doingCommit) {
            mActingSingleAction = FotaStep.UNKNOWN;
            mActingDualAction = TwsFotaStep.UNKNOWN;
        }
    }

    @Override
    protected void notifyProgress(Role commPartition, Executable cmd, int progressWhole, int totalWhole) {
        // the stage's own counts still reach the FotaListeners (onTransfer)
        super.notifyProgress(commPartition, cmd, progressWhole, totalWhole);
        // Maps the stage's own count onto a whole-update percentage. A start below zero means the
        // command is not a tracked stage, and nothing more is reported.
        int role = commPartition.getId();
        ProgressRange range = calculateProgressRange(role, cmd);
        if (range.start < 0) return;

        int progress;
        // Erase and write stages scale by their stored per-role totals. With a total of 4 and a
        // reported total of 4, the fraction is progressWhole/4. A smaller reported total raises
        // the fraction by the difference. Example: 4 partitions, progressWhole 2, range 0..20
        // gives (2+4-4)/4*20 = 10.
        if (cmd instanceof EraseFlashPartitionCommand || cmd instanceof EraseFlashPartitionRelay) {
            progress = (int) (range.start + (progressWhole + BaseCommand.partitionCounts[role] - totalWhole) / (float) BaseCommand.partitionCounts[role] * range.span);
        } else if (cmd instanceof WriteFlashCommand || cmd instanceof WriteFlashRelay) {
            progress = (int) (range.start + (progressWhole + BaseCommand.writeCounts[role] - totalWhole) / (float) BaseCommand.writeCounts[role] * range.span);
        } else {
            // Other tracked stages (integrity check and compare) use their own fraction within the
            // 99..100 range.
            progress = (int) (range.start + progressWhole / (float) totalWhole * range.span);
        }

        // Stage progress is reported only while a transfer or file-system restore is the acting
        // step, so commit and reset traffic never moves the percentage.
        if (this.mActingDualAction == TwsFotaStep.StartFota
                || this.mActingDualAction == TwsFotaStep.RestoreNewFileSystem
                || this.mActingSingleAction == FotaStep.StartFota
                || this.mActingSingleAction == FotaStep.RestoreNewFileSystem) {
            // When a file-system image follows or replaces the binary, each takes half of the
            // scale. The binary occupies 0..49, and when the binary path is null the image
            // occupies 50..99. Example: 59 becomes 29, then 79 when only the image is being sent.
            boolean isRestoredFileSystem = this.needUpdateFs && (this.fileSystemPath != null || this.isSkipCancel());
            if (isRestoredFileSystem) {
                progress /= 2;
                if (this.rightFilePath == null && this.fileSystemPath != null) {
                    progress += 50;
                }
            }

            this.logger.d(TAG, "role:" + commPartition + ", convertedProgress: " + progress);
            reporter.notifyStage(commPartition, progress);
        }
    }

    @Override
    protected void handleQueriedState(int queryState) {
        // Each known state either starts the next step, reports an outcome, or, in the states that
        // depend on started, uses the first query after start to resume and later ones to report
        // completion.
        this.logger.d(TAG, "handleQueriedStates()");
        this.logger.d(TAG, "queryState= " + queryState);
        // Dual updates are decided in handleTwsQueriedStates from both sides' states.
        if (this.dualMode) {
            return;
        } else {
            switch (queryState) {
                case 257:
                    if (!this.needUpdateFs) {
                        if (BaseCommand.doingCommit) {
                            // On a commit the transaction command is queued, and FotaComplete is
                            // only recorded; it waits for onWarning to report the reboot.
                            this.stageQueue.offer(new StartTransactionCommand(this));
                            this.notifySingleAction(FotaStep.FotaComplete);
                        } else {
                            this.notifier.notifySingleAction(FotaStep.StartFota);
                        }
                    } else {
                        // The step goes both to the notifier's listeners and straight to
                        // notifySingleAction. The direct call records it at once, so the path
                        // choice in the delayed start sees RestoreNewFileSystem.
                        this.notifier.notifySingleAction(FotaStep.RestoreNewFileSystem);
                        this.notifySingleAction(FotaStep.RestoreNewFileSystem);
                    }
                    break;
                case 258:
                    reporter.notifyErrorCode(FotaResult.DEVICE_CANCELLED_FOTA_FAIL);
                    break;
                case 546:
                    // started is true only on the first query after start. The first query
                    // continues the flow; later ones report the step as done.
                    if (this.started) {
                        this.started = false;
                        this.notifySingleAction(FotaStep.RestoreNewFileSystem);
                    } else {
                        this.notifier.notifySingleAction(FotaStep.Reset);
                        reporter.notifyTransferCompleted();
                    }
                    break;
                case 529:
                    if (this.started) {
                        this.started = false;
                        this.notifier.notifySingleAction(FotaStep.StartFota);
                    } else {
                        this.notifier.notifySingleAction(FotaStep.Commit);
                        reporter.notifyTransferCompleted();
                    }
                    break;
                case 65535:
                    // After the run has ended and no step is recorded, this state is ignored, so a
                    // stray query cannot restart the update.
                    if (!running && FotaStep.UNKNOWN == this.mActingSingleAction) {
                        return;
                    }
                    // A reset in progress means this state marks the device coming back, which
                    // completes the update. Any other step starts the transfer again.
                    if (FotaStep.Reset == this.mActingSingleAction) {
                        this.notifySingleAction(FotaStep.FotaComplete);
                    } else {
                        this.notifier.notifySingleAction(FotaStep.StartFota);
                    }
                    break;
                default:
                    // Unlisted states start a fresh transfer.
                    this.notifier.notifySingleAction(FotaStep.StartFota);
            }
        }
    }

    @Override
    protected void handleTwsQueriedStates() {
        this.logger.d(TAG, "handleTwsQueriedStates()");
        this.logger.d(TAG, "mAgentFotaState= " + this.agentQueryState);
        this.logger.d(TAG, "mPartnerFotaState= " + this.partnerQueryState);
        this.logger.d(TAG, "mActingDualAction= " + this.mActingDualAction);
        // Each branch requires the agent and partner to report the same state. Any mismatch falls
        // through to the last branch, which starts the transfer again on both sides.
        if (this.agentQueryState == 257
                && this.partnerQueryState == 257) {
            if (!this.needUpdateFs) {
                if (BaseCommand.doingCommit) {
                    this.stageQueue.offer(new StartTransactionRelay(this));
                    this.stageQueue.offer(new StartTransactionCommand(this));
                    this.notifyDualAction(TwsFotaStep.FotaComplete);
                } else {
                    this.notifier.notifyResult(TwsFotaStep.StartFota);
                    this.notifyDualAction(TwsFotaStep.StartFota);
                }
            } else if (!running && TwsFotaStep.UNKNOWN == this.mActingDualAction) {
                this.mActingDualAction = TwsFotaStep.StartFota;
                return;
            } else {
                this.notifier.notifyResult(TwsFotaStep.RestoreNewFileSystem);
                this.notifyDualAction(TwsFotaStep.RestoreNewFileSystem);
            }

        } else if (this.agentQueryState == 65535
                && this.partnerQueryState == 65535) {
            // Mirrors the single-mode idle check, so a stray query after the run ends is ignored.
            if (!running && TwsFotaStep.UNKNOWN == this.mActingDualAction) {
                return;
            }
            if (TwsFotaStep.Reset == this.mActingDualAction) {
                this.notifyDualAction(TwsFotaStep.FotaComplete);
            } else {
                this.notifier.notifyResult(TwsFotaStep.StartFota);
                this.notifyDualAction(TwsFotaStep.StartFota);
            }
        } else if (this.agentQueryState == 785
                && this.partnerQueryState == 785) {
            // started is true only on the first query after start, so the first query resumes the
            // update and later ones report the finished transfer.
            if (this.started) {
                this.started = false;
                this.notifier.notifyResult(TwsFotaStep.StartFota);
                this.notifyDualAction(TwsFotaStep.StartFota);
            } else {
                // When a file-system update still follows, the binary transfer counts as only half
                // of the total, so the partner stage is reported at 50.
                if (this.needUpdateFs)
                    reporter.notifyStage(Role.PARTNER, 50);
                else
                    reporter.notifyStage(Role.PARTNER, 100);
                reporter.notifyTransferCompleted();
            }
        } else if (this.agentQueryState == 802
                && this.partnerQueryState == 802) {
            if (this.started) {
                this.started = false;
                this.notifyDualAction(TwsFotaStep.RestoreNewFileSystem);
            } else {
                reporter.notifyStage(Role.PARTNER, 100);
                reporter.notifyTransferCompleted();
            }
        } else {
            this.notifier.notifyResult(TwsFotaStep.StartFota);
            this.notifyDualAction(TwsFotaStep.StartFota);
        }
    }

    /**
     * FotaComplete is recorded without starting anything; onWarning finishes it. A Commit under
     * skip-cancel is not recorded at all, because the commit waits for startCommitProcess. Every
     * other step is recorded and a start is posted one second later.
     */
    void notifySingleAction(final FotaStep actionEnum) {
        this.logger.d(TAG, "actionEnum= " + actionEnum);
        this.logger.d(TAG, "mActingSingleAction= " + mActingSingleAction);
        if (FotaStep.FotaComplete == actionEnum) {
            mActingSingleAction = actionEnum;
            this.logger.d(TAG, "wait for reset FOTA state");
        } else if (FotaStep.Commit == actionEnum && this.isSkipCancel()) {
            this.logger.d(TAG, "wait for user trigger commit");
        } else {
            mActingSingleAction = actionEnum;
            this.logger.d(TAG, "mIsFlashOperationAllowed= " + this.mIsFlashOperationAllowed);
            if (!this.mIsFlashOperationAllowed) {
                reporter.notifyErrorCode(FotaResult.INTERRUPTED);
            } else {
                // The single-device step is stored in twsOptions, the option set passed to
                // startSingleFota below.
                twsOptions.step = mActingSingleAction;
                new Handler(fotaManagerHolder.getContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String tempFilePath;
                        // Fields are read when the runnable runs, not when it is posted, so a
                        // setFilePath call within the one-second delay changes the path used.
                        // RestoreNewFileSystem with a non-null binary path goes down the else
                        // branch and sends the binary as StartFota first.
                        if (rightFilePath == null && FotaStep.RestoreNewFileSystem == mActingSingleAction) {
                            leftFilePath = null;
                            tempFilePath = fileSystemPath;
                        } else {
                            mActingSingleAction = FotaStep.StartFota;
                            twsOptions.step = mActingSingleAction;
                            tempFilePath = rightFilePath;
                        }

                        // A null path, for example after startCommitProcess cleared the binaries,
                        // ends the step silently with only a log line.
                        if (tempFilePath == null) {
                            logger.d(TAG, "FOTA file path is null!");
                            return;
                        }

                        startSingleFota(tempFilePath, twsOptions, Role.AGENT.getId());
                    }
                }, 1000);
            }
        }
    }

    /**
     * Same recording rules as notifySingleAction, applied to mActingDualAction and fotaOptions.
     */
    void notifyDualAction(final TwsFotaStep actionEnum) {
        this.logger.d(TAG, "notifyDualAction");
        this.logger.d(TAG, "actionEnum= " + actionEnum);
        this.logger.d(TAG, "mActingDualAction= " + mActingDualAction);
        this.logger.d(TAG, "gIsDoingCommit= " + BaseCommand.doingCommit);
        if (TwsFotaStep.FotaComplete == actionEnum) {
            mActingDualAction = actionEnum;
            this.logger.d(TAG, "wait for reset FOTA state");
        } else if (TwsFotaStep.TwsCommit == actionEnum && this.isSkipCancel()) {
            this.logger.d(TAG, "wait for user trigger commit");
        } else {
            mActingDualAction = actionEnum;
            this.logger.d(TAG, "mIsFlashOperationAllowed= " + this.mIsFlashOperationAllowed);
            if (!this.mIsFlashOperationAllowed) {
                reporter.notifyErrorCode(FotaResult.INTERRUPTED);
            } else {
                fotaOptions.step = mActingDualAction;
                new Handler(fotaManagerHolder.getContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed work runs only for a StartFota request or a recorded
                        // RestoreNewFileSystem. Other steps, such as Reset, are recorded but start
                        // no transfer.
                        if ((TwsFotaStep.StartFota == actionEnum) || (TwsFotaStep.RestoreNewFileSystem == mActingDualAction)) {
                            String filePath_R;
                            String filePath_L;
                            logger.d(TAG, "mIsAgentRightSide = " + abnormalStop);
                            logger.d(TAG, "mActingDualAction = " + mActingDualAction);

                            if (rightFilePath == null && TwsFotaStep.RestoreNewFileSystem == mActingDualAction) {
                                leftFilePath = null;
                                filePath_R = fileSystemPath;
                                filePath_L = fileSystemPath;
                            } else {
                                mActingDualAction = TwsFotaStep.StartFota;
                                fotaOptions.step = mActingDualAction;
                                filePath_R = rightFilePath;
                                filePath_L = leftFilePath;
                            }

                            logger.d(TAG, "filePath_R = " + filePath_R);
                            logger.d(TAG, "filePath_L = " + filePath_L);

                            if (filePath_R != null && filePath_L != null) {
                                // Clears the commit flag, because a new transfer begins.
                                BaseCommand.doingCommit = false;
                                // abnormalStop decides which path goes first: the right path when it
                                // is true, otherwise the left.
                                if (abnormalStop) {
                                    startDualFota(filePath_R, filePath_L, fotaOptions);
                                } else {
                                    startDualFota(filePath_L, filePath_R, fotaOptions);
                                }
                            } else {
                                logger.d(TAG, "Error: FilePath is null");
                                // Restoring during a commit with no paths left is treated as the
                                // end of the commit, so the step is cleared and a reboot is
                                // reported.
                                if (TwsFotaStep.RestoreNewFileSystem == mActingDualAction && BaseCommand.doingCommit) {
                                    mActingDualAction = TwsFotaStep.UNKNOWN;
                                    BaseCommand.doingCommit = false;
                                    reporter.notifyRebooted();
                                    logger.d(TAG, "mActingDualAction= " + mActingDualAction);
                                }
                            }
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Splits the scale by stage counts. Erase takes the share of partitions among partitions plus
     * writes, and write takes the rest up to 99. Example: 4 partitions and 16 writes give 4/20*100
     * = 20, so erase covers 0..20 and write covers 20..99. With at most one partition, erase is
     * not tracked and write starts at 0.
     */
    ProgressRange calculateProgressRange(int role, Executable cmd) {
        // percentage of the whole progress taken by the erase stage
        int singleUpdateTotalIndex;
        if (BaseCommand.partitionCounts[role] <= 1) {
            singleUpdateTotalIndex = 0;
        } else {
            singleUpdateTotalIndex = (int) (((float) BaseCommand.partitionCounts[role] / (BaseCommand.writeCounts[role] + (float) BaseCommand.partitionCounts[role])) * 100);
        }
        if (cmd instanceof EraseFlashPartitionCommand && BaseCommand.partitionCounts[role] > 1) {
            return new ProgressRange(0, singleUpdateTotalIndex);
        } else if (cmd instanceof WriteFlashCommand) {
            return new ProgressRange(singleUpdateTotalIndex, 99 - singleUpdateTotalIndex);
        } else if (cmd instanceof EraseFlashPartitionRelay && BaseCommand.partitionCounts[role] > 1) {
            return new ProgressRange(0, singleUpdateTotalIndex);
        } else if (cmd instanceof WriteFlashRelay) {
            return new ProgressRange(singleUpdateTotalIndex, 99 - singleUpdateTotalIndex);
        } else if (cmd instanceof CheckIntegrityStorageCommand) {
            // Integrity and compare stages share the last point, 99..100, on both the command and
            // relay side.
            return new ProgressRange(99, 1);
        } else if (cmd instanceof CheckIntegrityStorageRelay) {
            return new ProgressRange(99, 1);
        } else if (cmd instanceof ComparePartitionFsCommand) {
            return new ProgressRange(99, 1);
        } else if (cmd instanceof ComparePartitionFsRelay) {
            return new ProgressRange(99, 1);
        } else {
            // Returned for untracked commands, including erase with at most one partition;
            // notifyProgress skips these.
            return new ProgressRange(-1, 0);
        }
    }

    /**
     * Start and width of a stage's slice of the 0..100 scale. A negative start marks a command
     * that is not tracked.
     */
    class ProgressRange {
        public ProgressRange(int start, int span) {
            this.start = start;
            this.span = span;
        }

        int start;
        int span;
    }
}
