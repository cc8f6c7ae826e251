package com.lorvevel.mmi.stage;

import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.mmi.MmiListenerMgr;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One MMI request of MmiStageManager (AB155x). A subclass builds its packets in sendRequest(),
 * offering each to the send queue and keeping it in pendingPackets under its name; onResponse
 * marks each kept packet Success or NotSend. The stage is done when every kept packet is Success;
 * a stage that is not done after its response has failed.
 *
 * The subclasses reach the same state under several names: the send queue is packetQueue and
 * sendQueue; the name is stageName, tag or name; the command id is commandId or cmdId; the
 * expected response type is expectedRespType, respCommandId or subCmdId (inside a relay frame:
 * relayRespCommandId, relaySubCmdId, altRespType, for the inner id relayCommandId, relayCmdId,
 * altCommandId); the manager is manager or stageManager.
 *
 * A relay stage sends its inner packet in a 0x0D01 frame to the partner, and its answer comes back
 * inside a 0x0D01 frame; onResponse gets the inner packet with its own id and type. A 0x0D01
 * answer with a non-zero status means the relay was refused, and the stage fails.
 */
public abstract class BaseStage implements MmiStage, TxScheduler.TxData {
    protected static final int RELAY_COMMAND_ID = PacketParser.RELAY_COMMAND_ID;
    protected static final int NV_READ_COMMAND_ID = 0x0A00;
    protected static final byte TYPE_RESPONSE = 0x5B;

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected MmiListenerMgr listenerMgr = MmiListenerMgr.getInstance();
    protected MmiStageManager manager;
    protected MmiStageManager stageManager;

    protected String stageName;
    protected String tag;
    protected String name;

    protected int commandId;
    protected int cmdId;
    protected int expectedRespType;
    protected int respCommandId;
    protected short subCmdId;

    protected boolean relay = false;
    protected int relayCommandId;
    protected int relayCmdId;
    protected int altCommandId;
    protected int relayRespCommandId;
    protected short relaySubCmdId;
    protected int altRespType;

    protected final Queue<Packet> packetQueue = new ConcurrentLinkedQueue<>();
    protected final Queue<Packet> sendQueue = packetQueue;
    /** Kept under the stage's one name, whichever of stageName, tag or name the subclass uses. */
    protected final Map<String, Packet> pendingPackets = new LinkedHashMap<String, Packet>() {
        @Override
        public Packet put(String key, Packet packet) {
            return super.put(ownName(key), packet);
        }

        @Override
        public Packet get(Object key) {
            return super.get(ownName(key));
        }
    };

    protected boolean finished = false;
    protected boolean isCompleted = false;
    protected boolean done = false;
    protected int failCount = 0;
    protected int retryCount = 0;
    protected int resultCode = -1;
    /** Set by a stage that answers through the manager's customised-API listener. */
    protected boolean waitResp = false;
    /** Whether the stage works on the right earbud, and whether left and right are swapped. */
    protected boolean rightSide = false;
    protected boolean flipped = false;

    private volatile boolean busy = false;
    private volatile boolean answered = false;

    public BaseStage(MmiStageManager manager) {
        this.manager = manager;
        this.stageManager = manager;
        this.stageName = getClass().getSimpleName();
        this.tag = stageName;
        this.name = stageName;
    }

    /** Builds the packets of the request. */
    public abstract void sendRequest();

    /**
     * Handles one response: the id and type are the inner ones for a relay stage, status is byte
     * 6 of that packet (byte 8 for a module value, 0x0900 and 0x0901, after its module id).
     */
    public abstract void onResponse(int commandId, byte[] data, byte status, int type);

    /** A read of the NV key given in the payload (0x0A00), answered with type 0x5B. */
    protected Packet createPacket(byte[] payload) {
        if (commandId() == 0) {
            commandId = NV_READ_COMMAND_ID;
        }
        return new Packet((byte) 0x5A, NV_READ_COMMAND_ID, payload);
    }

    protected Packet buildPacket(byte[] payload) {
        return createPacket(payload);
    }

    /** The inner packet for the partner, in a 0x0D01 frame addressed to it. */
    protected Packet wrap(Packet inner) {
        return Packet.relay(manager.getAgentInfo(), inner);
    }

    protected Packet wrapRelay(Packet inner) {
        return wrap(inner);
    }

    protected Packet wrapForRelay(Packet inner) {
        return wrap(inner);
    }

    private int commandId() {
        return commandId != 0 ? commandId : cmdId;
    }

    private String ownName(Object key) {
        return key != null && (key.equals(tag) || key.equals(name)) ? stageName : (String) key;
    }

    /** respCommandId first: a relay stage names its frame's type there over the type it inherits. */
    private int expectedType() {
        int type = respCommandId != 0 ? respCommandId : expectedRespType != 0 ? expectedRespType : subCmdId;
        return type != 0 ? type : TYPE_RESPONSE;
    }

    private int relayId() {
        return relayCommandId != 0 ? relayCommandId : relayCmdId != 0 ? relayCmdId : altCommandId;
    }

    private int relayType() {
        int type = relayRespCommandId != 0 ? relayRespCommandId
                : relaySubCmdId != 0 ? relaySubCmdId : altRespType;
        return type != 0 ? type : TYPE_RESPONSE;
    }

    // ---------------- MmiStage ----------------

    @Override
    public void start() {
        packetQueue.clear();
        pendingPackets.clear();
        answered = false;
        sendRequest();
        int count = packetQueue.size();
        for (int i = 0; i < count; i++) {
            manager.getHostManager().handleScheduleTimeout(this);
        }
    }

    @Override
    public boolean checkResponse(int raceId, int raceType, byte[] data) {
        if (relay && PacketParser.isRefusedRelay(raceId, raceType, data)) {
            return true;
        }
        if (raceId != commandId() || (byte) raceType != (byte) expectedType()) {
            return false;
        }
        if (!relay) {
            return true;
        }
        return PacketParser.relayCarries(data, relayId(), (byte) relayType());
    }

    @Override
    public void handleResponse(int raceId, byte[] data, int raceType) {
        if (relay && PacketParser.isRefusedRelay(raceId, raceType, data)) {
            answered = true;
            busy = false;
            for (Packet p : pendingPackets.values()) {
                p.setSendState(SendState.NotSend);
            }
            return;
        }
        if (relay) {
            data = PacketParser.getPayload(data);
            raceId = PacketParser.getDataLength(data);
            raceType = PacketParser.getCommandByte(data);
        }
        int statusAt = raceId == 0x0900 || raceId == 0x0901 ? 8 : 6;
        byte status = data.length > statusAt ? data[statusAt] : (byte) 0xFF;
        answered = true;
        onResponse(raceId, data, status, raceType);
        busy = !isDone();
    }

    /**
     * Done once the response has been handled and no kept packet was marked NotSend (or Error):
     * subclasses mark failures explicitly, and a packet they leave as Sent counts as answered.
     */
    @Override
    public boolean isDone() {
        return answered && Packet.noneFailed(pendingPackets.values());
    }

    @Override
    public boolean isFailed() {
        return !isDone();
    }

    /** The name a subclass gave under any of its three names, else the class name. */
    @Override
    public String getName() {
        String simple = getClass().getSimpleName();
        if (!simple.equals(stageName)) {
            return stageName;
        }
        if (!simple.equals(tag)) {
            return tag;
        }
        return name;
    }

    /** A relay stage waits for the partner's answer until one arrives. */
    @Override
    public boolean isRelay() {
        return relay && !answered;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public boolean isReady() {
        return waitResp;
    }

    // ---------------- TxScheduler.TxData ----------------

    @Override
    public byte[] getData() {
        Packet p = packetQueue.poll();
        if (p == null) {
            return null;
        }
        p.setSendState(SendState.Sent);
        busy = true;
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
}
