package com.lorvevel.h.mmi;

import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.listener.MmiListenerMgr;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One MMI request of MmiManager. A subclass builds its packets in send(), buildRequest() or
 * buildPacket(), offering each to the send queue and keeping it in the sent-packet map under its
 * name; onResponse then marks each kept packet Success or NotSend. The stage is done when every
 * kept packet is Success. isRunning() retries the packets that are not (up to maxRetry times) and
 * says whether a retry went out.
 *
 * The subclasses reach the same state under several names: the send queue is queue, stageQueue
 * and sendQueue; the sent-packet map is sentPackets, pending and packetMap; the name is name or
 * tag; the expected response type is packetType, destination or category (relayPacketType,
 * relayDestination, relayCategory inside a relay frame); done is success or completed.
 *
 * A relay stage (relay = true) sends its inner packet wrapped in a 0x0D01 frame to the partner;
 * the partner's answer comes back inside a 0x0D01 frame too, and onResponse gets the inner packet
 * with its own id and type. A 0x0D01 answer with a non-zero status means the relay was refused.
 */
public abstract class BaseCommand implements MmiStage, TxScheduler.TxData {
    protected static final int RELAY_COMMAND_ID = PacketParser.RELAY_COMMAND_ID;
    protected static final int NV_READ_COMMAND_ID = 0x0A00;
    /** Response types: 0x5B answers a command, 0x5D is a notification. */
    protected static final byte TYPE_RESPONSE = 0x5B;

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected MmiListenerMgr listener = MmiListenerMgr.getInstance();
    protected MmiManager manager;
    protected MmiManager mMmiManager;

    protected String name;
    protected String tag;

    protected int commandId;
    protected byte packetType;
    protected byte destination;
    protected byte category;

    protected boolean relay = false;
    protected int relayCommandId;
    protected byte relayPacketType;
    protected byte relayDestination;
    protected byte relayCategory;

    protected final Queue<Packet> queue = new ConcurrentLinkedQueue<>();
    protected final Queue<Packet> stageQueue = queue;
    protected final Queue<Packet> sendQueue = queue;

    protected final Map<String, Packet> sentPackets = new LinkedHashMap<>();
    protected final Map<String, Packet> pending = sentPackets;
    protected final Map<String, Packet> packetMap = sentPackets;

    protected boolean success = false;
    protected boolean completed = false;
    protected int resultCode = -1;
    /** The request is a write that the device only acknowledges. */
    protected boolean expectsAck = false;
    protected int retries = 0;
    protected int maxRetry = 2;
    protected int sequence;
    /** Which earbud this stage reads or writes (the partner for a relay). */
    protected boolean partner = false;
    protected boolean partnerFlag = false;

    protected final RspTimer timer = new RspTimer();

    private volatile boolean waitingResp = false;
    private volatile boolean answered = false;

    public BaseCommand(MmiManager manager) {
        this.manager = manager;
        this.mMmiManager = manager;
        this.name = getClass().getSimpleName();
        this.tag = this.name;
    }

    /** Builds the packets of the request (one of the three forms is overridden). */
    public void send() {
    }

    public void buildRequest() {
    }

    public void buildPacket() {
    }

    /**
     * Handles one response: the id and type are the inner ones for a relay stage, status is byte
     * 6 of that packet.
     */
    public abstract void onResponse(int commandId, byte[] packet, byte status, int type);

    /** Queues a packet and keeps it under the stage's name. */
    protected void sendPacket(Packet packet) {
        queue.offer(packet);
        sentPackets.put(name, packet);
    }

    /** A read of the NV key given in the payload (0x0A00), answered with type 0x5B. */
    protected Packet createPacket(byte[] payload) {
        if (commandId == 0) {
            commandId = NV_READ_COMMAND_ID;
        }
        return new Packet((byte) 0x5A, NV_READ_COMMAND_ID, payload);
    }

    protected Packet buildPacket(byte[] payload) {
        return createPacket(payload);
    }

    /** The inner packet for the partner, in a 0x0D01 frame addressed to it. */
    protected Packet wrapRelay(Packet inner) {
        return Packet.relay(manager.getPartner(), inner);
    }

    protected Packet wrapForRelay(Packet inner) {
        return wrapRelay(inner);
    }

    private byte expectedType() {
        byte type = packetType != 0 ? packetType : destination != 0 ? destination : category;
        return type != 0 ? type : TYPE_RESPONSE;
    }

    private byte expectedRelayType() {
        byte type = relayPacketType != 0 ? relayPacketType
                : relayDestination != 0 ? relayDestination : relayCategory;
        return type != 0 ? type : TYPE_RESPONSE;
    }

    // ---------------- MmiStage ----------------

    @Override
    public void reset() {
        queue.clear();
        sentPackets.clear();
        success = false;
        completed = false;
        resultCode = -1;
        retries = 0;
        answered = false;
        send();
        buildRequest();
        buildPacket();
        scheduleAll();
    }

    private void scheduleAll() {
        int count = queue.size();
        for (int i = 0; i < count; i++) {
            manager.hostService.handleScheduleTimeout(this);
        }
    }

    @Override
    public boolean matches(int raceId, int raceType, byte[] packet) {
        if (relay && PacketParser.isRefusedRelay(raceId, raceType, packet)) {
            return true;
        }
        if (raceId != commandId || (byte) raceType != expectedType()) {
            return false;
        }
        if (!relay) {
            return true;
        }
        return PacketParser.relayCarries(packet, relayCommandId, expectedRelayType());
    }

    @Override
    public void onPacket(int raceId, byte[] packet, int raceType) {
        if (relay && PacketParser.isRefusedRelay(raceId, raceType, packet)) {
            answered = true;
            waitingResp = false;
            for (Packet p : sentPackets.values()) {
                p.setSendState(SendState.NotSend);
            }
            return;
        }
        if (relay) {
            packet = PacketParser.getPayload(packet);
            raceId = PacketParser.getDataLength(packet);
            raceType = PacketParser.getCommandByte(packet);
        }
        byte status = packet.length > 6 ? packet[6] : (byte) 0xFF;
        answered = true;
        onResponse(raceId, packet, status, raceType);
        waitingResp = !isDone();
    }

    /**
     * Done once the response has been handled and no kept packet was marked NotSend (or Error):
     * subclasses mark failures explicitly, and a packet they leave as Sent counts as answered.
     */
    @Override
    public boolean isDone() {
        return answered && Packet.noneFailed(sentPackets.values());
    }

    /**
     * Sends the request again when it failed or got no answer. True when a retry went out, false
     * when the retries are used up.
     */
    @Override
    public boolean isRunning() {
        if (isDone() || retries >= maxRetry) {
            return false;
        }
        retries++;
        answered = false;
        queue.clear();
        for (Packet p : sentPackets.values()) {
            if (p.getSendState() != SendState.Success) {
                p.incrementRetry();
                queue.offer(p);
            }
        }
        logger.d(getName(), "retry " + retries);
        boolean resent = !queue.isEmpty();
        scheduleAll();
        return resent;
    }

    @Override
    public boolean isFailed() {
        return !isDone() && retries >= maxRetry;
    }

    @Override
    public String getName() {
        return name != null ? name : tag;
    }

    @Override
    public boolean isReady() {
        return waitingResp;
    }

    // ---------------- TxScheduler.TxData ----------------

    @Override
    public byte[] getData() {
        Packet p = queue.poll();
        if (p == null) {
            return null;
        }
        p.setSendState(SendState.Sent);
        waitingResp = true;
        manager.startRspTimer();
        return p.encodePlain();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelMMI";
    }

    @Override
    public TxPriority getPriority() {
        return TxPriority.High;
    }

    /**
     * The manager's response timer, started with a given timeout.
     */
    protected class RspTimer {
        public void start(int timeoutMs) {
            manager.setTimeoutMs(timeoutMs);
            manager.startRspTimer();
        }
    }
}
