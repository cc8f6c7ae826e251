package com.lorvevel.fota.stage;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A stage of the AB155x FOTA engine: buildRequest fills outbox and sentPackets (keyed as the
 * replies name them), start sends the packets through the session's link, and each reply of type
 * responseCode to commandId goes to handleResponse. The stage is done once every sent packet is
 * acknowledged (or completed is set), and failed when a reply said so.
 */
public abstract class BaseCommand implements TxScheduler.TxData {
    /** Weights of the transfer steps (erase, program) against the steps after it in the progress. */
    public static int TRANSFER_WEIGHT = 4;
    public static int POST_WEIGHT = 1;

    protected LorvevelLogger log = LorvevelLogger.getInstance();
    protected final Session session;

    protected String tag = getClass().getSimpleName();
    protected int commandId;
    protected byte responseCode = 0x5B;
    protected FotaCommand command = FotaCommand.None;
    protected FotaResult result = FotaResult.ERROR_STATUS;
    protected boolean failed = false;
    protected boolean completed = false;
    protected boolean retryable = true;
    protected int retryCount = 0;
    protected int timeoutMs = 6000;
    protected TxPriority priority = TxPriority.High;

    protected Queue<Packet> outbox = new ConcurrentLinkedQueue<>();
    protected Map<String, Packet> sentPackets = new LinkedHashMap<>();

    public BaseCommand(Session session) {
        this.session = session;
    }

    public abstract void buildRequest();

    /** Default reply handling: a zero status acknowledges the stage's packet. */
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag, "resp status: " + status);
        Packet packet = sentPackets.get(tag);
        if (packet == null) {
            return;
        }
        if (status == 0) {
            packet.setSendState(SendState.Success);
        } else {
            packet.setSendState(SendState.NotSend);
            failed = true;
        }
    }

    /** An NV read of the given key: the key, then the longest reply wanted. */
    protected Packet createPacket(byte[] key) {
        commandId = 0x0A00;
        responseCode = 0x5B;
        byte[] len = HexUtils.shortToBytes((short) 1000);
        return new Packet((byte) 0x5A, commandId, new byte[]{key[0], key[1], len[0], len[1]});
    }

    public boolean allAcknowledged() {
        for (Packet packet : sentPackets.values()) {
            if (packet.getSendState() != SendState.Success) {
                return false;
            }
        }
        return true;
    }

    public boolean isDone() {
        return completed || allAcknowledged();
    }

    public boolean isFailed() {
        return failed;
    }

    public FotaCommand getCommand() {
        return command;
    }

    public FotaResult getResult() {
        return result;
    }

    public int getAckCount() {
        int done = 0;
        for (Packet packet : sentPackets.values()) {
            if (packet.getSendState() == SendState.Success) {
                done++;
            }
        }
        return done;
    }

    public int getTotalCount() {
        return sentPackets.size();
    }

    public void start() {
        outbox.clear();
        sentPackets.clear();
        completed = false;
        failed = false;
        buildRequest();
        for (int i = outbox.size(); i > 0; i--) {
            session.getConnection().handleScheduleTimeout(this);
        }
    }

    public boolean matches(int id, byte type) {
        return id == commandId && type == responseCode;
    }

    @Override
    public byte[] getData() {
        Packet packet = outbox.poll();
        if (packet == null) {
            return null;
        }
        // a command sent without a start code asks for no reply
        if (!packet.isStartCodeValid()) {
            packet.setSendState(SendState.Success);
        }
        return packet.encodeDefault();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelFOTA";
    }

    @Override
    public TxPriority getPriority() {
        return priority;
    }
}
