/*
 * Requests information for module 5 on command 0x0901 and, from a matching reply, reports byte 9
 * together with a battery-capacity value through resultSink.notifyParameter.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class ModuleInfoStage extends AncStage {


    final short moduleId;

    public ModuleInfoStage(AncMgr controller) {
        super(controller);
        moduleId = 0x0005;
        commandCode = 0x0901;
        responseType = 0x5b;
    }


    @Override
    public void buildPacket() {
        // The payload is whatever two bytes HexUtils.shortToBytes makes of moduleId.
        byte[] payload = HexUtils.shortToBytes(moduleId);
        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int command, byte[] message, byte result, int status) {
        logger.d(stageName, "resp packet: " + HexUtils.bytesToHex(message));
        //check response command
        if (command != commandCode) {
            return;
        }

        //check module
        if (message.length < 10 || message[8] != 0) {
            return;
        }

        // Bytes 6 and 7 form the module id, with byte 7 passed first; only id 5 goes on.
        short mi = HexUtils.bytePairToShort(message[7], message[6]);
        logger.d(stageName, "module id = " + mi);

        //check entry result
        if (mi != 0x05) {
            return;
        }

        Packet packet = packetMap.get(stageName);

        if (result == 0) {
            packet.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
        } else {
            packet.setSendState(SendState.NotSend);
        }

        byte en = message[9];
        //check packet len
        if (message.length == 12) {
            short battCapacity = HexUtils.bytePairToShort(message[11], message[10]);
            resultSink.notifyParameter(en, battCapacity);
        } else {
            resultSink.notifyParameter(en, (short) 100);
        }

    }



}
