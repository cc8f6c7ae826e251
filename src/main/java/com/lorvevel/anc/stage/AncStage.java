package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncListenerMgr;
import com.lorvevel.anc.AncMgr;
import com.lorvevel.frame.Address;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One ANC step run by AncMgr: buildPacket fills sendQueue and packetMap, start schedules the
 * packets on the manager's transport, and each matching reply goes to onResponse. The stage is
 * complete once every packet in packetMap is marked Success.
 */
public abstract class AncStage implements TxScheduler.TxData {
    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected AncListenerMgr resultSink = AncListenerMgr.getInstance();
    protected AncMgr controller;

    protected String stageName;
    protected int commandCode;
    protected byte responseType = 0x5b;
    /** Used for the copy sent to the partner, which comes back wrapped in a 0x0D01 relay reply. */
    protected int secondaryCommandCode;
    protected byte secondaryResponseType = 0x5d;

    protected Queue<Packet> sendQueue = new ConcurrentLinkedQueue<>();
    protected Map<String, Packet> packetMap = new LinkedHashMap<>();

    protected boolean done = false;
    protected int resultCode = -1;
    /** Set while the reply being handled came wrapped in a relay frame. */
    protected boolean framed = false;
    protected boolean async = false;
    protected int maxRetry = 2;

    private volatile boolean waitingResponse = false;

    public AncStage(AncMgr controller) {
        this.controller = controller;
        stageName = getClass().getSimpleName();
    }

    public abstract void buildPacket();

    public abstract void onResponse(int cmd, byte[] message, byte result, int status);

    /**
     * Handles one matching reply: a relayed reply is unwrapped to the partner's frame, then
     * onResponse gets its command, the frame and its status byte (for module values, 0x0900 and
     * 0x0901, the byte after the module id). Stages that consume replies themselves override this.
     */
    public boolean handlePacket(int cmd, int type, byte[] message) {
        framed = cmd == 0x0D01;
        byte[] frame = framed ? PacketParser.getPayload(message) : message;
        int command = framed ? PacketParser.getDataLength(frame) : cmd;
        onResponse(command, frame, PacketParser.getStatusForType(command, frame), type);
        return true;
    }

    public String getName() {
        return stageName;
    }

    public void start() {
        sendQueue.clear();
        packetMap.clear();
        buildPacket();
        resultSink.notifyStarted(stageName);
        int count = sendQueue.size();
        for (int i = 0; i < count; i++) {
            controller.getTransport().handleScheduleTimeout(this);
        }
    }

    public boolean isWaitingResponse() {
        return waitingResponse;
    }

    public boolean matchesResponse(int id, byte type, byte[] data) {
        // an async stage takes every reply while it runs: its own state machine sorts them
        if (async || id == commandCode && type == responseType) {
            return true;
        }
        // a relayed reply carries the partner's own frame after the relay header
        if (id == 0x0D01 && type == 0x5d && data.length >= 14) {
            byte[] inner = PacketParser.getPayload(data);
            return PacketParser.getCommandByte(inner) == secondaryResponseType
                    && PacketParser.getDataLength(inner) == secondaryCommandCode;
        }
        return false;
    }

    public void handleResponse(int id, byte[] data, byte type) {
        handlePacket(id, type, data);
        waitingResponse = !isComplete();
    }

    public boolean isComplete() {
        if (done) {
            return true;
        }
        if (packetMap.isEmpty()) {
            return false;
        }
        for (Packet p : packetMap.values()) {
            if (p.getSendState() != SendState.Success) {
                return false;
            }
        }
        return true;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * Re-queues the packets not yet answered, raising their retry count, and tells whether one of
     * them already used up its retries.
     */
    public boolean isRetryExhausted() {
        for (Packet p : packetMap.values()) {
            if (p.getSendState() == SendState.Success) {
                continue;
            }
            if (p.isRetryLimitReached()) {
                return true;
            }
            p.incrementRetry();
            if (!sendQueue.contains(p)) {
                sendQueue.offer(p);
            }
        }
        return false;
    }

    public void release() {
        sendQueue.clear();
        packetMap.clear();
        waitingResponse = false;
    }

    /**
     * Wraps a packet for the partner: relay 0x0D01 carrying the partner address and the frame.
     */
    protected Packet finalizePacket(Packet packet) {
        Address partner = controller.getPartner();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (partner != null) {
            buf.write(partner.low);
            buf.write(partner.high);
        } else {
            buf.write(0x05);
            buf.write(0x00);
        }
        byte[] frame = packet.encodeDefault();
        buf.write(frame, 0, frame.length);
        return new Packet((byte) 0x5a, 0x0D01, buf.toByteArray());
    }

    @Override
    public byte[] getData() {
        Packet p = sendQueue.poll();
        if (p == null) {
            return null;
        }
        waitingResponse = true;
        controller.startRspTimer();
        return p.encodeDefault();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelANC";
    }

    @Override
    public TxPriority getPriority() {
        return TxPriority.High;
    }
}
