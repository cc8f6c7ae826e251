package com.lorvevel.fota.command;

import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.frame.Address;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.protocol.relay.PartitionEntry;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A FOTA command stage: prepare queues its RACE packets (id packetId, reply type commandId; a
 * relay wraps the partner's command targetId/targetCommandId in 0x0D01), start sends them through
 * the link's scheduler under the "LorvevelFOTA" key, and each reply is handed to handleResponse.
 * What one stage learns for the next ones (the partitions, the image regions) is shared.
 */
public abstract class BaseCommand implements Executable, TxScheduler.TxData {
    /** True while a run has stages on the link. */
    public static boolean active = false;
    public static int sentCmdCount = 0;
    /** Set when the device answered busy (0xD0/0xD1): the next command goes after a delay. */
    public static boolean needRetry = false;
    public static boolean isPending = false;
    /** Set while a commit runs, so the state read after the reboot ends the run. */
    public static boolean doingCommit = false;
    private static int maxSize = 200;
    private static int maxRetry = 4;
    private static final int DELAY_MS = 500;

    protected static PartitionEntry[] partitions = new PartitionEntry[0];
    protected static List<FlashRegion> entries = new ArrayList<>();
    /** Erase and write packets queued per role, for the progress ranges. */
    public static int[] partitionCounts = new int[2];
    public static int[] writeCounts = new int[2];
    protected static final BatteryStats batteryStats = new BatteryStats();

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected FotaManager manager;

    protected String tag = getClass().getSimpleName();
    protected int packetId;
    protected int commandId = 0x5D;
    protected int targetId;
    protected int targetCommandId;
    protected boolean expectsResponse = true;
    protected int agentId = Role.AGENT.getId();
    protected Opcode opcode = Opcode.None;
    protected FotaResult result = FotaResult.SUCCESS;
    protected int resultCode = 0;
    protected int retryCount = 0;
    protected int timeoutMs = 6000;
    protected boolean finished = false;
    protected boolean disconnected = false;
    protected boolean cancelable = true;
    protected InputStream inputStream;
    protected StageGroup stageGroup = StageGroup.None;
    protected TxPriority priority = TxPriority.High;

    protected Queue<Packet> queue = new ConcurrentLinkedQueue<>();
    protected Map<String, Packet> packets = new LinkedHashMap<>();

    private final Map<StageGroup, LinkedList<BaseCommand>> keyed = new HashMap<>();
    private volatile boolean waitingResp = false;
    private boolean stopped = false;
    private boolean errorOccurred = false;
    private String detail = "";

    public BaseCommand(FotaManager manager) {
        this.manager = manager;
    }

    public static void setMaxSize(int size) {
        maxSize = size;
    }

    public static void setRetryCount(int count) {
        maxRetry = count;
    }

    public static int getDelayMs() {
        return DELAY_MS;
    }

    @Override
    public abstract void prepare();

    protected void enqueue(Packet p) {
        queue.offer(p);
        packets.put(tag, p);
    }

    /** Queues one of several packets of the stage, kept under its own key. */
    protected void dispatch(Packet p, String key) {
        p.setTag(key);
        queue.offer(p);
        packets.put(key, p);
    }

    /** The partner's command goes inside a relay frame: partner address, then the whole frame. */
    protected Packet wrapInRelay(Packet p) {
        Address partner = manager.getCallback();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(partner != null ? partner.low : 0x05);
        out.write(partner != null ? partner.high : 0x01);
        byte[] frame = p.encodeDefault();
        out.write(frame, 0, frame.length);
        return new Packet((byte) 0x5A, 0x0D01, out.toByteArray());
    }

    /** An NV read request: the key, then the longest reply wanted (a relay wraps it with the target's id). */
    protected Packet toPacket(byte[] nvKey) {
        byte[] len = HexUtils.shortToBytes((short) 1000);
        return new Packet((byte) 0x5A, packetId == 0x0D01 ? targetId : packetId, new byte[]{nvKey[0], nvKey[1], len[0], len[1]});
    }

    public Packet getPacket() {
        return queue.peek();
    }

    /** Marks the stage's packet by the status: 0 and the busy codes 0xD0/0xD1 are accepted. */
    protected SendState toSendState(byte status) {
        SendState state = (status == 0 || status == (byte) 0xD0 || status == (byte) 0xD1)
                ? SendState.Success : SendState.Error;
        Packet p = packets.get(tag);
        if (p != null) {
            p.setSendState(state);
        }
        return state;
    }

    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        return toSendState(status);
    }

    public boolean isAllAcknowledged() {
        for (Packet p : packets.values()) {
            if (p.getSendState() != SendState.Success) {
                return false;
            }
        }
        return true;
    }

    protected void clearPending() {
        packets.clear();
    }

    public boolean isReady() {
        return !stopped;
    }

    /** Stages to drop from the queue when this one ends with the given group. */
    public void enqueueKeyed(StageGroup group, BaseCommand cmd) {
        LinkedList<BaseCommand> list = keyed.get(group);
        if (list == null) {
            list = new LinkedList<>();
            keyed.put(group, list);
        }
        list.add(cmd);
    }

    @Override
    public LinkedList<BaseCommand> collectExcluded(StageGroup group) {
        return keyed.get(group);
    }

    @Override
    public StageGroup getStageGroup() {
        return stageGroup;
    }

    @Override
    public void start() {
        active = true;
        stopped = false;
        errorOccurred = false;
        queue.clear();
        packets.clear();
        prepare();
        sendNextCmd();
    }

    /** Sends what is queued, as long as fewer than maxSize commands wait for their replies. */
    @Override
    public void sendNextCmd() {
        int window = Math.max(1, maxSize);
        int count = queue.size();
        for (int i = 0; i < count && sentCmdCount < window; i++) {
            sentCmdCount++;
            manager.getHostManager().handleScheduleTimeout(this);
        }
    }

    @Override
    public byte[] getData() {
        Packet p = queue.poll();
        if (p == null) {
            return null;
        }
        if (p.getSendState() == SendState.NotSend) {
            p.setSendState(SendState.Sent);
        }
        waitingResp = expectsResponse && !packets.isEmpty();
        return p.encodeDefault();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelFOTA";
    }

    @Override
    public TxPriority getPriority() {
        return priority;
    }

    @Override
    public boolean isWaitingResp() {
        return waitingResp;
    }

    @Override
    public boolean matchesResponse(byte raceType, int raceId, byte[] packet) {
        if (packetId != 0x0D01) {
            return raceType == (byte) commandId && raceId == packetId;
        }
        if (raceId != 0x0D01 || raceType != (byte) commandId || packet.length < 14) {
            return false;
        }
        byte[] inner = PacketParser.getPayload(packet);
        return PacketParser.getDataLength(inner) == targetId
                && PacketParser.getCommandByte(inner) == (byte) targetCommandId;
    }

    @Override
    public byte parseStatus(int raceId, byte[] packet, byte raceType) {
        byte[] frame = packetId == 0x0D01 ? PacketParser.getPayload(packet) : packet;
        byte status = PacketParser.getStatus(frame);
        if (status == (byte) 0xFC) {
            return status;
        }
        SendState state = handleResponse(agentId, frame, status, frame.length);
        if (state == SendState.Error) {
            errorOccurred = true;
            if (result == FotaResult.SUCCESS) {
                result = FotaResult.ERROR_STATUS;
            }
            detail = tag + ": status " + HexUtils.byteToHex(status);
        }
        waitingResp = !isCompleted();
        return status;
    }

    @Override
    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    @Override
    public boolean isCompleted() {
        return finished || isAllAcknowledged();
    }

    @Override
    public boolean isCmdQueueEmpty() {
        return queue.isEmpty();
    }

    /**
     * After a reply timeout: true when the retries are used up, otherwise the unanswered packets
     * are queued again and false is returned.
     */
    @Override
    public boolean canRetry() {
        retryCount++;
        if (retryCount > maxRetry) {
            return true;
        }
        queue.clear();
        for (Packet p : packets.values()) {
            if (p.getSendState() != SendState.Success) {
                queue.offer(p);
            }
        }
        return false;
    }

    /** The reply type that lets the next command go. */
    @Override
    public int getAttemptCount() {
        return (byte) commandId;
    }

    @Override
    public int getProgressDone() {
        int done = 0;
        for (Packet p : packets.values()) {
            if (p.getSendState() == SendState.Success) {
                done++;
            }
        }
        return done;
    }

    @Override
    public int getProgressTotal() {
        return packets.size();
    }

    @Override
    public Opcode getOpcode() {
        return opcode;
    }

    @Override
    public FotaResult getResult() {
        return result;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void stop() {
        stopped = true;
        waitingResp = false;
        queue.clear();
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /** Last battery level read per role. */
    protected static class BatteryStats {
        private final Map<Integer, Integer> levels = new HashMap<>();

        synchronized void record(int role, int level) {
            levels.put(role, level);
        }
    }
}
