/*
 * Writes a device name with command 2561. The constructor encodes the name as UTF-8 and rejects
 * more than 30 bytes, and send adds the prefix 0x03 0xF2 before handing the payload to sendPacket.
 * The relay subclass overrides only sendPacket. onResponse reports the result under PARTNER or
 * AGENT according to the relay flag.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;

import java.nio.charset.StandardCharsets;

public class DeviceNameStage extends BaseCommand {

    private byte[] nameBytes;
    protected String deviceName;

    public DeviceNameStage(MmiManager manager,String deviceName) throws Exception {
        super(manager);
        this.deviceName = deviceName;

        this.nameBytes =deviceName.getBytes(StandardCharsets.UTF_8);
        // getBytes never returns null, so only the length decides: a 31-byte name, or 11
        // three-byte UTF-8 characters (33 bytes), throws.
        if (this.nameBytes == null || this.nameBytes.length > 30) {
            throw new Exception("invalid device name");
        }

        this.commandId =2561;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {
        byte[] name = this.nameBytes;
        // At most 32 bytes: the 2-byte prefix plus up to 30 name bytes.
        byte[] payload = new byte[name.length + 2];
        payload[0] = 0x03;
        payload[1] = (byte) 0xF2;
        System.arraycopy(name, 0, payload, 2, name.length);

        sendPacket(payload);

    }

    protected void sendPacket(byte[] payload) {
        Packet p = new Packet((byte) 0x5A, commandId, payload);

        this.queue.offer(p);
        sentPackets.put(name, p);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name,(relay?"Relay":"")+" resp status: " + payloadLen);

        // The manager hears the raw payloadLen as the result before the packet state changes, and
        // cmdId is not checked here.
        this.manager.onDeviceNameSet((relay?Role.PARTNER:Role.AGENT).getId(),payloadLen);

        Packet sp = sentPackets.get(name);
        if(payloadLen==(byte) 0x00){
            sp.setSendState(SendState.Success);
        }else {
            sp.setSendState(SendState.NotSend);
        }

    }
}
