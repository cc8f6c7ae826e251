/*
 * Reads a six-byte address value from the device. sendRequest queues a request carrying the
 * two-byte key 0xE18C and records it in pendingPackets under tag. onResponse passes the six bytes
 * to listeners only when the length field equals 6.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageGetBtAddress extends BaseStage {
    protected int keyId = 0xE18C;
    protected Role role = Role.AGENT;

    public MmiStageGetBtAddress(MmiStageManager mgr) {
        super(mgr);
    }

    @Override
    public void sendRequest() {
        byte[] param = HexUtils.shortToBytes((short) keyId);
        Packet request = buildPacket(param);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        // Bytes 7 and 6 of the response are combined into the payload length. The address bytes
        // start at offset 8.
        short len = HexUtils.bytePairToShort(data[7], data[6]);
        logger.d(tag, "resp length: " + len);
        Packet pkt = pendingPackets.get(tag);
        // Only a length of exactly 6 counts as success. Any other length marks the packet NotSend
        // and leaves isCompleted unchanged.
        if (len == 6) {
            byte[] addr = new byte[6];
            System.arraycopy(data, 8, addr, 0, 6);
            isCompleted = true;
            retryCount = 0;
            pkt.setSendState(SendState.Success);
            listenerMgr.notifyBtAddress(addr);
        }else{
            pkt.setSendState(SendState.NotSend);
        }
    }
}
