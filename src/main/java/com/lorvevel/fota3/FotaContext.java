/*
 * Drives a FOTA run over one host link by working through queued stages one at a time.
 * processQueue starts the next stage, and the packet listener feeds each matching reply to the
 * active stage. A stage that has all its answers hands over to the next, while a failing one
 * empties the queue and reports its reason. transferFile, startSingleCommit and startDualCommit
 * fill the queue; stages read and write the public state fields and call back through the abstract
 * hooks, with stageLock guarding the active stage and the queue.
 */
package com.lorvevel.fota3;

import com.lorvevel.fota.commit.AgentProgressStage;
import com.lorvevel.fota.commit.FotaTwsCommitStage;
import com.lorvevel.fota.commit.ProgramDiffStorage;
import com.lorvevel.fota.manager.action.DualAction;
import com.lorvevel.fota.manager.action.SingleAction;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota.manager.stage.FotaStage3;
import com.lorvevel.fota.manager.stage.agent.AgentWriteStage;
import com.lorvevel.fota.manager.stage.commit.InfoQueryStage;
import com.lorvevel.fota.manager.stage.commit.StateCheckStage;
import com.lorvevel.fota.manager.stage.commit.StateQueryStage;
import com.lorvevel.fota.manager.stage.agent.AgentQueryStage;
import com.lorvevel.fota.commit.PartnerStage;
import com.lorvevel.fota.stage.agent.AgentStage;
import com.lorvevel.fota.stage.agent.FotaWriteStateStage;
import com.lorvevel.fota.stage.agent.RelayStage;
import com.lorvevel.frame.Address;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.power.PowerMode;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Core of the AB1568 FOTA engine: it runs a queue of FotaStage2 on one link, one stage at a time,
 * each advancing when all its commands are answered, and keeps the state the stages read and
 * report (FOTA states, the transfer parameters, the actions in progress). The image goes into 4 KB
 * regions at the FOTA partition; the transfer erases, programs, checks and marks them, a commit
 * makes the device run the new image.
 */
public abstract class FotaContext {
    /** Start of the FOTA partition the image is written to. */
    public static final int FOTA_PARTITION = 0x00200000;
    static final int REGION = 0x1000;
    /**
     * States written after a transfer: the first for one device, the second for a pair.
     */
    static final int STATE_TRANSFERRED = 0x0211;
    static final int STATE_TWS_TRANSFERRED = 0x0311;

    /** How a side is updated: battery threshold, role code, power mode and the delay between pages. */
    public static class Params {
        public int threshold;
        public int roleCode;
        public PowerMode powerMode = PowerMode.Active;
        public int delayMs;
    }

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected LorvevelLinkManager linkManager;
    protected HostConnection link;
    protected String deviceName;
    protected FotaTransport transport;

    protected Params agentParams = new Params();
    protected Params partnerParams = new Params();
    protected int storedThreshold;
    protected int progressCounter;
    protected DualAction actingDualAction = DualAction.UNKNOWN;
    protected SingleAction actingSingleAction = SingleAction.UNKNOWN;
    protected boolean isTws;
    protected boolean isAgentQueryRunning;
    protected boolean doingCommit;
    protected boolean isQueried;
    protected boolean PENDING_QUERY;
    protected boolean PENDING_COMMIT;
    protected boolean isRHOEnabled;
    protected boolean transferActive;
    protected boolean flashOperationAllowed = true;
    protected Role currentRole = Role.AGENT;
    /**
     * 0xFFFF and -1 are the values before any stage has stored a state or battery level;
     * StateQueryStage fills the FOTA states.
     */
    public int agentFotaState = 0xFFFF;
    public int partnerFotaState = 0xFFFF;
    public int historyState = 0xFFFF;
    public int agentBattery = -1;
    public int partnerBattery = -1;
    /**
     * Partner address; relayed stages wrap their commands for it only when it is set.
     */
    public Address partner;
    /** The agent is the left earbud unless its channel says otherwise. */
    protected boolean left = true;

    private boolean commitFlag;
    private int retryLimit;
    private int timeoutMs;

    /**
     * Stages wait here in order; activeStage is the one whose commands are in flight, null between
     * stages.
     */
    protected final Queue<FotaStage2> stagesQueue = new ConcurrentLinkedQueue<>();
    protected FotaStage2 activeStage;
    protected final ReentrantLock pingLock = new ReentrantLock();
    /**
     * Held for every change to activeStage and stagesQueue so the link callbacks and the methods
     * that start or cancel a run never see a half-changed queue.
     */
    private final Object stageLock = new Object();

    protected HostConnectionListener hostListener = new HostConnectionListener() {
        public void onHostConnected() {
            link.init();
        }

        public void onHostDisconnected() {
            synchronized (stageLock) {
                // During a commit the running stage and the queue are kept across a disconnect;
                // otherwise the run is stopped and dropped before onAbnormalDisconnect is called.
                if (activeStage != null && !doingCommit) {
                    activeStage.stop();
                    stagesQueue.clear();
                    activeStage = null;
                    onAbnormalDisconnect();
                }
            }
        }

        public void onHostWaitingConnectable() {
        }

        public void onHostError(int error) {
            onInterrupted("link error " + error);
        }

        public void onHostInitialized() {
            // Only a transfer or commit in progress queries the device again after the link comes
            // back.
            if (transferActive || doingCommit) {
                queryAfterConnected();
            }
        }
    };

    protected HostPacketListener secondaryListener = new HostPacketListener() {
        public boolean onHostPacketReceived(byte[] packet) {
            // A packet shorter than seven bytes cannot hold the type at index 1 and the id at
            // bytes 4 and 5.
            if (packet == null || packet.length < 7) {
                return false;
            }
            int id = HexUtils.bytePairToInt(packet[5], packet[4]);
            synchronized (stageLock) {
                FotaStage2 stage = activeStage;
                // A false return means the packet was not taken by the run.
                if (stage == null || stage.isStopped() || !stage.matches(id, packet[1], packet)) {
                    return false;
                }
                stage.onPacket(id, packet);
                // A failed stage ends the whole run: pending stages are dropped, the scheduler
                // lock is released and the stage's reason goes to onFotaEvent.
                if (stage.isFailed()) {
                    stagesQueue.clear();
                    activeStage = null;
                    link.unlockScheduler("LorvevelFOTA");
                    onFotaEvent(stage.getFailReason());
                    return true;
                }
                updateProgress(currentRole, stage, stage.getDoneCount(), stage.getTotalCount());
                if (stage.isAllResponded()) {
                    // Stages the finished one marked as skipped leave the queue before the next
                    // starts; processQueue takes stageLock again, which a Java monitor allows for
                    // the same thread.
                    stagesQueue.removeAll(stage.getSkipped());
                    activeStage = null;
                    processQueue();
                }
                return true;
            }
        }

        public void onHostScheduleTimeout(TxScheduler.TxData data) {
        }
    };

    public FotaContext(LorvevelLinkManager linkManager) {
        this.linkManager = linkManager;
    }

    protected abstract void queryAfterConnected();

    protected abstract void handleQueriedStates();

    protected abstract void handleTwsQueriedStates();

    protected abstract void notifyDualAction(DualAction action);

    protected abstract void updateProgress(Role role, FotaStage3 stage, int progress, int max);

    public abstract void querySingleInfo();

    public abstract void queryDualInfo();

    protected void onInterrupted(String msg) {
    }

    protected void onQueryStart() {
    }

    protected void onCommitSuccess() {
    }

    protected void onAbnormalDisconnect() {
    }

    public void onFotaEvent(FotaStatus2 status) {
    }

    protected void onCommitStart() {
    }

    protected void onRoleSwitchDone() {
    }

    /** Called by the stage that ends a query, for one device or a pair. */
    public void onStatesQueried(boolean pair) {
        if (pair) {
            handleTwsQueriedStates();
        } else {
            handleQueriedStates();
        }
    }

    public HostConnection getLink() {
        return link;
    }

    public void setTransport(FotaTransport transport) {
        this.transport = transport;
    }

    public boolean isLeft() {
        return left;
    }

    /** The storage index the page writes name: the FOTA partition. */
    public byte getStorageType() {
        return 0;
    }

    public void notifyProgress(String text) {
        logger.d("FotaContext", text);
        // Counts the messages; the text itself only goes to the debug log.
        progressCounter++;
    }

    public Params getParams(Role role) {
        // Any role other than PARTNER, null included, gets the agent's parameters.
        return role == Role.PARTNER ? partnerParams : agentParams;
    }

    public void setCommitFlag(boolean enabled) {
        commitFlag = enabled;
    }

    public void setRetryLimit(int limit) {
        retryLimit = limit;
    }

    public void setTimeoutMs(int ms) {
        timeoutMs = ms;
    }

    /** Waits up to 15 s for the device to drop the link as it reboots. */
    public void waitDisconnected() {
        // 150 polls of 100 ms give the 15 s limit; the loop ends early once the bus closes, and an
        // interrupt ends the wait with nothing returned to the caller.
        for (int i = 0; i < 150 && link.isBusOpened(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Stops the active stage and drops all queued ones; flags such as transferActive and
     * doingCommit are left to the callers.
     */
    protected void resetState() {
        synchronized (stageLock) {
            if (activeStage != null) {
                activeStage.stop();
            }
            activeStage = null;
            stagesQueue.clear();
        }
    }

    protected void resetCommitState() {
        doingCommit = false;
        PENDING_COMMIT = false;
    }

    /**
     * Releases the scheduler lock the stages hold under the FOTA key; with no link there is
     * nothing to release.
     */
    protected void clearPending() {
        if (link != null) {
            link.unlockScheduler("LorvevelFOTA");
        }
    }

    /** Starts the next stage; stages with nothing to send finish at once. */
    protected void processQueue() {
        synchronized (stageLock) {
            // Loops so a stage whose start queued no commands finishes at once and the next is
            // polled; the identity check leaves activeStage alone if start itself installed a
            // different stage.
            while (activeStage == null) {
                FotaStage2 next = stagesQueue.poll();
                // An empty queue ends the run and releases the scheduler lock held under the FOTA
                // key.
                if (next == null) {
                    if (link != null) {
                        link.unlockScheduler("LorvevelFOTA");
                    }
                    return;
                }
                activeStage = next;
                next.start();
                if (next.getTotalCount() == 0 && activeStage == next) {
                    activeStage = null;
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            // read returns -1 at end of stream and 0 only for an empty buffer, so the loop stops
            // at the end; the stream is closed even when reading throws.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    protected void transferFile(String filePath, Params params, int chunkSize) {
        transferFile(filePath, null, params, chunkSize);
    }

    protected void transferFile(byte[] image, Params params, int chunkSize) {
        transferFile(image, null, params, chunkSize);
    }

    protected void transferFile(String filePath, String partnerFilePath, Params params, int chunkSize) {
        try {
            byte[] image = readAll(new FileInputStream(filePath));
            // A null or empty partner path means no partner image.
            byte[] partnerImage = partnerFilePath == null || partnerFilePath.isEmpty()
                    ? null : readAll(new FileInputStream(partnerFilePath));
            transferFile(image, partnerImage, params, chunkSize);
        } catch (Exception e) {
            logger.e(e);
            onFotaEvent(FotaStatus2.FOTA_BIN_FILE_NOT_FOUND);
        }
    }

    /**
     * Erases and programs this side's image (and, for a pair, the partner's through the relay),
     * checks the written storage and marks the state that lets the commit run.
     */
    protected void transferFile(byte[] image, byte[] partnerImage, Params params, int chunkSize) {
        // Stops any stage still running so the new queue starts from its first stage.
        resetState();
        transferActive = true;
        // For a pair with no separate partner image, the agent's image is used for both sides.
        FotaStage2.setRegions(left, FOTA_PARTITION, image, partnerImage == null && isTws ? image : partnerImage);
        // Order matters: this side's stages run first, then for a pair the partner's stages sent
        // through the relay, and the transferred state is written before it is read back.
        stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
        stagesQueue.offer(new AgentProgressStage(this));
        stagesQueue.offer(new ProgramDiffStorage(this));
        stagesQueue.offer(new AgentWriteStage(this, (byte) 0));
        if (isTws) {
            stagesQueue.offer(new RelayStage(this));
            stagesQueue.offer(new AgentStage(this));
            stagesQueue.offer(new AgentWriteStage(this, (byte) 1));
            // The pair's transferred state goes to the partner through StateCheckStage and is then
            // read back from both sides, agent (role 0) first.
            stagesQueue.offer(new StateCheckStage(this, STATE_TWS_TRANSFERRED));
            stagesQueue.offer(new FotaWriteStateStage(this, STATE_TWS_TRANSFERRED));
            stagesQueue.offer(new StateQueryStage(this, (byte) 0));
            stagesQueue.offer(new StateQueryStage(this, (byte) 1));
            stagesQueue.offer(new PartnerStage(this));
        } else {
            stagesQueue.offer(new FotaWriteStateStage(this, STATE_TRANSFERRED));
            stagesQueue.offer(new StateQueryStage(this, (byte) 0));
            stagesQueue.offer(new AgentQueryStage(this));
        }
        processQueue();
    }

    protected void startSingleCommit(int batteryThreshold) {
        agentParams.threshold = batteryThreshold;
        // doingCommit keeps a disconnect during the commit from tearing down the running stage.
        doingCommit = true;
        onCommitStart();
        stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
        stagesQueue.offer(new AgentWriteStage(this, (byte) 0));
        stagesQueue.offer(new FotaTwsCommitStage(this));
        processQueue();
    }

    protected void startDualCommit(int batteryThreshold) {
        agentParams.threshold = batteryThreshold;
        partnerParams.threshold = batteryThreshold;
        doingCommit = true;
        actingDualAction = DualAction.TwsCommit;
        onCommitStart();
        // Both sides are queried and written, the partner (1) before the agent (0), before the
        // commit stage runs.
        stagesQueue.offer(new InfoQueryStage(this, (byte) 1));
        stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
        stagesQueue.offer(new AgentWriteStage(this, (byte) 1));
        stagesQueue.offer(new AgentWriteStage(this, (byte) 0));
        stagesQueue.offer(new FotaTwsCommitStage(this));
        processQueue();
    }

    /** The partner takes the agent role; here the pair is queried again as it is. */
    public void doRoleSwitch() {
        onRoleSwitchDone();
        queryAfterConnected();
    }

    public void cancel() {
        // Clears the run, ends the transfer flag and releases the scheduler lock before
        // USER_CANCELED is reported.
        resetState();
        transferActive = false;
        clearPending();
        onFotaEvent(FotaStatus2.USER_CANCELED);
    }

    public void destroy() {
        // Removes the state and data listeners registered under the manager key so the link stops
        // calling into this context.
        resetState();
        if (link != null) {
            link.removeStateListener("AirohaFotaMgr1568");
            link.removeDataListener("AirohaFotaMgr1568");
        }
    }
}
