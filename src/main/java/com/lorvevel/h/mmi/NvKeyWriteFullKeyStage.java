/*
 * Writes a whole NV key, given its id and data, by wrapping them in a DataPacket sent with
 * commandId 2561, and expects an ack. send queues the packet and starts the timer at 5000. Any
 * response, success or not, restarts the timer at 1000 after setting the send state.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.packet.command.DataPacket;
import com.lorvevel.listener.MmiManager;

public class NvKeyWriteFullKeyStage extends BaseCommand {
    private int keyId;
    private byte[] keyData;

    public NvKeyWriteFullKeyStage( MmiManager manager,int keyId, byte[] keyData,int timeout) {
        super( manager);
        configure(keyId, keyData);
        // The timeout argument is stored in retries.
        this.retries =timeout;
    }


    public NvKeyWriteFullKeyStage( MmiManager manager,int keyId, byte[] keyData) {
        super( manager);
        configure(keyId, keyData);
    }

    void configure(int keyId, byte[] keyData) {
        this.commandId =2561;
        this.packetType = (byte) 0x5B; // 91

        this.keyId = keyId;
        this.keyData = keyData;
        expectsAck = true;
    }

    @Override
    public void send() {
        // DataPacket builds the packet from the id and data itself, so no payload is assembled
        // here.
        DataPacket p = new DataPacket(this.keyId, this.keyData);

        sendPacket(p);

        timer.start(5000);
    }

    @Override
    protected void sendPacket(Packet p) {
        this.queue.offer(p);
        sentPackets.put(name, p);
    }

    @Override
    public void onResponse(int cmdId, byte[] data, byte payloadLen,int payloadOff) {
        logger.d(name,"RACE_NVKEY_WRITEFULLKEY resp status: " + payloadLen);

        Packet sp = sentPackets.get(name);

        if (payloadLen == (byte) 0x00) {

            sp.setSendState(SendState.Success);

        } else {
            sp.setSendState(SendState.NotSend);
        }
        // The timer is restarted whatever payloadLen was.
        this.timer.start(1000);
    }
}
