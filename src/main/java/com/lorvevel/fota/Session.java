/*
 * Runs FOTA flows as queues of stages on one host connection, one stage at a time. run() replaces
 * the queue and its end callback, and next() starts each stage in turn. packetListener gives each
 * reply to the active stage, reports weighted progress and moves to the next stage when it is
 * done; a failed stage clears the queue. When the queue drains, next() runs the callback, which is
 * usually one of the abstract hooks. transfer() first cuts the images into 4096-byte regions at
 * fixed partition addresses for the stages to read, and stageLock guards the queue, active stage
 * and callback across the listeners and the public calls.
 */
package com.lorvevel.fota;

import com.lorvevel.command.setup.CancelRequest;
import com.lorvevel.command.setup.CheckIntegrityRequest;
import com.lorvevel.command.setup.GetAgentClientVersionRequest;
import com.lorvevel.command.setup.StartRequest;
import com.lorvevel.command.setup.WriteStateRequest;
import com.lorvevel.command.transaction.CommitStage;
import com.lorvevel.command.transaction.ErasePartitionStage;
import com.lorvevel.command.transaction.QueryStateRequest;
import com.lorvevel.command.transaction.StartTransactionRequest;
import com.lorvevel.fota.commit.Region;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaPhase;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.stage.transfer.FotaTransferStage;
import com.lorvevel.fota.stage.transfer.FotaVerifyStage;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Core of the AB155x FOTA engine: it runs a queue of stages on the device's link, one at a time,
 * and keeps what the stages read and need (FOTA states, the images as 4 KB regions on the agent's
 * two partitions, the transfer settings). A pair's images both go to the agent, the first to the
 * first partition. Each flow ends in a hook the engine implements (handleQueriedStates, ...).
 */
public abstract class Session {
    /**
     * The second image starts one partition later: 0x00200000 + 0x00080000 = 0x00280000.
     */
    public static final int FIRST_PARTITION = 0x00200000;
    public static final int PARTITION_SIZE = 0x00080000;
    /**
     * A 10000-byte image becomes regions of 4096, 4096 and 1808 bytes.
     */
    private static final int REGION = 0x1000;

    /** Transfer settings of a side: the delay in seconds and the battery threshold. */
    public static class Params {
        public int delaySeconds;
        public int threshold;
    }

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected final String tag;
    protected LorvevelLinkManager linkManager;
    protected HostConnection connection;
    protected String deviceName;
    protected Params agentParams = new Params();
    protected Params partnerParams = new Params();
    protected int chunkSize;
    protected int errorCount;
    protected boolean isPaused;
    protected boolean isRetrying;
    protected boolean isDoingCommit;
    protected boolean isAborted;
    protected boolean isRoleSwitchPending;
    protected boolean isAgent;
    protected boolean isFlashOperationAllowed = true;
    protected Role role = Role.AGENT;
    /**
     * 0xFFFF marks a state not yet read; onQueryStateResult overwrites all three.
     */
    protected int agentFotaState = 0xFFFF;
    protected int partnerFotaState = 0xFFFF;
    protected int historyState = 0xFFFF;

    private boolean backgroundMode;
    private int fotaMode;
    private int batteryThreshold;
    private boolean batteryEnabled;
    private boolean rebootEnabled;
    private String modelName;
    private byte[] firstImage;
    private byte[] secondImage;
    /**
     * Insertion order is kept, so the regions iterate by address: the first image's, then the
     * second's.
     */
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final FotaListenerManager listeners = FotaListenerManager.getInstance();
    private final Queue<BaseCommand> stages = new ConcurrentLinkedQueue<>();
    private BaseCommand activeStage;
    private Runnable onQueueDone;
    /**
     * Guards stages, activeStage and onQueueDone, which both listener callbacks and the public
     * calls change.
     */
    private final Object stageLock = new Object();

    protected HostConnectionListener connectionListener = new HostConnectionListener() {
        public void onHostConnected() {
            linkManager.initDevice(deviceName);
        }

        public void onHostDisconnected() {
            // A disconnect clears the run only if a stage is active and no commit is under way;
            // during a commit the queue stays as it was.
            synchronized (stageLock) {
                if (activeStage != null && !isDoingCommit) {
                    stages.clear();
                    activeStage = null;
                    listeners.notifyError(FotaCommand.Unknown, FotaResult.CONNECTION_ERROR);
                }
            }
        }

        public void onHostWaitingConnectable() {
        }

        public void onHostError(int error) {
            listeners.notifyError(FotaCommand.Unknown, FotaResult.CONNECTION_ERROR);
        }

        // bind() must come before the query hook, because the hook's run needs the connection and
        // the data listener.
        public void onHostInitialized() {
            bind();
            queryAfterConnected();
        }
    };

    private final HostPacketListener packetListener = new HostPacketListener() {
        public boolean onHostPacketReceived(byte[] packet) {
            // The id is read from bytes 4 and 5, the reply type from byte 1 and the status from
            // byte 6, so shorter packets are ignored.
            if (packet == null || packet.length < 7) {
                return false;
            }
            int id = HexUtils.bytePairToInt(packet[5], packet[4]);
            // role handover reports (0x0CD7) go to the engine whatever stage runs
            if (id == 0x0CD7) {
                // A 0x0CD7 report goes to the hook first and then still goes through the same
                // stage matching as any other packet.
                handleRhoResponse(packet, packet[1], id, 6);
            }
            synchronized (stageLock) {
                BaseCommand stage = activeStage;
                if (stage == null || !stage.matches(id, packet[1])) {
                    return false;
                }
                stage.handleResponse(id, packet, packet[6], packet.length);
                // On failure the remaining stages are dropped and the scheduler lock is released,
                // so the flow's end hook does not run; onQueueDone stays stored until the next run
                // replaces it.
                if (stage.isFailed()) {
                    errorCount++;
                    stages.clear();
                    activeStage = null;
                    connection.unlockScheduler("LorvevelFOTA");
                    listeners.notifyAppError(stage.getCommand(), stage.getResult(), stage.getClass().getSimpleName());
                    return true;
                }
                // Erase and transfer stages report against the transfer weight, and the others
                // against the post weight. Progress is ackCount * weight / total in integer
                // division, so 3 acks of 12 give a quarter of the weight, rounded down. Math.max
                // keeps a stage with no counted packets from dividing by zero.
                boolean transfer = stage instanceof FotaTransferStage || stage instanceof ErasePartitionStage;
                int weight = transfer ? BaseCommand.TRANSFER_WEIGHT : BaseCommand.POST_WEIGHT;
                int total = Math.max(1, stage.getTotalCount());
                reportOverallProgress(role, stage, stage.getAckCount() * weight / total, weight);
                if (stage.isDone()) {
                    // The stage is cleared and the lock released before next() starts the
                    // following stage, so that stage's start finds the scheduler free.
                    activeStage = null;
                    connection.unlockScheduler("LorvevelFOTA");
                    next();
                }
                return true;
            }
        }

        public void onHostScheduleTimeout(TxScheduler.TxData data) {
        }
    };

    public Session(String tag, LorvevelLinkManager linkManager) {
        this.tag = tag;
        // The device name starts as the tag, and bind() looks up the host by it.
        this.deviceName = tag;
        this.linkManager = linkManager;
    }

    protected abstract void handleTwsQueriedStates();

    protected abstract void handleQueriedStates();

    protected abstract void reportOverallProgress(Role role, BaseCommand stage, int progress, int totalCnt);

    protected abstract void queryAfterConnected();

    protected abstract void handleRhoResponse(byte[] responsePayload, int respReason, int moduleId, int offset);

    // ---- settings

    public void setAgentMode(boolean background) {
        backgroundMode = background;
    }

    public void setFotaMode(int mode) {
        fotaMode = mode;
    }

    public void setBatteryThreshold(int threshold) {
        batteryThreshold = threshold;
    }

    public void setBatteryEnabled(boolean enabled) {
        batteryEnabled = enabled;
    }

    public void setRebootEnabled(boolean enabled) {
        rebootEnabled = enabled;
    }

    public void addFotaListener(String name, FotaListener listener) {
        listeners.addListener(name, listener);
    }

    public void unregisterListener(String name) {
        listeners.removeListener(name);
    }

    // ---- what the stages ask

    public HostConnection getConnection() {
        return connection;
    }

    public Map<String, Region> getRegions() {
        return regions;
    }

    public byte getStorageSelection() {
        return 0;
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    public InputStream getBinStream() {
        // This stream is given only for a single-image run; when a second image is set it is null,
        // and the stages use the first and second streams instead.
        return secondImage == null && firstImage != null ? new ByteArrayInputStream(firstImage) : null;
    }

    public InputStream getFirstBinStream() {
        return firstImage == null ? null : new ByteArrayInputStream(firstImage);
    }

    public InputStream getSecondBinStream() {
        return secondImage == null ? null : new ByteArrayInputStream(secondImage);
    }

    public int getFirstPartitionSize() {
        return PARTITION_SIZE;
    }

    public int getSecondPartitionSize() {
        return PARTITION_SIZE;
    }

    public boolean isFirstBinRight() {
        return false;
    }

    public void onAgentVersion(byte[] version) {
        listeners.notifyMessage(Role.AGENT.getId(), new String(version));
    }

    public void onPartnerVersion(byte[] version) {
        listeners.notifyMessage(Role.PARTNER.getId(), new String(version));
    }

    public void onQueryStateResult(byte[] state) {
        // Bytes 0 and 1 make one state value, copied to the agent, partner and history fields
        // alike; the array needs at least two bytes.
        int value = HexUtils.bytePairToInt(state[1], state[0]);
        agentFotaState = value;
        partnerFotaState = value;
        historyState = value;
    }

    public void onCommandResult(FotaCommand command, FotaResult result) {
        listeners.notifyError(command, result);
    }

    public void setModelName(String name) {
        modelName = name;
    }

    public void reportMessage(String message) {
        listeners.notifyLog(message);
    }

    public void reportPhase(FotaPhase phase) {
        listeners.notifyResult(phase);
    }

    // ---- running stages

    private void bind() {
        // The connection is bound once; if getHost returns null, the next bind() tries again.
        if (connection == null) {
            connection = linkManager.getHost(deviceName);
            if (connection != null) {
                connection.addStateListener(tag, connectionListener);
                connection.addDataListener(tag, packetListener);
            }
        }
    }

    private void run(Runnable then, BaseCommand... queue) {
        bind();
        // The lock is reentrant, so a hook called from next() under this lock may start a new run.
        synchronized (stageLock) {
            stages.clear();
            stages.addAll(Arrays.asList(queue));
            onQueueDone = then;
            // activeStage is cleared first so replies to a replaced stage no longer match.
            activeStage = null;
            next();
        }
    }

    /**
     * Callers hold stageLock.
     */
    private void next() {
        activeStage = stages.poll();
        if (activeStage != null) {
            activeStage.start();
            return;
        }
        connection.unlockScheduler("LorvevelFOTA");
        Runnable then = onQueueDone;
        // onQueueDone is cleared before the callback runs, so a callback that calls run() keeps
        // the callback it installs.
        onQueueDone = null;
        if (then != null) {
            then.run();
        }
    }

    /**
     * Only the queue and active stage are cleared; the listeners stay attached.
     */
    protected void resetSession() {
        synchronized (stageLock) {
            stages.clear();
            activeStage = null;
        }
    }

    public void queryStates() {
        run(new Runnable() {
            public void run() {
                handleQueriedStates();
            }
        }, new QueryStateRequest(this));
    }

    public void queryTwsStates() {
        run(new Runnable() {
            public void run() {
                handleTwsQueriedStates();
            }
        }, new QueryStateRequest(this));
    }

    public void startSingleInfoQuery() {
        run(null, new GetAgentClientVersionRequest(this, Role.AGENT.getId()));
    }

    public void startDualInfoQuery() {
        run(null, new GetAgentClientVersionRequest(this, Role.AGENT.getId()),
                new GetAgentClientVersionRequest(this, Role.PARTNER.getId()));
    }

    private static byte[] read(String path) throws java.io.IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop ends when read returns -1 at end of stream, and also on a zero-length read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void split(byte[] image, int start) {
        // A null image adds no regions. Each region is keyed by the hex form of its start address.
        for (int offset = 0; image != null && offset < image.length; offset += REGION) {
            Region region = new Region(start + offset,
                    Arrays.copyOfRange(image, offset, Math.min(image.length, offset + REGION)));
            regions.put(HexUtils.bytesToHex(region.startAddress), region);
        }
    }

    private void transfer(byte[] first, byte[] second, int state) {
        firstImage = first;
        secondImage = second;
        // Regions from an earlier transfer are dropped before the new images are split.
        regions.clear();
        split(first, FIRST_PARTITION);
        split(second, FIRST_PARTITION + PARTITION_SIZE);
        run(new Runnable() {
                    public void run() {
                        // Which hook ends the transfer depends on isAgent.
                        if (isAgent) {
                            handleTwsQueriedStates();
                        } else {
                            handleQueriedStates();
                        }
                    }
                }, new StartRequest(this, false), new StartTransactionRequest(this), new ErasePartitionStage(this),
                new FotaTransferStage(this), new FotaVerifyStage(this), new CheckIntegrityRequest(this),
                new WriteStateRequest(this, state), new QueryStateRequest(this));
    }

    protected void startSingleFota(String path, Params params) {
        // Any failure while reading the file is reported as FOTA_BIN_FILE_NOT_FOUND, and no run is
        // started.
        try {
            startSingleFota(read(path), params);
        } catch (Exception e) {
            logger.e(e);
            listeners.notifyError(FotaCommand.Start, FotaResult.FOTA_BIN_FILE_NOT_FOUND);
        }
    }

    protected void startSingleFota(byte[] image, Params params) {
        // A single image is written with state 0x0211, and a pair with 0x0311 from startDualFota.
        transfer(image, null, 0x0211);
    }

    protected void startDualFota(String firstPath, String secondPath, Params params) {
        try {
            startDualFota(read(firstPath), read(secondPath), params);
        } catch (Exception e) {
            logger.e(e);
            listeners.notifyError(FotaCommand.Start, FotaResult.FOTA_BIN_FILE_NOT_FOUND);
        }
    }

    protected void startDualFota(byte[] first, byte[] second, Params params) {
        transfer(first, second, 0x0311);
    }

    /** The transfer is over: nothing more is queued until the commit. */
    protected void prepareCommit() {
        resetSession();
    }

    protected void commitAsAgent(int batteryThreshold) {
        commit();
    }

    protected void commitAsPartner(int batteryThreshold) {
        commit();
    }

    private void commit() {
        // The flag is set before the run so that a disconnect while the commit runs leaves the
        // queue in place.
        isDoingCommit = true;
        run(null, new CommitStage(this));
    }

    /** The roles are queried again once the pair has settled after the switch. */
    protected void startRoleSwitch() {
        // The pending flag is cleared first, then handleTwsQueriedStates receives the new states.
        isRoleSwitchPending = false;
        queryTwsStates();
    }

    public void cancel() {
        // Any queued stages are replaced by the single cancel request.
        isAborted = true;
        run(null, new CancelRequest(this, true, (byte) 0));
    }

    public void destroy() {
        // The queue is cleared first, then both listeners are detached under the tag they were
        // added with.
        resetSession();
        if (connection != null) {
            connection.removeStateListener(tag);
            connection.removeDataListener(tag);
        }
    }
}
