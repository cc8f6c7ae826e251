/*
 * Reads the model name at device address 0xF500 and stores it in the session when the reply's
 * length field exceeds 0x28. In that case it also marks the command completed and resets its retry
 * count. A shorter length leaves the packet marked unsent.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;
import java.util.Arrays;

public class GetModelNameRequest extends BaseCommand {

    private int modelNameAddress = 0xF500;

    public GetModelNameRequest(Session session) {
        super(session);
        tag = "00_GetModelName";
        command = FotaCommand.GetModelName;
    }

    @Override
    public void buildRequest() {
        // The 16-bit address is the whole payload, in the byte order HexUtils.shortToBytes
        // produces.
        byte[] payload = HexUtils.shortToBytes((short)modelNameAddress);
        Packet packet = createPacket(payload);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        // Param bytes 2 and 3 form the reply length, with byte 3 passed first to bytePairToShort.
        short dataLen =  HexUtils.bytePairToShort(param[3],param[2]);
        log.d(tag,"resp length: " + dataLen);

        Packet packet = sentPackets.get(tag);
        if(dataLen > 0x28) {
            byte[] validModelName = Arrays.copyOfRange(param,8,28);
            // Bytes 28 to 47, twenty in all, are turned into printable text to form the stored
            // name.
            String strModelName = HexUtils.bytesToPrintable(Arrays.copyOfRange(param,28,48));
            session.setModelName(strModelName);
            this.completed = true;
            this.retryCount = 0;
            packet.setSendState(SendState.Success);
        } else {
            packet.setSendState(SendState.NotSend);
            return;
        }

    }


}
