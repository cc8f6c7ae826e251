package com.lorvevel.fota.manager.stage;

import com.lorvevel.fota.commit.Region;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.protocol.command.FotaCommand;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base of the AB1568 FOTA stages: prepareCommands fills commandQueue (and commandMap, by the key
 * the replies carry), start sends them on the context's link, and each reply with the expected id
 * (for a relayed stage: a 0x0D01 notification carrying it) goes to handleResponse. The stage is
 * done once every command in commandMap is completed, and failed when a reply set failed.
 */
public abstract class FotaStage2 implements FotaStage3, TxScheduler.TxData {
    /** Shares of the progress bar: programming, the agent's other steps, the relayed partner. */
    public static int PROGRAM_WEIGHT = 80;
    public static int AGENT_WEIGHT = 20;
    public static int RELAY_WEIGHT = 100;

    /** The image split per side, made by the stage that erases and read by the programming one. */
    protected static HashMap<String, Region> leftRegions = new HashMap<>();
    protected static HashMap<String, Region> rightRegions = new HashMap<>();

    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected FotaContext context;

    protected int expectedCommandId;
    /** The relay notification's type; a direct reply may be a response (5B) or notification (5D). */
    protected byte expectedType = 0x5D;
    protected boolean isRelay = false;
    protected int relayCommandId;
    protected byte relayType = 0x5B;
    protected int retryLimit = 3;
    protected int timeoutMillis = 5000;
    protected int batchSize = 1;
    protected int batchCount = 0;
    protected boolean failed = false;
    protected FotaStatus2 failReason = FotaStatus2.ERROR_STATUS;
    protected boolean disconnectExpected = false;
    /** Set by a stage whose result makes the stages linked under this key unnecessary. */
    protected StageKey skipKey;

    protected Queue<FotaCommand> commandQueue = new ConcurrentLinkedQueue<>();
    protected Map<String, FotaCommand> commandMap = new LinkedHashMap<>();

    private final Map<StageKey, List<FotaStage2>> linked = new HashMap<>();
    private volatile boolean stopped = false;

    /** Splits the images into 4 KB regions from the partition start: this side's and the other's. */
    public static void setRegions(boolean left, int start, byte[] own, byte[] other) {
        split(own, left ? leftRegions : rightRegions, start);
        split(other, left ? rightRegions : leftRegions, start);
    }

    private static void split(byte[] image, HashMap<String, Region> regions, int start) {
        regions.clear();
        if (image == null) {
            return;
        }
        for (int offset = 0; offset < image.length; offset += 0x1000) {
            Region region = new Region(start + offset,
                    java.util.Arrays.copyOfRange(image, offset, Math.min(image.length, offset + 0x1000)));
            regions.put(com.lorvevel.util.HexUtils.bytesToHex(region.startAddress), region);
        }
    }

    public FotaStage2(FotaContext context) {
        this.context = context;
    }

    public abstract void prepareCommands();

    /**
     * One matching reply; returns whether it completed one of the stage's commands.
     */
    public abstract boolean handleResponse(int commandID, byte[] parameters, byte status, int length);

    public void link(StageKey key, FotaStage2 stage) {
        List<FotaStage2> list = linked.get(key);
        if (list == null) {
            list = new LinkedList<>();
            linked.put(key, list);
        }
        list.add(stage);
    }

    /** The stages this one made unnecessary, or none. */
    public List<FotaStage2> getSkipped() {
        List<FotaStage2> list = skipKey == null ? null : linked.get(skipKey);
        return list == null ? new LinkedList<FotaStage2>() : list;
    }

    @Override
    public void start() {
        stopped = false;
        failed = false;
        commandQueue.clear();
        commandMap.clear();
        prepareCommands();
        for (int i = commandQueue.size(); i > 0; i--) {
            context.getLink().handleScheduleTimeout(this);
        }
    }

    @Override
    public void stop() {
        stopped = true;
        commandQueue.clear();
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isFailed() {
        return failed;
    }

    public FotaStatus2 getFailReason() {
        return failReason;
    }

    public boolean matches(int id, byte type, byte[] packet) {
        if (!isRelay) {
            return id == expectedCommandId && (type == 0x5B || type == 0x5D);
        }
        if (id != 0x0D01 || type != expectedType || packet.length < 14) {
            return false;
        }
        byte[] inner = PacketParser.getPayload(packet);
        return PacketParser.getDataLength(inner) == relayCommandId && PacketParser.getCommandByte(inner) == relayType;
    }

    /** Hands a matching reply (unwrapped when relayed) to handleResponse. */
    public boolean onPacket(int id, byte[] packet) {
        byte[] frame = isRelay ? PacketParser.getPayload(packet) : packet;
        return handleResponse(PacketParser.getDataLength(frame), frame, PacketParser.getStatus(frame), frame.length);
    }

    @Override
    public boolean isAllResponded() {
        for (FotaCommand cmd : commandMap.values()) {
            if (!cmd.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public int getDoneCount() {
        int done = 0;
        for (FotaCommand cmd : commandMap.values()) {
            if (cmd.isCompleted()) {
                done++;
            }
        }
        return done;
    }

    public int getTotalCount() {
        return commandMap.size();
    }

    /** After a commit the device reboots: true once the link went down. */
    public boolean waitForDisconnect() {
        return !context.getLink().isBusOpened();
    }

    @Override
    public byte[] getData() {
        FotaCommand cmd = commandQueue.poll();
        return cmd == null || stopped ? null : cmd.toBytes();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelFOTA";
    }

    @Override
    public TxPriority getPriority() {
        return TxPriority.High;
    }
}
