/*
 * Requests that an NV key be reclaimed by its id, using command 2563 with the id's two bytes as
 * payload, and expects an ack. send builds the packet and hands it to sendPacket, which the relay
 * subclass overrides to wrap it.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

public class NvKeyReclaimStage extends BaseCommand {

    private short nvKeyId;

    public NvKeyReclaimStage( MmiManager manager,short nvKeyId) {
        super( manager);
        configure(nvKeyId);
    }

    void configure(short nvKeyId) {
        this.commandId =2563;

        this.packetType = (byte) 0x5B; // 91

        this.nvKeyId = nvKeyId;
        expectsAck = true;
    }

    @Override
    public void send() {
        byte[] payload = HexUtils.shortToBytes(this.nvKeyId);
        // 2563 is written literally rather than taken from commandId, so the relay subclass still
        // sends 2563 inside its wrapper after its commandId becomes 3329.
        Packet sp = new Packet((byte) 0x5A, 2563);
        sp.setPayload(payload);
        sendPacket(sp);
    }

    @Override
    protected void sendPacket(Packet p) {
        this.queue.offer(p);
        sentPackets.put(name, p);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        // Only payloadLen decides the outcome; cmdId and the data bytes are not examined.
        logger.d(name,"RACE_NVKEY_RECLAIM resp status: " + payloadLen);
        Packet sp = sentPackets.get(name);

        if(payloadLen!=(byte) 0x00){
            sp.setSendState(SendState.Success);
            resultCode =0;
        }else {
            sp.setSendState(SendState.NotSend);
        }

    }
}
