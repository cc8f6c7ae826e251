package com.lorvevel.mmi.stage2;

import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.mmi2.MmiListenerMgr;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One MMI request of MmiMgr (AB1568). A subclass builds its packet in buildRequest(), offering it
 * to packetQueue and keeping it in pendingPackets under its name, and marks it Success or NotSend
 * in onResponse (setting success false and state -1 when the answer is wrong); results go to
 * callback, the AB1568 listener manager.
 *
 * MmiMgr reads the stage through MmiResponseHandler as follows: isFailed() is true while the
 * stage waits for its answer, isActive() once it is done, isSuccess() while it is still running
 * (a retry went out), and isComplete() once it has failed for good.
 */
public abstract class MmiBaseStage implements MmiResponseHandler, TxScheduler.TxData {
    protected static final int NV_READ_COMMAND_ID = 0x0A00;

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected MmiListenerMgr callback = MmiListenerMgr.getInstance();
    protected MmiMgr mmiMgr;

    protected String name;
    protected int commandId;
    protected int responseId;

    protected final Queue<Packet> packetQueue = new ConcurrentLinkedQueue<>();
    protected final Map<String, Packet> pendingPackets = new LinkedHashMap<>();

    /** False once a subclass has found the answer wrong. */
    protected boolean success = true;
    /** 0, or -1 once a subclass has found the answer wrong. */
    protected int state = 0;

    private volatile boolean waitingResp = false;
    private volatile boolean answered = false;
    private boolean cancelled = false;

    public MmiBaseStage(MmiMgr mmiMgr) {
        this.mmiMgr = mmiMgr;
        this.name = getClass().getSimpleName();
    }

    public abstract void buildRequest();

    /** Handles the answer; rawLen is its status byte (byte 6). */
    public abstract void onResponse(int commandId, byte[] rawData, byte rawLen, int packetType);

    /** A read of the NV key given in the payload (0x0A00), answered with type 0x5B. */
    protected Packet buildPacket(byte[] payload) {
        if (commandId == 0) {
            commandId = NV_READ_COMMAND_ID;
        }
        return new Packet((byte) 0x5A, NV_READ_COMMAND_ID, payload);
    }

    @Override
    public void start() {
        packetQueue.clear();
        pendingPackets.clear();
        success = true;
        state = 0;
        answered = false;
        cancelled = false;
        buildRequest();
        int count = packetQueue.size();
        for (int i = 0; i < count; i++) {
            mmiMgr.getHost().handleScheduleTimeout(this);
        }
    }

    /** Drops the request; a stopped stage is cancelled. */
    @Override
    public void reset() {
        packetQueue.clear();
        waitingResp = false;
        cancelled = true;
    }

    @Override
    public boolean matchesPacket(int raceId, int packetType, byte[] data) {
        int type = responseId != 0 ? responseId : 0x5B;
        return raceId == commandId && (byte) packetType == (byte) type;
    }

    @Override
    public void onPacket(int raceId, byte[] data, int packetType) {
        byte status = data.length > 6 ? data[6] : (byte) 0xFF;
        answered = true;
        onResponse(raceId, data, status, packetType);
        waitingResp = false;
    }

    /** True while the stage waits for its answer. */
    @Override
    public boolean isFailed() {
        return waitingResp;
    }

    /** Done: answered, and no kept packet was marked NotSend. */
    @Override
    public boolean isActive() {
        return answered && success && Packet.noneFailed(pendingPackets.values());
    }

    /** A stage sends its request once; an answer that is not done ends it. */
    @Override
    public boolean isSuccess() {
        return false;
    }

    /** Failed for good: answered but not done. */
    @Override
    public boolean isComplete() {
        return answered && !isActive();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public byte[] getData() {
        Packet p = packetQueue.poll();
        if (p == null) {
            return null;
        }
        p.setSendState(SendState.Sent);
        waitingResp = true;
        mmiMgr.startRspTimer();
        return p.encodePlain();
    }

    @Override
    public String getLockerKey() {
        return "AirohaMMI1568";
    }

    @Override
    public TxPriority getPriority() {
        return TxPriority.High;
    }
}
