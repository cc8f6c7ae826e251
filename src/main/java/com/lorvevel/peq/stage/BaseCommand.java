package com.lorvevel.peq.stage;

import com.lorvevel.frame.Address;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqListenerMgr;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqDataMgr;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;

/**
 * One PEQ step run by PeqManager: release() sends the request that buildRequest makes (wrapped
 * for the partner when relay is set), onPacket takes the matching reply and hands it to
 * handleResponse, which sets finished once the step got what it needed. A reply that leaves the
 * step unfinished sends the request again, up to three times, unless its status says the device
 * refused it.
 */
public abstract class BaseCommand implements PeqStageTransport, TxScheduler.TxData {
    protected LorvevelLogger logger = LorvevelLogger.getInstance();
    protected PeqListenerMgr listener = PeqListenerMgr.getInstance();
    protected PeqDataMgr dataMgr = PeqDataMgr.getInstance();
    protected PeqManager mgr;

    protected String name;
    protected int commandId;
    protected int type = 91;
    protected boolean relay = false;
    protected boolean finished = false;

    private static final int MAX_RESENDS = 3;
    private boolean failed = false;
    private int resends = 0;
    private volatile boolean waitingResponse = false;
    private Packet request;

    public BaseCommand(PeqManager mgr) {
        this.mgr = mgr;
        this.name = getClass().getSimpleName();
    }

    protected abstract Packet buildRequest();

    /**
     * Default for write-type steps: a zero status finishes the step.
     */
    protected void handleResponse(int commandID, byte[] packet, byte status, int length) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packet));
        if (status == 0) {
            finished = true;
        }
    }

    /**
     * NV read request: the key, then the largest length the reply may carry.
     */
    protected Packet buildPacket(byte[] nvKey) {
        byte[] len = HexUtils.shortToBytes((short) 1000);
        return new Packet((byte) 90, commandId, new byte[]{nvKey[0], nvKey[1], len[0], len[1]});
    }

    /**
     * NV write request: the key, then the data.
     */
    protected Packet buildPacket(byte[] nvKey, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(nvKey, 0, 2);
        if (data != null) {
            out.write(data, 0, data.length);
        }
        return new Packet((byte) 90, commandId, out.toByteArray());
    }

    private Packet wrapForPartner(Packet packet) {
        Address peer = dataMgr.getPeer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (peer != null) {
            out.write(peer.low);
            out.write(peer.high);
        } else {
            out.write(0x05);
            out.write(0x00);
        }
        byte[] frame = packet.encodeDefault();
        out.write(frame, 0, frame.length);
        return new Packet((byte) 90, 0x0D01, out.toByteArray());
    }

    /**
     * Starts the step: the request goes to the link's scheduler under the PEQ lock key.
     */
    @Override
    public void release() {
        finished = false;
        failed = false;
        request = buildRequest();
        if (relay) {
            request = wrapForPartner(request);
        }
        mgr.getHostConnection().handleScheduleTimeout(this);
    }

    @Override
    public void onPacket(int commandID, byte[] packet, int packetType) {
        byte[] frame = packet;
        if (relay) {
            if (commandID != 0x0D01 || packet.length < 14) {
                return;
            }
            frame = PacketParser.getPayload(packet);
            commandID = PacketParser.getDataLength(frame);
            packetType = PacketParser.getCommandByte(frame);
        }
        if (commandID != commandId || packetType != type) {
            return;
        }
        waitingResponse = false;
        byte status = PacketParser.getStatusForType(commandID, frame);
        handleResponse(commandID, frame, status, frame.length);
        if (!finished) {
            if ((status != 0 && commandId != 0x0A00) || ++resends > MAX_RESENDS) {
                failed = true;
            } else {
                release();
            }
        }
    }

    /** True once a reply was refused by the device. */
    @Override
    public boolean isDone() {
        return failed;
    }

    @Override
    public boolean isSuccess() {
        return finished;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getName() {
        return name;
    }

    /** True while the sent request waits for its reply. */
    @Override
    public boolean isRelay() {
        return waitingResponse;
    }

    @Override
    public byte[] getData() {
        if (request == null) {
            return null;
        }
        waitingResponse = true;
        mgr.startRspTimer();
        return request.encodeDefault();
    }

    @Override
    public String getLockerKey() {
        return "LorvevelPEQ";
    }

    @Override
    public TxPriority getPriority() {
        return TxPriority.High;
    }
}
