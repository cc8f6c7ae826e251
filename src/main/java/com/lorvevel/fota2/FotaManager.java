/*
 * Runs over-the-air flash updates, state queries and NV writes on a device and, through relay
 * commands, on its partner, by feeding one queue of Executable stages to a host connection. A
 * start method fills stageQueue, and startStageQueue launches the first stage. The packet listener
 * then matches each reply to the current stage under stageLock, counts progress, drops any stages
 * the finished stage excludes, and starts the next one. A response timer and a delayed-send timer
 * either keep a stalled stage moving or abort it. Queried device states decide the follow-up:
 * StartFota, file-system restore, commit or reset.
 */
package com.lorvevel.fota2;

import android.content.Context;
import android.util.Log;

import com.lorvevel.frame.Address;
import com.lorvevel.role.Role;
import com.lorvevel.d.config.ConfigEntry;
import com.lorvevel.d.config.ConfigReader;
import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.data.FotaOptions;
import com.lorvevel.fota.data.TwsFotaOptions;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.fota.command.Executable;
import com.lorvevel.fota.command.Executable.StageGroup;
import com.lorvevel.fota.command.CheckIntegrityStorageCommand;
import com.lorvevel.fota.command.CommitCommand;
import com.lorvevel.fota.command.agent.ComparePartitionCommand;
import com.lorvevel.fota.command.agent.ComparePartitionFsCommand;
import com.lorvevel.fota.command.agent.GetEraseStatusCommand;
import com.lorvevel.fota.command.DetachResetCommand;
import com.lorvevel.fota.command.EraseFlashPartitionCommand;
import com.lorvevel.fota.command.FotaStartCommand;
import com.lorvevel.fota.command.GetAudioChannelCommand;
import com.lorvevel.fota.command.GetBatteryCommand;
import com.lorvevel.fota.command.GetFwInfoCommand;
import com.lorvevel.fota.command.GetRofsVersionCommand;
import com.lorvevel.fota.command.GetVersionCommand;
import com.lorvevel.fota.command.LockUnlockCommand;
import com.lorvevel.fota.command.QueryPartitionInfoCommand;
import com.lorvevel.fota.command.QueryStateCommand;
import com.lorvevel.fota.command.agent.ResumeDspCommand;
import com.lorvevel.fota.command.agent.ReclaimNvkeyCommand;
import com.lorvevel.fota.command.StartTransactionCommand;
import com.lorvevel.fota.command.StopCommand;
import com.lorvevel.fota.command.agent.SuspendDspCommand;
import com.lorvevel.fota.command.agent.WriteFlashCommand;
import com.lorvevel.fota.command.WriteNvCommand;
import com.lorvevel.fota.command.WriteStateCommand;
import com.lorvevel.protocol.relay.BytePair;
import com.lorvevel.protocol.relay.CheckIntegrityStorageRelay;
import com.lorvevel.protocol.relay.CommitRelay;
import com.lorvevel.protocol.relay.ComparePartitionFsRelay;
import com.lorvevel.protocol.relay.ComparePartitionRelay;
import com.lorvevel.protocol.relay.DetachResetRelay;
import com.lorvevel.protocol.relay.EraseFlashPartitionRelay;
import com.lorvevel.protocol.relay.FotaStartRelay;
import com.lorvevel.protocol.relay.GetAudioChannelRelay;
import com.lorvevel.protocol.relay.GetAvaDstRelay;
import com.lorvevel.protocol.relay.GetBatteryRelay;
import com.lorvevel.protocol.relay.GetEraseStatusRelay;
import com.lorvevel.protocol.relay.GetFwInfoRelay;
import com.lorvevel.protocol.relay.GetRofsVersionRelay;
import com.lorvevel.protocol.relay.GetVersionRelay;
import com.lorvevel.protocol.relay.LockUnlockRelay;
import com.lorvevel.protocol.relay.QueryPartitionInfoRelay;
import com.lorvevel.protocol.relay.QueryStateRelay;
import com.lorvevel.protocol.relay.ReclaimNvkeyRelay;
import com.lorvevel.protocol.relay.ResumeDspRelay;
import com.lorvevel.protocol.relay.StartTransactionRelay;
import com.lorvevel.protocol.relay.StopRelay;
import com.lorvevel.protocol.relay.SuspendDspRelay;
import com.lorvevel.protocol.relay.WriteFlashRelay;
import com.lorvevel.protocol.relay.WriteNvRelay;
import com.lorvevel.protocol.relay.WriteStateRelay;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.util.HexUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FotaManager {
    private static final String TAG = "Airoha1562FotaMgr";

    protected LorvevelLogger logger = LorvevelLogger.getInstance();

    protected Context context;
    protected FotaListenerMgr notifier = FotaListenerMgr.getInstance();
    protected File agentFile;
    protected File partnerFile;
    protected File fsFile;

    protected InputStream agentStream;
    protected InputStream partnerStream;
    protected InputStream fsStream;

    protected long agentFileSize;
    protected long partnerFileSize;
    public long fsFileSize;

    /**
     * Static, so one flag covers every FotaManager. startStageQueue sets it. It is cleared when a
     * run completes, aborts, times out, hits a host error, or loses the link without reconnecting.
     */
    static boolean running;

    /**
     * Guards currentStage and stageQueue between the packet listener, DelayedCmdTask and
     * cleanForStop.
     */
    static final Object stageLock = new Object();

    /**
     * Last state read from each side's query reply, or 0xFFFF until a reply arrives. Values are
     * not reset between runs, and handleTwsQueriedStates compares the two.
     */
    protected int agentQueryState = 0xFFFF;
    protected int partnerQueryState = 0xFFFF;

    /**
     * Set by the query and start methods. It decides whether a state reply is acted on at once or
     * waits for the partner's, whether direct cancels also go through the relay, and which state
     * the partner's write stage stores.
     */
    protected boolean dualMode = false;
    protected TwsFotaOptions twsOptions = new TwsFotaOptions();
    protected FotaOptions fotaOptions = new FotaOptions();
    protected boolean twsEnabled = false;

    /**
     * Reused result objects. fotaInfo collects agent-side details from parseSingleFotaInfo and the
     * state callbacks, and fotaProgress combines both sides for notifyDualFotaInfo.
     */
    protected FotaProgress fotaProgress = new FotaProgress();
    protected FotaInfo2 fotaInfo = new FotaInfo2();

    private String agentState;
    private String partnerState;
    private String agentFwVersion;
    private String partnerFwVersion;
    private String agentFsVersion;
    private String partnerFsVersion;

    protected LorvevelLinkManager fotaManagerHolder;
    public LinkConfig fotaInfoHolder;

    public String deviceId;
    private Address callback;

    private int defaultState = 0xFF;
    private byte pendingState = -1;
    private boolean partitionLengthMismatch = false;
    /**
     * Set by setStateCode and sent with every info notification as the agent's stop code.
     */
    private byte stopReason = -1;
    private byte partnerStopReason = -1;
    /**
     * Read by onHostDisconnected only while a command is active: true reopens the link and false
     * ends the run.
     */
    public boolean autoReconnect = true;
    /**
     * When true, suspend and resume DSP stages and packets are left out of every queue and cancel
     * path. setSkipCancel also writes its inverse into both option objects' skipErase.
     */
    private boolean skipCancel = false;

    protected HostConnection hostManager;
    /**
     * Per-side name-to-bytes caches, filled by cacheBinFile and created on first use.
     */
    private ConcurrentHashMap<String, byte[]> agentBinCache;
    private ConcurrentHashMap<String, byte[]> partnerBinCache;
    /**
     * Set by the single start methods and read by startSingleCommit and startSingleReset to choose
     * relay or direct stages. Any value other than PARTNER, null included, selects the agent.
     */
    public Role currentPartition;
    public Role role = Role.AGENT;
    /**
     * Holds a timeout or parameter value from the start and setParam methods; the single NVR path
     * forces 20.
     */
    protected int fotaParam;
    protected boolean abnormalStop = false;
    /**
     * Each timer and its task are created on start and discarded on stop, guarded by their own
     * lock rather than stageLock.
     */
    private Timer rspTimer;
    private TimerTask rspTimerTask;
    private Timer delayedCmdTimer;
    private TimerTask delayedCmdTimerTask;

    /**
     * One lock per timer pair. Code that already holds stageLock takes these when it stops or
     * starts timers, as the packet listener does.
     */
    static final Object rspTimerLock = new Object();
    static final Object delayedCmdLock = new Object();

    static boolean started;
    /**
     * totalStages is the queue size when a run starts. completedStages counts finished stages plus
     * any removed as excluded, so the two can meet.
     */
    protected int totalStages;
    protected int completedStages;
    /**
     * Pending stages only; currentStage is the one being run and has already been polled out of
     * the queue.
     */
    protected Queue<Executable> stageQueue;
    private Executable currentStage;
    /**
     * Cleared by both query methods. It is read when an agent-only state of 0x0101 arrives, to
     * decide whether RestoreNewFileSystem is offered as well.
     */
    protected boolean needUpdateFs;

    /**
     * Listeners are registered under TAG, and destroy removes them by that same key, so both must
     * use one key.
     */
    public FotaManager(String deviceId, LorvevelLinkManager fotaManagerHolder) {
        this.deviceId = deviceId;
        this.fotaManagerHolder = fotaManagerHolder;
        // getHost may return null. In that case fotaInfoHolder stays null and no listener is
        // registered, so no replies or link events reach this manager.
        hostManager = fotaManagerHolder.getHost(deviceId);
        fotaInfoHolder = hostManager != null ? hostManager.getDevice() : null;
        context = fotaManagerHolder.getContext();

        if (hostManager != null) {
            if (!hostManager.addStateListener(TAG, hostStateListener)) {
                logger.e(TAG, "failed to addHostStateListener");
            }
            if (!hostManager.addDataListener(TAG, hostDataListener)) {
                logger.e(TAG, "failed to addHostDataListener");
            }
        }
    }

    public void destroy() {
        // Removes the two host listeners under the constructor's key, then every app listener held
        // by the notifier.
        logger.e(TAG, "destroy()");
        if (hostManager != null) {
            hostManager.removeStateListener(TAG);
            hostManager.removeDataListener(TAG);
        }
        notifier.clearListeners();
    }

    //////////////////////////////////////  Host connection state  //////////////////////////////////////////////////////

    protected HostConnectionListener hostStateListener = new HostConnectionListener() {
        @Override
        public void onHostWaitingConnectable() {

        }

        @Override
        public void onHostConnected() {
            logger.d(TAG, "onHostConnected");
            // Framing is set before init so the link is parsed in that mode from its first
            // packets.
            hostManager.setParserMode(TransportBase.FramingMode.H4);
            hostManager.init();
        }

        // cleanForStop runs first so no timer fires against the lost link. While a command is
        // active, the hook runs and the link is reconnected unless autoReconnect is off. Otherwise
        // a disconnect during a run is reported as abnormal.
        @Override
        public void onHostDisconnected() {
            logger.d(TAG, "onHostDisconnected");
            cleanForStop();
            if (BaseCommand.active) {
                onHostDisconnectedHook();
                if (autoReconnect) {
                    hostManager.reopen();
                } else {
                    running = false;
                }
            } else {
                if (running){
                    running = false;
                    logger.d(TAG, "notifyAppListenerUnexptedDisconencted");
                    notifier.notifyAbnormalDisconnect();
                }
            }
        }

        @Override
        public void onHostInitialized() {
            logger.d(TAG, "onHostInitialized");
            // A non-empty queue at this point starts a 2000 ms response timer, so RspTimeoutTask
            // either resends the current stage's next command or aborts. With no stages but an
            // active command or run, the state is queried again instead.
            if (stageQueue != null && !stageQueue.isEmpty()) {
                logger.d(TAG, "mStagesQueue is not empty");
                startRspTimer(2000);
            } else {
                if (BaseCommand.active || running) {
                    queryAfterConnected();
                }
            }
        }

        @Override
        public void onHostError(int errorCode) {
            logger.d(TAG, "onHostError: " + errorCode);
            // Any host error ends the run and is reported with no opcode.
            running=false;
            notifier.notifyError(Opcode.None, FotaResult.CONNECTION_ERROR);
        }
    };

    //////////////////////////////////////  Host data receive  //////////////////////////////////////////////////////

    protected HostPacketListener hostDataListener = new HostPacketListener() {
        @Override
        public boolean onHostPacketReceived(byte[] packet) {
            logger.d(TAG, "onHostPacketReceived");

            // Runs under stageLock, which DelayedCmdTask and cleanForStop also take, so a
            // response cannot interleave with a delayed send or a queue clear. A false return
            // leaves the packet unclaimed; true means this stage handled it.
            synchronized (stageLock) {
                if (currentStage == null) {
                    logger.d(TAG, "mCurrentStage == null");
                    return false;
                }

                if (!currentStage.isWaitingResp()) {
                    logger.d(TAG, "mIsWaitingResp == false");
                    return false;
                }

                // Six bytes are needed because indices 1, 4 and 5 are read below. A shorter packet
                // is left for other listeners.
                if (packet == null || packet.length < 6) {
                    logger.d(TAG, "packet too short");
                    return false;
                }

                // Bytes 4 and 5 form the id, passed with byte 5 first, the same argument order
                // onPartnerStateReceived uses for its two state bytes.
                int raceId = HexUtils.bytePairToInt(packet[5], packet[4]); // race ID
                byte raceType = packet[1];
                logger.d(TAG, "received raceId: " + String.format("%04X", raceId) + ", raceType: " + String.format("%02X", (int) raceType));

                // The stage itself decides whether type, id and payload belong to it; all other
                // traffic is left unclaimed.
                if (!currentStage.matchesResponse(raceType, raceId, packet)) {
                    logger.d(TAG, "not the expected race ID or Type");
                    return false;
                }
                // A reply for a stopped stage is still claimed, so no other listener acts on it,
                // but it is otherwise ignored and no timer is touched.
                if (currentStage.isStopped()) {
                    logger.d(TAG, "mCurrentStage.isStopped()");
                    return true;
                }

                byte status = currentStage.parseStatus(raceId, packet, raceType);
                logger.d(TAG, "status = " + HexUtils.byteToHex(status));

                // For status 0xFC the packet is left unclaimed and the response timer keeps
                // running, so the stage goes on waiting for a later reply.
                if (status == (byte) 0xFC) {
                    return false;
                }
                // From here the reply counts as received, so the pending timeout is cancelled
                // before any later step arms a new one.
                stopRspTimer();

                // An error stops the stage and sends the cancel commands directly with reason 1.
                // cleanForStop inside it takes stageLock again, which Java monitors allow because
                // this thread already holds it.
                if (currentStage.isErrorOccurred()) {
                    logger.d(TAG, "mCurrentStage.isErrorOccurred()");
                    currentStage.stop();
                    abortStage(currentStage, currentStage.getDetail());
                    return true;

                } else {
                    // Decremented once for each accepted reply, and reset to 0 when a new stage
                    // starts or a timeout resends.
                    BaseCommand.sentCmdCount--;
                    logger.d(TAG, "got Rsp gSentCmdCount = " + BaseCommand.sentCmdCount);
                    // Progress is read before the completion branch, so the notification for a
                    // finished stage carries its last counts.
                    int subProgress = currentStage.getProgressDone();
                    int subTotal = currentStage.getProgressTotal();

                    if (currentStage.isCompleted()) {
                        logger.d(TAG, "Completed: " + currentStage.getClass().getSimpleName());
                        // The counter rises before notifyProgress, so a finished stage already
                        // counts as done in the overall figure.
                        completedStages++;
                        stopDelayedCmdTimer();
                        notifyProgress(role, currentStage, subProgress, subTotal);
                        if (partitionLengthMismatch) {
                            notifier.notifyNotice("Partition length not matched");
                            return true;
                        }

                        String msg = currentStage.getClass().getSimpleName();
                        LinkedList<BaseCommand> skipped = null;
                        StageGroup group = currentStage.getStageGroup();

                        // Excluded stages are counted as completed before they are removed, so
                        // completedStages can still reach totalStages. Example: if compareStep
                        // ends in All_stages and excludes erase and program, completedStages goes
                        // up by three in total here.
                        if(group!=StageGroup.None){
                            skipped = currentStage.collectExcluded(currentStage.getStageGroup());
                            if(skipped!=null){
                                completedStages+=skipped.size();
                            }
                        }

                        // All_stages with nothing excluded is reported as a notice and the queue
                        // is kept. With exclusions, and for the other listed groups, the queue is
                        // rebuilt without them. Sinlge_StateUpdate_stages rebuilds only when
                        // something is excluded, and None keeps the queue.
                        switch (group) {
                            case All_stages:
                                if (skipped == null) {
                                    notifier.notifyNotice("Interrupted: all partitions are the same, skip the other stages.");
                                } else {
                                    stageQueue = buildQueueExcluding(group);
                                }
                                break;
                            case Compare_stages:
                            case CompareErase_stages:
                            case Erase_stages:
                            case Client_Erase_stages:
                            case Program_stages:
                                stageQueue = buildQueueExcluding(group);
                                break;
                            case Sinlge_StateUpdate_stages:
                                if (skipped != null)
                                    stageQueue = buildQueueExcluding(group);
                                break;
                            default:
                                break;
                        }

                        // Polling an empty queue gives null, which ends the run: running and
                        // needRetry are cleared and the last stage's name is reported.
                        currentStage = stageQueue.poll();
                        if (currentStage != null) {
                            BaseCommand.sentCmdCount = 0;
                            notifier.notifyMessage("Started: " + currentStage.getClass().getSimpleName());
                            currentStage.start();
                        } else {
                            logger.d(TAG, "notifyAppListenerCompleted");
                            running = false;
                            BaseCommand.needRetry = false;
                            notifier.notifyWarning("Completed:" + msg);
                        }
                        // The scheduler lock is released after every completed stage, whether or
                        // not another stage follows.
                        hostManager.unlockScheduler("LorvevelFOTA");
                    } else {
                        notifyProgress(role, currentStage, subProgress, subTotal);
                        // needRetry is true only for statuses 0xD0 and 0xD1.
                        // handleStageNotCompleted then delays the next send instead of sending at
                        // once.
                        if (status != (byte) 0xD0 && status != (byte) 0xD1) {
                            BaseCommand.needRetry = false;
                        } else {
                            BaseCommand.needRetry = true;
                        }
                        handleStageNotCompleted(raceType);
                    }
                    return true;
                }
            }
        }

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData txData) {
        }
    };

    /**
     * Chooses the next move after a reply that did not finish the stage. With no commands left,
     * only a 6000 ms wait for outstanding replies is armed. Otherwise nothing happens unless the
     * packet's type byte equals the stage's getAttemptCount value. In that case a retry status
     * defers the next send by BaseCommand.getDelayMs, and any other status cancels a pending delay
     * and sends the next command at once.
     */
    private void handleStageNotCompleted(int raceType) {
        logger.d(TAG, "actionAfterStageNotCompleted");
        if (currentStage.isCmdQueueEmpty()) {
            logger.d(TAG, "mCurrentStage.isCmdQueueEmpty()");
            startDefaultRspTimer(); // wait at most 6000 ms
        } else {
            if (raceType == currentStage.getAttemptCount()) {
                if (BaseCommand.needRetry) {
                    // A delayed send that is already pending is left alone, so repeated retry
                    // replies do not stack timers. DelayedCmdTask clears the field when it fires,
                    // which lets the next retry arm a new one.
                    if (delayedCmdTimer == null) {
                        logger.d(TAG, "start mTimerForDelayedCmd");
                        startDefaultRspTimer(); // as there are cmds to do after delay timeout, need to start the timer
                        startDelayedCmdTimer(BaseCommand.getDelayMs());
                    }
                } else {
                    stopDelayedCmdTimer();
                    currentStage.sendNextCmd();
                }
            }
        }
    }

    /**
     * Argument sets for the partition query stages. A is used by the file-system paths and C by
     * the update paths; B holds both pairs and is used by the info queries.
     */
    private BytePair[] createCmdArrayA() {
        return new BytePair[]{new BytePair((byte) 0xFF, (byte) 1)};
    }

    private BytePair[] createCmdArrayB() {
        return new BytePair[]{new BytePair((byte) 0xFF, (byte) 0), new BytePair((byte) 0xFF, (byte) 1)};
    }

    private BytePair[] createCmdArrayC() {
        return new BytePair[]{new BytePair((byte) 0xFF, (byte) 0)};
    }

    /**
     * A role other than PARTNER queues the direct stage and a role other than AGENT queues the
     * relay, so AGENT and PARTNER get one stage each and null gets both.
     */
    public void queryAgentInfoRole(Role i){
        logger.d(TAG, "getRofsVersion: " + i);
        resetStageQueue();

        if(i != Role.PARTNER){
            stageQueue.offer(new GetRofsVersionCommand(this));
        }

        if(i != Role.AGENT){
            stageQueue.offer(new GetRofsVersionRelay(this));
        }
        startStageQueue();
    }

    public void queryAgentInfo() {

        querySingleFotaInfo(Role.AGENT.getId());
    }

    /**
     * target is compared with the two role ids. A value matching neither leaves the queue empty,
     * yet startStageQueue needs at least one stage. The partner list repeats the agent's steps
     * through relays, preceded by GetAvaDstRelay.
     */
    public void querySingleFotaInfo(byte target) {
        logger.d(TAG, "querySingleFotaInfo()");
        resetStageQueue();
        dualMode = false;
        logger.d(TAG, "reset mIsNeedToUpdateFileSystem = false");

        needUpdateFs = false;
        if (target == Role.AGENT.getId()) {
            // A reclaim sized 1 precedes the one-byte write to 0x3a00. Both NVR methods likewise
            // queue a reclaim sized to each write before it.
            stageQueue.offer(new ReclaimNvkeyCommand(this, (short) 1));
            stageQueue.offer(new WriteNvCommand(this, 0x3a00, new byte[]{0x00}));

            BytePair[] vPairs = createCmdArrayB();
            stageQueue.offer(new QueryPartitionInfoCommand(this, vPairs));
            stageQueue.offer(new GetAudioChannelCommand(this));
            // One 0xff byte shared as the argument of the version, firmware-info and state stages.
            byte [] d = new byte[]{(byte)0xff};
            stageQueue.offer(new GetVersionCommand(this,d));
            stageQueue.offer(new GetFwInfoCommand(this,d));
            stageQueue.offer(new GetBatteryCommand(this));
            stageQueue.offer(new QueryStateCommand(this, d));
        }

        if(target==Role.PARTNER.getId()){
            stageQueue.offer(new GetAvaDstRelay(this));
            stageQueue.offer(new ReclaimNvkeyRelay(this, (short) 1));
            stageQueue.offer(new WriteNvRelay(this, 0x3a00, new byte[]{0x00}));

            BytePair[] vPairs = createCmdArrayB();
            stageQueue.offer(new QueryPartitionInfoRelay(this, vPairs));
            stageQueue.offer(new GetAudioChannelRelay(this));
            byte [] d = new byte[]{(byte)0xff};
            stageQueue.offer(new GetVersionRelay(this,d));
            stageQueue.offer(new GetFwInfoRelay(this,d));
            stageQueue.offer(new GetBatteryRelay(this));
            stageQueue.offer(new  QueryStateRelay(this, d));
        }

        startStageQueue();
    }

    /**
     * The agent and partner stages are interleaved. QueryStateRelay is last, because its answer in
     * dual mode triggers handleTwsQueriedStates, which needs the agent state already stored.
     */
    public void queryDualFotaInfo() {
        logger.d(TAG, "queryDualFotaInfo()");

        resetStageQueue();

        dualMode = true;
        logger.d(TAG, "reset mIsNeedToUpdateFileSystem = false");
        needUpdateFs = false;

        // GetAvaDstRelay heads the queue, as it heads every partner-side list the enqueue helpers
        // build.
        stageQueue.offer(new GetAvaDstRelay(this));
        stageQueue.offer(new ReclaimNvkeyCommand(this, (short) 1));
        stageQueue.offer(new WriteNvCommand(this, 0x3a00, new byte[]{0x00}));
        stageQueue.offer(new ReclaimNvkeyRelay(this, (short) 1));
        stageQueue.offer(new WriteNvRelay(this, 0x3a00, new byte[]{0x00}));

        BytePair[] vPairs = createCmdArrayB();
        stageQueue.offer(new QueryPartitionInfoCommand(this, vPairs));
        stageQueue.offer(new QueryPartitionInfoRelay(this, vPairs));

        byte [] d = new byte[]{(byte)0xff};
        stageQueue.offer(new GetVersionCommand(this, d));
        stageQueue.offer(new GetVersionRelay(this,d));
        stageQueue.offer(new GetFwInfoCommand(this, d));
        stageQueue.offer(new GetFwInfoRelay(this,d));
        stageQueue.offer(new GetAudioChannelCommand(this));
        stageQueue.offer(new GetAudioChannelRelay(this));
        stageQueue.offer(new GetBatteryCommand(this));
        stageQueue.offer(new GetBatteryRelay(this));
        stageQueue.offer(new QueryStateCommand(this, d));
        stageQueue.offer(new QueryStateRelay(this, d));

        startStageQueue();
    }

    /**
     * Copies size, retry and timeout settings into BaseCommand's static fields, then branches on
     * configs.step. StartFota and RestoreNewFileSystem return their start result. UpdateNvr
     * returns true only when at least one NV entry was read. Any other step returns false and
     * starts nothing.
     */
    public boolean startSingleFota(String filePath, TwsFotaOptions configs, byte target){
        logger.d(TAG, "startSingleFota()");
        BaseCommand.setMaxSize(configs.maxSize);
        BaseCommand.setRetryCount(configs.retryCount);
        BaseCommand.needRetry = false;
        fotaParam = configs.timeoutSec;
        fotaOptions.timeoutSec = configs.timeoutSec;
        dualMode = false;
        started = false;
        BaseCommand.sentCmdCount = 0;

        if (configs.step == FotaStep.StartFota) {
            return startUpdateSingleFota(filePath,target);
        } else if (configs.step == FotaStep.RestoreNewFileSystem) {
            return startUpdateSingleFileSystem(filePath, true, target);
        }
        else if(configs.step==FotaStep.UpdateNvr){
            // startUpdateSingleNvr overwrites the size, retry and timeout values set above with
            // its own fixed ones.
            return this.startUpdateSingleNvr(filePath,target)!=0;
        }
        return false;
    }

    /**
     * Unlike startSingleFota, this gives no result and drops the NVR count. RestoreNewFileSystem
     * uses agentFilePath as the one image written to both sides.
     */
    public void startDualFota(String agentFilePath, String partnerFilePath, FotaOptions configs) {
        logger.d(TAG, "startDualFota()");
        BaseCommand.setMaxSize(configs.maxSize);
        BaseCommand.setRetryCount(configs.retryCount);
        BaseCommand.needRetry = false;
        fotaParam = configs.timeoutSec;
        fotaOptions.timeoutSec = configs.timeoutSec;

        dualMode = true;
        started = false;
        BaseCommand.sentCmdCount = 0;

        if (configs.step == TwsFotaStep.StartFota) {
            startUpdateDualFota(agentFilePath, partnerFilePath);
        } else if (configs.step == TwsFotaStep.RestoreNewFileSystem) {
            startUpdateDualFileSystem(agentFilePath, true);
        }else if(configs.step == TwsFotaStep.UpdateNvr){
            startUpdateDualNvr(agentFilePath,partnerFilePath);
        }
    }

    public void stopDualFota() {
        cancelDualFota((byte) 0);
    }

    /**
     * cleanForStop clears timers and queue first. The current stage is then stopped, so a late
     * reply to it is claimed but ignored. Both stops are queued, partner first, then both DSP
     * resumes unless skipCancel is set. These run as normal stages that wait for replies, unlike
     * the direct packets of sendCancelCmdByReason.
     */
    public void cancelDualFota(byte mStopReason) {
        logger.d(TAG, "cancelDualFota(): stopReason" + mStopReason);
        cleanForStop();

        if (currentStage != null) {
            currentStage.stop();
        }

        byte [] d = new byte[]{(byte)0xff};
        stageQueue.offer(new StopRelay(this, d, mStopReason));
        stageQueue.offer(new StopCommand(this, d, mStopReason));

        if (!skipCancel) {
            stageQueue.offer(new ResumeDspRelay(this));
            stageQueue.offer(new ResumeDspCommand(this));
        }

        hostManager.unlockScheduler("LorvevelFOTA");
        startStageQueue(); // need to send StopRelay cmd
    }

    public void stopSingleFota() {
        cancelSingleFota((byte) 0);
    }

    /**
     * Same as cancelDualFota with only the agent stop, and ResumeDsp only when skipCancel is off.
     */
    public void cancelSingleFota(byte mStopReason) {
        logger.d(TAG, "cancelSingleFota(): stopReason" + mStopReason);
        cleanForStop();
        if (currentStage != null) {
            currentStage.stop();
        }

        byte [] d = new byte[]{(byte)0xff};
        stageQueue.offer(new StopCommand(this,d,mStopReason));

        if (!skipCancel) {
            stageQueue.offer(new ResumeDspCommand(this));
        }

        hostManager.unlockScheduler("LorvevelFOTA");
        startStageQueue(); // need to send StopCommand cmd
    }

    /** Ends the run on a stage's error: a refused reply, or a stage that can't queue its packets (its image unreadable). */
    public void abortStage(Executable stage, String detail) {
        // Reports the error first, then sends stop packets straight to the host with reason 1. The
        // stop methods use reason 0 and a response timeout uses 2.
        notifier.notifyErrorDetail(stage.getOpcode(), stage.getResult(), detail);
        sendCancelCmdByReason((byte) 1);
        running = false;
    }

    /**
     * Cancels both timers and empties the queue under stageLock, so neither a timer task nor the
     * packet listener sees a half-cleared queue. currentStage stays set; callers stop it
     * themselves.
     */
    protected void cleanForStop() {
        logger.d(TAG, "cleanForStop()");
        synchronized (stageLock) {
            stopDelayedCmdTimer();
            stopRspTimer();
            if (stageQueue != null)
                stageQueue.clear();
        }
    }

    public Address getCallback() {
        return callback;
    }

    public void setCallback(Address callback) {
        this.callback = callback;
    }

    public FotaOptions getDualConfig() {
        return fotaOptions;
    }

    protected void onHostDisconnectedHook() {

    }

    protected void queryAfterConnected() {
        logger.d(TAG, "queryAfterConnected()");
        // After a reconnect, the last dualMode value chooses between the dual query and the
        // agent-only one.
        if (dualMode) {
            queryDualFotaInfo();
        } else {
            queryAgentInfo();
        }
    }

    /**
     * Opens a new stream on every call. A missing file is reported as EXCEPTION with its message
     * and null is returned, which is what the erase-status stage then receives.
     */
    public InputStream getAgentInputStream() {
        try {
            agentStream = new FileInputStream(agentFile);
        } catch (FileNotFoundException mFox) {
            notifier.notifyErrorDetail(Opcode.None, FotaResult.EXCEPTION, mFox.getMessage());
            return null;
        }
        return agentStream;
    }

    public InputStream getPartnerInputStream() {
        try {
            partnerStream = new FileInputStream(partnerFile);
        } catch (FileNotFoundException mFox) {
            notifier.notifyErrorDetail(Opcode.None, FotaResult.EXCEPTION, mFox.getMessage());
            return null;
        }
        return partnerStream;
    }

    /**
     * Reuses the stream when reset works. A FileInputStream does not support mark, so for the
     * streams opened here reset throws and a fresh stream from fsFile starts at the first byte.
     * The dual file-system run calls this once per side, so each side gets its own stream.
     */
    public InputStream getFsInputStream() {
        logger.d(TAG, "getFotaFileSystemInputStream()");
        try {
            if (fsStream != null) {
                try {
                    fsStream.reset(); // reset to the mark
                } catch (Exception e) {
                    fsStream = new FileInputStream(fsFile); // re-initialize
                }
            } else {
                fsStream = new FileInputStream(fsFile); // initialize
            }
        } catch (Exception mFox) {
            notifier.notifyErrorDetail(Opcode.None, FotaResult.EXCEPTION, mFox.getMessage());
            return null;
        }
        return fsStream;
    }

    /**
     * Narrowed to int, so a size above 2,147,483,647 bytes wraps.
     */
    public int getFsFileSize() {
        return (int) fsFileSize;
    }

    /**
     * Maps an agent-only state reply to the next step. 0x0211 and 0x0222 are the states the single
     * update and single file-system runs write last, so a query after those runs goes straight to
     * commit or reset. 0xFFFF and any unlisted state report StartFota.
     */
    protected void handleQueriedState(int mWroteState) {
        logger.d(TAG, "handleQueriedStates()");
        logger.d(TAG, "queryState = " + mWroteState);

        switch (mWroteState) {


            case 0x0101:
                // With a file system to restore, both steps are offered to the app. Otherwise a
                // WriteStateCommand storing 0xFFFF is appended to the existing queue without being
                // started, so it runs only if that queue is still being advanced.
                if (needUpdateFs) {
                    notifier.notifySingleAction(FotaStep.StartFota);
                    notifier.notifySingleAction(FotaStep.RestoreNewFileSystem);

                } else {
                    stageQueue.offer(new WriteStateCommand(this, 0xFFFF));
                    notifier.notifySingleAction(FotaStep.StartFota);
                }
                return;

            case 0x0211:
                startSingleCommit();
                return;

            case 0x0222:
                startSingleReset();
                return;

            case 0xFFFF:
                notifier.notifySingleAction(FotaStep.StartFota);
                return;

            default:
                break;
        }

        notifier.notifySingleAction(FotaStep.StartFota);
    }

    /**
     * Maps the two stored states to a TWS step. With twsEnabled, StartFota is sent first and may
     * be sent again by a branch below. Example: agent 0x0311 with partner 0x0311 starts commit,
     * while agent 0x0311 with partner 0xFFFF matches no pair and reaches the last branch.
     */
    protected void handleTwsQueriedStates() {
        logger.d(TAG, "handleTwsQueriedStates()");

        if (twsEnabled) // first verify if the TWS is on
            notifier.notifyResult(TwsFotaStep.StartFota);

        if (agentQueryState == 0x0101 && partnerQueryState == 0x0101) {
            notifier.notifyResult(TwsFotaStep.RestoreNewFileSystem);
        } else if (agentQueryState == 0x0101 ||partnerQueryState == 0x0101 ) {
            notifier.notifyResult(TwsFotaStep.StartFota);
        } else if (agentQueryState == 0x0311 && partnerQueryState == 0x0311) {
            notifier.notifyResult(TwsFotaStep.TwsCommit);
            startTwsCommit();
        } else if (agentQueryState == 0x0322 && partnerQueryState == 0x0322) {
            notifier.notifyResult(TwsFotaStep.Reset);
            startTwsReset();
        } else {
            if (twsEnabled) // first verify if the TWS is on
                notifier.notifyResult(TwsFotaStep.StartFota);
        }
    }

    /**
     * Drains stageQueue into a new queue, dropping every stage the current stage excludes for
     * group. contains compares with equals, and the order of the kept stages is unchanged.
     * Example: compare ending in CompareErase_stages drops compareStep and erase, so lock is
     * followed by program.
     */
    Queue<Executable> buildQueueExcluding(StageGroup group) {
        Queue<Executable> toRet = new ConcurrentLinkedQueue<>();
        LinkedList<BaseCommand> skipped = currentStage.collectExcluded(group);
        while (stageQueue.size() > 0) {
            Executable cmd = stageQueue.poll();
            if (skipped.contains(cmd)) {
                continue;
            }
            toRet.add(cmd);
        }
        return toRet;
    }

    /**
     * Adds the current stage's fraction to the whole completed stages and scales the sum to a
     * percentage of totalStages, for the log only. Example: 50 of 200 with 3 of 10 stages done
     * gives 3.25, logged as 32. A subTotal of 0 yields NaN or Infinity in that log line; listeners
     * receive the raw counts.
     */
    protected void notifyProgress(Role role, Executable stage, int subProgress, int subTotal) {
        float progress = (float) subProgress / subTotal + completedStages;
        Log.d(TAG, "over-all progress: " + (int) (progress * 100 / totalStages));
        notifier.notifyTransfer(stage.getClass().getSimpleName(),
                completedStages,
                totalStages,
                subProgress, // one step progress
                subTotal);
    }

    /**
     * completedStages is reset here only when an old queue exists; startStageQueue resets it
     * again.
     */
    protected void resetStageQueue() {
        if (stageQueue != null) {
            stageQueue.clear(); // clear all the previous elements
            completedStages = 0;
        }
        stageQueue = new ConcurrentLinkedQueue<>();
    }

    //////////////////////////////////////  Race --Response events --  //////////////////////////////////////////////

    public void onAgentStateReceived(byte[] data) {
        // Needs at least two bytes, the first being the low byte, so {0x11, 0x02} gives 0x0211. In
        // dual mode the value is only stored here.
        if (data == null || data.length < 2) {
            logger.e(TAG, "RACE_FOTA_QUERY_STATE Agent state: invalid length");
            return;
        }
        agentState = HexUtils.bytesToHexReversed(data);
        logger.d(TAG, "RACE_FOTA_QUERY_STATE Agent state: " + agentState);
        agentQueryState = (data[0]&0xff) | ((data[1]&0xff)<<8);

        if (!dualMode) { // single FOTA
            notifySingleFotaInfo(agentState, agentFwVersion);
            handleQueriedState(agentQueryState);
        }
    }

    private void notifySingleFotaInfo(String state, String version) {
        logger.d(TAG, "notifySingleFotaInfo");

        // Sends the given state and version, along with stopReason, in the shared fotaInfo. The
        // version is whatever the matching firmware-version callback last stored, or null if none
        // has arrived.
        fotaInfo.path = state;
        fotaInfo.name = version;
        fotaInfo.flags = stopReason;

        notifier.notifyEvent(fotaInfo);
    }

    public void onAgentFwVersion(byte[] data) {
        // Turns the bytes into a hex string, strips the spaces and decodes it back into text.
        // Unlike the file-system version, an empty reply gets no special value.
        agentFwVersion = HexUtils.decodeHexString(HexUtils.bytesToHex(data).replace(" ", ""));
    }

    public void onAgentFsVersion(byte[] data) {
        // An empty reply is shown as the literal Empty. Either way the value is sent to listeners
        // tagged AGENT.
        if (data.length == 0) { // no content, empty
            agentFsVersion = "Empty";
        } else {
            agentFsVersion = HexUtils.decodeHexString(HexUtils.bytesToHex(data).replace(" ", ""));
        }
        logger.d(TAG, "mAgentFsVersion= " + agentFsVersion);
        notifier.notifyStage(Role.AGENT, agentFsVersion);
    }

    public void parseSingleFotaInfo(byte[] gotData) {
        // Data of 49 bytes or more is split into 6 + 3 + 20 + 20. Version and platform (stored in
        // address) become text, and the three date bytes are joined with slashes. 2000 + date[0]
        // is integer addition done before any string joining, so a first byte of 7 gives 2007.
        // Shorter data is taken whole as the platform text.
        if (gotData.length >= 49) {
            // Set the data format to 6 bytes FW revision, 3bytes date, 20bytes version and 20bytes platform
            byte[] fw = new byte[6];
            System.arraycopy(gotData, 0, fw, 0, 6);
            byte[] date = new byte[3];
            System.arraycopy(gotData, 6, date, 0, 3);
            byte[] version = new byte[20];
            System.arraycopy(gotData, 9, version, 0, 20);
            byte[] platform = new byte[20];
            System.arraycopy(gotData, 29, platform, 0, 20);

            String temp = HexUtils.bytesToHex(version).replace(" ", "");
            fotaInfo.version = HexUtils.decodeHexString(temp);

            temp = HexUtils.bytesToHex(platform).replace(" ", "");
            fotaInfo.address = HexUtils.decodeHexString(temp);

            fotaInfo.checksum = 2000 + date[0] + "/" + date[1] + "/" + date[2];

            int preVersion = HexUtils.bytePairToInt(fw[3], fw[2]);
            int newVersion = HexUtils.bytePairToInt(fw[5], fw[4]); // 2Bytes little endian

        } else {
            String temp = HexUtils.bytesToHex(gotData).replace(" ", "");
            fotaInfo.address = HexUtils.decodeHexString(temp);
        }
    }

    /**
     * stopReason keeps the code for later info notifications. Only 2 sets abnormalStop; any other
     * code clears it.
     */
    public void setStateCode(byte code) {
        stopReason = code;
        if (code == 2)
            abnormalStop = true;
        else
            abnormalStop = false;
    }

    /**
     * Each side's map is created on first use, and a second bin with the same name replaces the
     * first.
     */
    public void cacheBinFile(String name, byte[] bin, boolean isAgent) {
        if (isAgent) {
            if (agentBinCache == null)
                agentBinCache = new ConcurrentHashMap<>();
            if (agentBinCache.containsKey(name))
                agentBinCache.remove(name);
            agentBinCache.put(name, bin);

        } else {
            if (partnerBinCache == null)
                partnerBinCache = new ConcurrentHashMap<>();
            if (partnerBinCache.containsKey(name))
                partnerBinCache.remove(name);
            partnerBinCache.put(name, bin);
        }
    }

    public void onPartnerStateReceived(byte[] data) {
        if (data == null || data.length < 2) {
            logger.e(TAG, "RACE_FOTA_QUERY_STATE Partner state: invalid length");
            return;
        }
        partnerQueryState = HexUtils.bytePairToInt(data[1], data[0]);
        partnerState = HexUtils.bytesToHexReversed(data);
        logger.d(TAG, "RACE_FOTA_QUERY_STATE Partner state: " + partnerState);

        // In dual mode this partner reply is the one that calls handleTwsQueriedStates. In single
        // mode a partner state goes through the same path as an agent-only state.
        if (dualMode) {
            notifyDualFotaInfo();
            handleTwsQueriedStates();
        } else {
            notifySingleFotaInfo(partnerState, partnerFwVersion);
            handleQueriedState(partnerQueryState);
        }
    }

    /**
     * Combines agent fields taken from fotaInfo, filled by parseSingleFotaInfo, with partner
     * fields filled by parseDualFotaInfo. A side not yet parsed is sent with whatever those
     * objects still hold.
     */
    private void notifyDualFotaInfo() {
        logger.d(TAG, "notifyDualFotaInfo");
        fotaProgress.agentFotaState = agentState;
        fotaProgress.partnerFotaState = partnerState;
        fotaProgress.firstVersion = agentFwVersion;
        fotaProgress.secondVersion = partnerFwVersion;
        fotaProgress.side = stopReason;
        fotaProgress.partnerStopReason = partnerStopReason;
        fotaProgress.agentVersion = fotaInfo.version;
        fotaProgress.agentPlatform = fotaInfo.address;
        fotaProgress.agentBuildDate = fotaInfo.checksum;
        notifier.notifyProgress(fotaProgress);
    }

    public void onPartnerFwVersion(byte[] data) {
        partnerFwVersion = HexUtils.decodeHexString(HexUtils.bytesToHex(data).replace(" ", ""));
    }

    public void onPartnerFsVersion(byte[] data) {
        if (data.length == 0) { // no content, empty
            partnerFsVersion = "Empty";
        } else {
            partnerFsVersion = HexUtils.decodeHexString(HexUtils.bytesToHex(data).replace(" ", ""));
        }
        notifier.notifyStage(Role.PARTNER, partnerFsVersion);
    }

    /**
     * Same 49-byte layout as parseSingleFotaInfo, but the results go into the partner fields of
     * fotaProgress.
     */
    public void parseDualFotaInfo(byte[] gotData) {
        if (gotData.length >= 49) {
            // Set the data format to 6 bytes FW revision, 3bytes date, 20bytes version and 20bytes platform
            byte[] fw = new byte[6];
            System.arraycopy(gotData, 0, fw, 0, 6);
            byte[] date = new byte[3];
            System.arraycopy(gotData, 6, date, 0, 3);
            byte[] version = new byte[20];
            System.arraycopy(gotData, 9, version, 0, 20);
            byte[] platform = new byte[20];
            System.arraycopy(gotData, 29, platform, 0, 20);

            String temp = HexUtils.bytesToHex(version).replace(" ", "");
            fotaProgress.partnerVersion = HexUtils.decodeHexString(temp);

            temp = HexUtils.bytesToHex(platform).replace(" ", "");
            fotaProgress.partnerPlatform = HexUtils.decodeHexString(temp);
            fotaProgress.partnerBuildDate = 2000 + date[0] + "/" + date[1] + "/" + date[2];

            int preVersion = HexUtils.bytePairToInt(fw[3], fw[2]);
            int newVersion = HexUtils.bytePairToInt(fw[5], fw[4]); // 2Bytes little endian
        } else {
            String temp = HexUtils.bytesToHex(gotData).replace(" ", "");
            fotaProgress.partnerPlatform = HexUtils.decodeHexString(temp);
        }

    }


    //////////////////////////////////////  public Client operation  //////////////////////////////////////////////////////

    public void setPartnerStateCode(byte sr) {
        partnerStopReason = sr;
    }

    public void setTwsEnabled(boolean enabled) {
        twsEnabled = enabled;
    }

    // partition: 0 -> agent bin, 1 -> partner bin, 2 -> file system bin
    protected boolean setInputFile(String filePath, int partition) {
        logger.d(TAG, "setInputFile()");
        logger.d(TAG, "filePath= " + filePath);
        logger.d(TAG, "type= " + partition);

        // Only records the file and its size. File.length returns 0 for a missing file, so a bad
        // path is not caught here but only when a stream is opened.
        if (filePath == null) {
            logger.e(TAG, "filePath is null");
            return false;
        }

        if (partition < 0 || partition > 2) {
            return false;
        }

        switch (partition) {
            case 0x00:
                logger.d(TAG, "fota Agent bin: " + filePath);
                agentFile = new File(filePath);
                agentFileSize = agentFile.length();
                logger.d(TAG, "fota Agent bin size: " + agentFileSize);
                break;

            case 0x01:
                logger.d(TAG, "fota Partner bin: " + filePath);
                partnerFile = new File(filePath);
                partnerFileSize = partnerFile.length();
                logger.d(TAG, "fota Partner bin size: " + partnerFileSize);
                break;

            case 0x02:
                logger.d(TAG, "fota file system bin: " + filePath);
                fsFile = new File(filePath);
                fsFileSize = fsFile.length();
                logger.d(TAG, "fota file system bin size: " + fsFileSize);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Both query methods reset this to false, so a value set before a query starts is lost.
     * Listeners are told of each change.
     */
    public void setNeedUpdateFs(boolean value) {
        needUpdateFs = value;
        logger.d(TAG, "mIsNeedToUpdateFileSystem = " + needUpdateFs);
        notifier.notifyActive(needUpdateFs);
    }

    /**
     * totalStages is taken before the poll, so it includes the first stage. The queue must hold at
     * least one stage, because the polled stage is started without a null check.
     */
    protected void startStageQueue() {
        running = true;
        totalStages = stageQueue.size();
        completedStages = 0;
        currentStage = stageQueue.poll();
        currentStage.start();
    }

    public void registerListener(String tag, FotaListener mFotaListener) {
        notifier.addListener(tag, mFotaListener);
    }

    public void unregisterListener(String tag) {
        notifier.removeListener(tag);
    }

    /**
     * Stops the current stage and empties the queue and timers. It then builds each stop packet
     * and sends its bytes straight to the host, so no reply is awaited and no new stage starts. In
     * dual mode the partner's stop and resume go out before the agent's. Any exception is only
     * logged, leaving the remaining packets unsent.
     */
    private void sendCancelCmdByReason(byte stopByWhat) {
        logger.d(TAG, "sendCancelCmdByReason(): stopReason= " + stopByWhat);
        try {
            if (currentStage != null) {
                currentStage.stop();
            }
            if (stageQueue != null) {
                stageQueue.clear();
            }

            cleanForStop();
            // -1 is the byte 0xff, the same one-byte argument the queued stop stages receive.
            byte [] d = new byte[]{-1};

            if (dualMode) {
                StopRelay mStopRelay = new StopRelay(this, d, stopByWhat);
                mStopRelay.prepare();
                hostManager.send(mStopRelay.getPacket().toBytes());

                if (!skipCancel) {
                    ResumeDspRelay mResumeDspRelay = new ResumeDspRelay(this);
                    mResumeDspRelay.prepare();
                    hostManager.send(mResumeDspRelay.getPacket().toBytes());
                }
            }

            StopCommand stopCommand = new StopCommand(this, d, stopByWhat);
            stopCommand.prepare();
            hostManager.send(stopCommand.getPacket().toBytes());

            if (!skipCancel) {
                ResumeDspCommand mResumeDspCommand = new ResumeDspCommand(this);
                mResumeDspCommand.prepare();
                hostManager.send(mResumeDspCommand.getPacket().toBytes());
            }

            hostManager.unlockScheduler("LorvevelFOTA");
        } catch (Exception mFox) {
            logger.e(mFox);
        }
    }

    public HostConnection getHostManager() {
        return hostManager;
    }

    protected boolean isSkipCancel() {
        return skipCancel;
    }

    public void setSkipCancel(boolean skip) {
        skipCancel = skip;
        twsOptions.skipErase = !skipCancel;
        fotaOptions.skipErase = !skipCancel;
    }

    /**
     * 6000 ms is the wait used after a stage has sent all its commands, and while a retry delay is
     * armed.
     */
    public void startDefaultRspTimer() {
        startRspTimer(6000);
    }

    /**
     * Any pending timeout is cancelled before a new Timer and task are made, so at most one
     * response timeout is pending. A fresh Timer is needed because a cancelled one cannot schedule
     * again.
     */
    public void startRspTimer(int delayMs) {
        logger.d(TAG, "startRspTimer");
        synchronized (rspTimerLock) {
            stopRspTimer();
            logger.d(TAG, "new mTimerForRspTimeout");
            rspTimer = new Timer();
            rspTimerTask = new RspTimeoutTask();
            rspTimer.schedule(rspTimerTask, delayMs);
        }
    }

    /**
     * Cancels and nulls both the Timer and its task; with nothing pending it does nothing.
     */
    void stopRspTimer() {
        logger.d(TAG, "stopRspRelatedTimer");
        synchronized (rspTimerLock) {
            if (rspTimer != null) {
                rspTimer.cancel();
                rspTimer = null;
                logger.d(TAG, "mTimerForRspTimeout.cancel()");
            }
            if (rspTimerTask != null) {
                rspTimerTask.cancel();
                rspTimerTask = null;
                logger.d(TAG, "mTimerTaskForRspTimeout.cancel()");
            }
        }
    }

    /**
     * Same replace-then-schedule pattern as startRspTimer, under delayedCmdLock.
     */
    public void startDelayedCmdTimer(int delayMs) {
        logger.d(TAG, "startDelayedCmdTimer");
        synchronized (delayedCmdLock) {
            stopDelayedCmdTimer();
            logger.d(TAG, "new mTimerForDelayedCmd");
            delayedCmdTimer = new Timer();
            delayedCmdTimerTask = new DelayedCmdTask();
            delayedCmdTimer.schedule(delayedCmdTimerTask, delayMs);
        }
    }

    void stopDelayedCmdTimer() {
        logger.d(TAG, "stopDelayedCmdTimer");
        synchronized (delayedCmdLock) {
            if (delayedCmdTimer != null) {
                delayedCmdTimer.cancel();
                // handleStageNotCompleted tests this field for null, so nulling it here is what
                // allows the next delayed send.
                delayedCmdTimer = null;
                logger.d(TAG, "canceled mTimerForDelayedCmd");
            }
            if (delayedCmdTimerTask != null) {
                delayedCmdTimerTask.cancel();
                delayedCmdTimerTask = null;
                logger.d(TAG, "canceled mTimerTaskForDelayedCmd");
            }
        }
    }

    /**
     * Runs on the Timer thread and checks the stage under stageLock. It first releases the host lock. It does nothing
     * while disconnected, because onHostDisconnected already cleared the timers and the queue.
     */
    class RspTimeoutTask extends TimerTask {
        @Override
        public void run() {
            hostManager.unlockScheduler("LorvevelFOTA");
            if (!hostManager.isBusOpened()) {
                logger.d(TAG, "disconnected");
                return;
            }
            logger.d(TAG, "start to check cmds need retry");
            synchronized (stageLock) {
                if (currentStage == null) {
                    return;
                }
                // A stop stage that times out ends the run with its error and no further cancel
                // packets.
                boolean isStopCmd = (currentStage instanceof StopCommand || currentStage instanceof StopRelay);
                if (isStopCmd) {
                    notifier.notifyError(currentStage.getOpcode(), currentStage.getResult());
                    hostManager.unlockScheduler("LorvevelFOTA");
                    running = false;
                } else {
                    // When canRetry returns true the run is aborted. BaseCommand.active is cleared
                    // so onHostDisconnected skips the reopen path, the error is reported, and stop
                    // packets go out with reason 2. Otherwise the counter is reset and the stage's
                    // next command is sent again.
                    if (currentStage.canRetry()) {
                        BaseCommand.active = false;
                        notifier.notifyError(currentStage.getOpcode(), currentStage.getResult());
                        sendCancelCmdByReason((byte) 2);
                        running = false;

                    } else {
                        BaseCommand.sentCmdCount = 0;
                        currentStage.sendNextCmd();
                    }
                }
            }
        }
    }

    /**
     * Fires once after the retry delay. Under stageLock it sends the current stage's next command,
     * or reports INTERRUPTED if no stage is set, then clears its own timer fields.
     */
    class DelayedCmdTask extends TimerTask {
        @Override
        public void run() {
            logger.d(TAG, "DelayedCmdTask()");

            synchronized (stageLock) {
                if (currentStage != null) {
                    logger.d(TAG, currentStage.getClass().getSimpleName() + ": send next cmd");
                    currentStage.sendNextCmd();
                } else {
                    notifier.notifyError(Opcode.None, FotaResult.INTERRUPTED);
                }
                stopDelayedCmdTimer();
            }
        }
    }

    /**
     * Agent preamble for update runs: a battery read, then SuspendDsp unless skipCancel is set.
     */
    private void enqueueAgentCleanup() {
        stageQueue.offer(new GetBatteryCommand(this));
        if (!isSkipCancel()) {
            stageQueue.offer(new SuspendDspCommand(this));
        }
    }

    /**
     * Partner preamble: GetAvaDstRelay, a battery read, then SuspendDspRelay unless skipCancel is
     * set.
     */
    private void enqueuePartnerCleanup() {
        stageQueue.offer(new GetAvaDstRelay(this));
        stageQueue.offer(new GetBatteryRelay(this));
        if (!isSkipCancel()) {
            stageQueue.offer(new SuspendDspRelay(this));
        }
    }

    /**
     * Agent file-system stages: partition query, start, erase-status check over the file-system
     * image, compare, lock, erase, write, then a final file-system compare against fsFile. The
     * image stream is opened while the list is being built.
     */
    private void enqueueAgentFsCmds() {
        stageQueue.offer(new QueryPartitionInfoCommand(this, createCmdArrayA()));

        BaseCommand compare = new GetEraseStatusCommand(this, getFsInputStream());
        BaseCommand compareStep = new ComparePartitionCommand(this);
        LockUnlockCommand lock = new LockUnlockCommand(this, false);
        EraseFlashPartitionCommand erase = new EraseFlashPartitionCommand(this);
        WriteFlashCommand program = new WriteFlashCommand(this);

        // These keys are on compare: its completion group decides whether compareStep, erase or
        // both are skipped.
        compare.enqueueKeyed(StageGroup.Compare_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, erase);

        // If compareStep ends in All_stages, erase and program are both dropped and lock goes
        // straight to the final file-system compare. Erase_stages drops only erase.
        compareStep.enqueueKeyed(StageGroup.Erase_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, program); //indirect enqueue, operation is on compareStep, not compare

        // Excluded stages are removed from the queue later by buildQueueExcluding, so every keyed
        // stage must be queued after the stage whose keys name it.
        stageQueue.offer(new FotaStartCommand(this, new byte[]{-1}));
        stageQueue.offer(compare);
        stageQueue.offer(compareStep);
        stageQueue.offer(lock);
        stageQueue.offer(erase);
        stageQueue.offer(program);
        stageQueue.offer(new ComparePartitionFsCommand(this, fsFile));
    }

    /**
     * committed selects the state written last: 0x0311 for the dual run and 0x0211 for the single
     * run. handleTwsQueriedStates and handleQueriedState later act on exactly these values.
     */
    private void enqueueAgentFotaCmds(boolean committed) {
        stageQueue.offer(new QueryPartitionInfoCommand(this, createCmdArrayC()));

        // The agent image stream is opened here, so setInputFile for partition 0 must already have
        // run.
        BaseCommand compare = new GetEraseStatusCommand(this, getAgentInputStream());
        BaseCommand compareStep = new ComparePartitionCommand(this);
        LockUnlockCommand lock = new LockUnlockCommand(this, false);
        StartTransactionCommand startFota = new StartTransactionCommand(this);
        EraseFlashPartitionCommand erase = new EraseFlashPartitionCommand(this);
        WriteFlashCommand program = new WriteFlashCommand(this);
        CheckIntegrityStorageCommand integrity = new CheckIntegrityStorageCommand(this);
        WriteStateCommand writeState = committed ? new WriteStateCommand(this, 0x0311)
                : new WriteStateCommand(this, 0x0211);

        compare.enqueueKeyed(StageGroup.Compare_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, erase);

        compareStep.enqueueKeyed(StageGroup.Erase_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, program); //indirect enqueue, operation is on compareStep, not compare

        // Compared with the file-system list, StartTransaction comes before the erase-status
        // check, and the integrity check and state write come after the flash write.
        stageQueue.offer(new FotaStartCommand(this, new byte[]{-1}));
        stageQueue.offer(startFota);
        stageQueue.offer(compare);
        stageQueue.offer(compareStep);
        stageQueue.offer(lock);
        stageQueue.offer(erase);
        stageQueue.offer(program);
        stageQueue.offer(integrity);
        stageQueue.offer(writeState);
    }

    /**
     * Relay mirror of enqueueAgentFsCmds, led by GetAvaDstRelay, with the same keys and order. Its
     * erase-status stage gets a second stream from getFsInputStream.
     */
    protected void enqueuePartnerFsCmds() {
        stageQueue.offer(new GetAvaDstRelay(this));
        stageQueue.offer(new QueryPartitionInfoRelay(this, createCmdArrayA()));

        BaseCommand compare = new GetEraseStatusRelay(this, getFsInputStream());
        BaseCommand compareStep = new ComparePartitionRelay(this);
        LockUnlockRelay lock = new LockUnlockRelay(this, false);
        EraseFlashPartitionRelay erase = new EraseFlashPartitionRelay(this);
        WriteFlashRelay program = new WriteFlashRelay(this);

        compare.enqueueKeyed(StageGroup.Compare_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, erase);

        compareStep.enqueueKeyed(StageGroup.Erase_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, program); //indirect enqueue, operation is on compareStep, not compare

        stageQueue.offer(new FotaStartRelay(this, new byte[]{-1}));
        stageQueue.offer(compare);
        stageQueue.offer(compareStep);
        stageQueue.offer(lock);
        stageQueue.offer(erase);
        stageQueue.offer(program);
        stageQueue.offer(new ComparePartitionFsRelay(this, fsFile));
    }

    /**
     * Relay mirror of enqueueAgentFotaCmds. It reads dualMode itself instead of taking a flag, so
     * dualMode must be set before it is called.
     */
    protected void enqueuePartnerFotaCmds() {
        stageQueue.offer(new GetAvaDstRelay(this));
        stageQueue.offer(new QueryPartitionInfoRelay(this, createCmdArrayC()));

        BaseCommand compare = new GetEraseStatusRelay(this, getPartnerInputStream());
        BaseCommand compareStep = new ComparePartitionRelay(this);
        LockUnlockRelay lock = new LockUnlockRelay(this, false);
        StartTransactionRelay startFota = new StartTransactionRelay(this);
        EraseFlashPartitionRelay erase = new EraseFlashPartitionRelay(this);
        WriteFlashRelay program = new WriteFlashRelay(this);
        CheckIntegrityStorageRelay integrity = new CheckIntegrityStorageRelay(this);
        // The partner writes 0x0311 in the dual run and 0x0211 in the single run.
        WriteStateRelay writeState = dualMode ? new WriteStateRelay(this, 0x0311)
                : new WriteStateRelay(this, 0x0211);


        compare.enqueueKeyed(StageGroup.Compare_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, compareStep);
        compare.enqueueKeyed(StageGroup.CompareErase_stages, erase);

        compareStep.enqueueKeyed(StageGroup.Erase_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, erase); //indirect enqueue, operation is on compareStep, not compare
        compareStep.enqueueKeyed(StageGroup.All_stages, program); //indirect enqueue, operation is on compareStep, not compare

        stageQueue.offer(new FotaStartRelay(this, new byte[]{-1}));
        stageQueue.offer(startFota);
        stageQueue.offer(compare);
        stageQueue.offer(compareStep);
        stageQueue.offer(lock);
        stageQueue.offer(erase);
        stageQueue.offer(program);
        stageQueue.offer(integrity);
        stageQueue.offer(writeState);
    }

    //////////////////  Tws Commands  //////////////////////////////////////////////////////////

    private void startUpdateDualFileSystem(String filePath, boolean restoreDefaultSize) {
        logger.d(TAG, "startUpdateDualFileSystemPartition");
        logger.d(TAG, "filePath: " + filePath);

        setInputFile(filePath, 0x02); // 0x02 is NEW_FILE_SYSTEM package, 0x0 -> this FW, 0x01 -> partner FW
        resetStageQueue();

        enqueueAgentCleanup();
        enqueuePartnerCleanup();
        enqueueAgentFsCmds();
        enqueuePartnerFsCmds();

        stageQueue.offer(new WriteStateRelay(this, 0x0322));
        stageQueue.offer(new WriteStateCommand(this, 0x0322));
        byte [] d = new byte[]{-1};
        stageQueue.offer(new QueryStateCommand(this, d));
        stageQueue.offer(new QueryStateRelay(this, d));

        startStageQueue();
    }

    /**
     * Each setInputFile call must come before its enqueue helper, because the helper opens the
     * stream while building. Both sides write 0x0311, so the closing state queries lead to
     * TwsCommit.
     */
    private void startUpdateDualFota(String agentFilePath, String partnerFilePath) {
        logger.d(TAG, "startUpdateDualFotaPartition");
        logger.d(TAG, "agentFilePath: " + agentFilePath);
        logger.d(TAG, "partnerFilePath: " + partnerFilePath);

        resetStageQueue();

        // The partner cleanup comes before the agent's here, the reverse of the file-system run.
        enqueuePartnerCleanup();
        enqueueAgentCleanup();

        setInputFile(agentFilePath, 0x00);
        enqueueAgentFotaCmds(true);

        setInputFile(partnerFilePath, 0x01);
        enqueuePartnerFotaCmds();

        byte [] d = new byte[]{-1};
        stageQueue.offer(new QueryStateCommand(this, d));
        stageQueue.offer(new QueryStateRelay(this,d ));
        startStageQueue();
    }


    //////////////////  Single Fota Commands  //////////////////////////////

    private boolean startUpdateSingleFileSystem(String filePath, boolean restoreDefaultSize, byte aim) {
        logger.d(TAG, "startUpdateSingleFileSystemPartition()");
        if (!setInputFile(filePath, 0x02))
            return false;

        resetStageQueue();

        if (aim == Role.AGENT.getId()) {
            currentPartition = Role.AGENT;
            enqueueAgentCleanup();
            enqueueAgentFsCmds();
            stageQueue.offer(new WriteStateCommand(this, 0x0222));
            stageQueue.offer(new QueryStateCommand(this, new byte[]{-1}));
        }

        if (aim == Role.PARTNER.getId()) {
            currentPartition = Role.PARTNER;
            enqueuePartnerCleanup();
            enqueuePartnerFsCmds();
            stageQueue.offer(new WriteStateRelay(this, 0x0222));
            stageQueue.offer(new QueryStateRelay(this, new byte[]{-1}));
        }

        startStageQueue();
        return true;
    }

    /**
     * The role id is passed as the partition number to setInputFile, so it must be 0 or 1 there.
     * Any id outside 0..2 makes the start fail and return false.
     */
    private boolean startUpdateSingleFota(String filePath, byte aim) {
        logger.d(TAG, "startUpdateSingleFotaPartition()");
        if (!setInputFile(filePath, aim))
            return false;

        resetStageQueue();

        if (aim == Role.AGENT.getId()) {
            currentPartition = Role.AGENT;
            enqueueAgentCleanup();
            enqueueAgentFotaCmds(false);
            // The closing query answers with the 0x0211 just written, which handleQueriedState
            // maps to startSingleCommit.
            stageQueue.offer(new QueryStateCommand(this, new byte[]{-1}));
        }

        if (aim == Role.PARTNER.getId()) {
            currentPartition = Role.PARTNER;
            enqueuePartnerCleanup();
            enqueuePartnerFotaCmds();

            stageQueue.offer(new QueryStateRelay(this, new byte[]{-1}));
        }

        startStageQueue();
        return true;
    }

    protected void setParamAndCommit(int paramCfg) {
        fotaParam = paramCfg;
        startTwsCommit();
    }

    /**
     * Rebuilds the queue for a commit on both sides: battery, integrity check and commit, each
     * step partner first, then agent.
     */
    protected void startTwsCommit() {
        logger.d(TAG, "startTwsCommit");
        resetStageQueue();
        BaseCommand.sentCmdCount = 0;
        stageQueue.offer(new GetBatteryRelay(this));
        stageQueue.offer(new GetBatteryCommand(this));
        stageQueue.offer(new CheckIntegrityStorageRelay(this));
        stageQueue.offer(new CheckIntegrityStorageCommand(this));
        stageQueue.offer(new CommitRelay(this));
        stageQueue.offer(new CommitCommand(this));
        startStageQueue();
    }

    protected void setParamAndReset(int paramCfg) {
        fotaParam = paramCfg;
        startTwsReset();
    }

    /**
     * Reset counterpart of startTwsCommit: battery, StartTransaction and DetachReset, each partner
     * first.
     */
    protected void startTwsReset() {
        logger.d(TAG, "startTwsReset");
        resetStageQueue();
        BaseCommand.sentCmdCount = 0;
        stageQueue.offer(new GetBatteryRelay(this));
        stageQueue.offer(new GetBatteryCommand(this));
        stageQueue.offer(new StartTransactionRelay(this));
        stageQueue.offer(new StartTransactionCommand(this));
        stageQueue.offer(new DetachResetRelay(this));
        stageQueue.offer(new DetachResetCommand(this));
        startStageQueue();
    }

    //////////////////  Single Fota Commands  //////////////////////////////

    public void setParamAndSingleCommit(int timeoutSec) {
        this.fotaParam = timeoutSec;
        startSingleCommit();
    }

    /**
     * Uses currentPartition from the last single start. It starts the first stage itself rather
     * than through startStageQueue, so running is not set here.
     */
    public void startSingleCommit() {
        logger.d(TAG, "startSingleCommit");
        resetStageQueue();
        BaseCommand.sentCmdCount = 0;

        if (currentPartition == Role.PARTNER) {
            stageQueue.offer(new GetBatteryRelay(this));
            stageQueue.offer(new CheckIntegrityStorageRelay(this));
            stageQueue.offer(new CommitRelay(this)); // commit new bin
        } else {
            stageQueue.offer(new GetBatteryCommand(this));
            stageQueue.offer(new CheckIntegrityStorageCommand(this));
            stageQueue.offer(new CommitCommand(this)); // commit new bin
        }

        totalStages = stageQueue.size();
        currentStage = stageQueue.poll();
        currentStage.start();
    }

    public void setParamAndSingleReset(int timeoutMs) {
        this.fotaParam = timeoutMs;
        startSingleReset();
    }

    /**
     * Same pattern as startSingleCommit, with battery, StartTransaction and DetachReset on the
     * side named by currentPartition.
     */
    public void startSingleReset() {
        logger.d(TAG, "startSingleReset");

        resetStageQueue();
        BaseCommand.sentCmdCount = 0;

        if (currentPartition == Role.PARTNER) {
            stageQueue.offer(new GetBatteryRelay(this));
            stageQueue.offer(new StartTransactionRelay(this));
            stageQueue.offer(new DetachResetRelay(this));
        } else {
            stageQueue.offer(new GetBatteryCommand(this));
            stageQueue.offer(new StartTransactionCommand(this));
            stageQueue.offer(new DetachResetCommand(this));
        }

        totalStages = stageQueue.size();
        currentStage = stageQueue.poll();
        currentStage.start();
    }

    //////////////////  NVR operation  //////////////////////////////

    public int startUpdateSingleNvr(String nvrBinFilePath, byte client) {
        logger.d(TAG, "startUpdateSingleNvr");

        BaseCommand.setMaxSize(0);
        BaseCommand.setRetryCount(1);
        BaseCommand.sentCmdCount = 0;
        BaseCommand.needRetry = false;

        fotaParam = 20;
        fotaOptions.timeoutSec = 20;
        dualMode = false;

        if (nvrBinFilePath == null || nvrBinFilePath.isEmpty()) {
            logger.e(TAG, "nvrBinFilePath is invalid");
            return 0;
        }

        resetStageQueue();
        ConfigReader   reader = new ConfigReader(nvrBinFilePath);
        reader.read();
        List<ConfigEntry> cfg = reader.getEntries();
        int count = 0;
        if(cfg!=null){
            if (!isSkipCancel()) {
                if (client == Role.PARTNER.getId()) {
                    stageQueue.offer(new SuspendDspRelay(this));
                } else {
                    stageQueue.offer(new SuspendDspCommand(this));
                }
            }

            // For each entry, a reclaim sized to the entry's byte length precedes the write; the
            // cast to short wraps lengths above 32767. A client id matching neither role still
            // counts entries but queues no writes, while suspend and reset go to the agent.
            // Example: three agent entries with skipCancel off give SuspendDsp, six NV stages and
            // DetachReset, eight stages in all, and the method returns 3.
            for(ConfigEntry entry: cfg){
                if (client == Role.AGENT.getId()) {
                    stageQueue.offer(new ReclaimNvkeyCommand(this, (short) entry.getBytes().length));
                    stageQueue.offer(new WriteNvCommand(this, entry.getHexValue(), entry.getBytes()));
                }

                if (client == Role.PARTNER.getId()) {
                    stageQueue.offer(new ReclaimNvkeyRelay(this, (short) entry.getBytes().length));
                    stageQueue.offer(new WriteNvRelay(this, entry.getHexValue(), entry.getBytes()));
                }
                count++;
            }
            if (client == Role.PARTNER.getId()) {
                stageQueue.offer(new DetachResetRelay(this));
            } else {
                stageQueue.offer(new DetachResetCommand(this));
            }
        }

        if (stageQueue.isEmpty()) {
            return count;
        }
        startStageQueue();
        return count;
    }

    /**
     * Writes both sides' config files in one queue: agent entries, then partner entries, then
     * DetachReset for the partner before the agent's, each reset only when that side's reader
     * returned a list. GetAvaDstRelay comes first, so the queue is never empty at start. The
     * BaseCommand settings stay as the caller set them.
     */
    public int startUpdateDualNvr(String nvrBinFilePath1, String nvrBinFilePath2) {
        int count = 0;
        if (nvrBinFilePath1 == null || nvrBinFilePath1.isEmpty() || nvrBinFilePath2 == null || nvrBinFilePath2.isEmpty()) {
            return count;
        }

        resetStageQueue();

        stageQueue.offer(new GetAvaDstRelay(this));

        ConfigReader   reader = new ConfigReader(nvrBinFilePath1);
        reader.read();
        List<ConfigEntry> cfg = reader.getEntries();
        if(cfg!=null){
            if (!isSkipCancel()) {
                stageQueue.offer(new SuspendDspCommand(this));
            }

            // The count covers both files. Example: two agent entries and one partner entry return
            // 3. With skipCancel off that is GetAvaDstRelay, SuspendDsp, four agent stages,
            // SuspendDspRelay, two partner stages and both resets, eleven stages in all.
            for(ConfigEntry entry: cfg){
                stageQueue.offer(new ReclaimNvkeyCommand(this, (short) entry.getBytes().length)); // write the length of bin to be written into NVR
                stageQueue.offer(new WriteNvCommand(this, entry.getHexValue(), entry.getBytes()));
                count++;
            }
        }

        ConfigReader partnerReader = new ConfigReader(nvrBinFilePath2);
        partnerReader.read();
        List<ConfigEntry> partnerCfg = partnerReader.getEntries();
        if(partnerCfg!=null){
            if (!isSkipCancel()) {
                stageQueue.offer(new SuspendDspRelay(this));
            }

            for(ConfigEntry entry: partnerCfg){
                stageQueue.offer(new ReclaimNvkeyRelay(this, (short) entry.getBytes().length)); // write the length of bin to be written into NVR
                stageQueue.offer(new WriteNvRelay(this, entry.getHexValue(), entry.getBytes()));
                count++;
            }
        }

        if (partnerCfg != null)
            stageQueue.offer(new DetachResetRelay(this));
        if (cfg != null)
            stageQueue.offer(new DetachResetCommand(this));
        startStageQueue();
        return count;
    }
}
