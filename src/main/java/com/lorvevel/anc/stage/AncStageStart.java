package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;

/**
 * Writes the user-trigger ANC coefficients (race 0x0E14) to the agent: with update set, the
 * threshold and coefficients held in the PacketData (rate and payload), otherwise a restore of the
 * default coefficients.
 */
public class AncStageStart extends AncStage {
    protected final int filter;
    protected final boolean update;
    protected final PacketData data;

    public AncStageStart(AncMgr controller, int filter, boolean update, PacketData data) {
        super(controller);
        commandCode = 0x0e14;
        responseType = 0x5b;
        this.filter = filter;
        this.update = update;
        this.data = data;
    }

    public AncStageStart(AncMgr controller, int filter, boolean update) {
        this(controller, filter, update, null);
    }

    protected int threshold() {
        return data.getRate();
    }

    protected byte[] coefficients() {
        return data.getPayload();
    }

    protected byte[] buildPayload() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(filter);
        buf.write(0x02);
        if (update && data != null) {
            byte[] coef = coefficients();
            // sub-command 0x11, then a 0x12 record of 0xC0 bytes: threshold and 188 coefficient bytes
            buf.write(new byte[]{0x11, 0x02, 0x00, 0x00, 0x00, 0x12, (byte) 0xC0, 0x00}, 0, 8);
            buf.write(HexUtils.intToBytes(threshold()), 0, 4);
            byte[] fixed = new byte[188];
            if (coef != null) {
                System.arraycopy(coef, 0, fixed, 0, Math.min(coef.length, fixed.length));
            }
            buf.write(fixed, 0, fixed.length);
        } else {
            // sub-command 0x13: restore the coefficients the device shipped with
            buf.write(new byte[]{0x13, 0x00, 0x00, 0x00, 0x00, 0x12, 0x00, 0x00}, 0, 8);
        }
        return buf.toByteArray();
    }

    @Override
    public void buildPacket() {
        Packet packet = new Packet((byte) 0x5a, commandCode, buildPayload());
        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }

    @Override
    public void onResponse(int cmd, byte[] message, byte result, int status) {
        if (cmd != commandCode) {
            return;
        }
        logger.d(stageName, "resp status: " + result);
        Packet packet = packetMap.get(stageName);
        if (result == 0) {
            packet.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
        } else {
            packet.setSendState(SendState.NotSend);
        }
    }
}
