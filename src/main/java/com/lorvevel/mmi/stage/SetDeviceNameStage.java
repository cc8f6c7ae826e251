/*
 * Writes the device name: the constructor checks its UTF-8 length, sendRequest prefixes it and
 * hands it to sendPacket, and onResponse reports the status byte to listeners as agent or partner
 * and settles the pending packet.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;

import java.nio.charset.StandardCharsets;

public class SetDeviceNameStage extends BaseStage {
    protected String deviceName;
    private byte[] deviceNameBytes;

    public SetDeviceNameStage(MmiStageManager stageManager, String deviceName) throws Exception {
        super(stageManager);
        this.deviceName = deviceName;

        // The limit is 30 UTF-8 bytes, not characters: ten three-byte characters fit, eleven do
        // not.
        deviceNameBytes = deviceName.getBytes(StandardCharsets.UTF_8);
        if(deviceNameBytes == null || deviceNameBytes.length>30){
            throw new Exception("invalid device name");
        }

        commandId = 0x0A01;
        respCommandId = 0x005B;
    }

    @Override
    public void sendRequest() {
        // No terminator is added, so the payload is the name length plus 2, at most 32 bytes.
        byte[] packet = new byte[deviceNameBytes.length + 2];
        packet[0] = 0x03;
        packet[1] = (byte) 0xF2;

        System.arraycopy(deviceNameBytes, 0, packet, 2, deviceNameBytes.length);

        sendPacket(packet);
    }

    /**
     * The relay subclass overrides this to wrap the payload instead of sending it directly.
     */
    protected void sendPacket(byte[] packet){
        Packet p = new Packet((byte) 0x5A, commandId, packet);
        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }

    @Override
    public void onResponse(int packetId, byte[] data, byte dir, int length) {
        logger.d(name, (relay? "Relay":"") + " resp status: " + dir);
        listenerMgr.notifyDeviceNameSet(relay? Role.PARTNER.getId() : Role.AGENT.getId(), dir);
        Packet pending = pendingPackets.get(name);
        if (dir == 0) {
            pending.setSendState(SendState.Success);
        } else {
            pending.setSendState(SendState.NotSend);
        }
    }
}
