/*
 * Builds a three-byte cancel request. On a zero status in the reply, it marks the sent packet
 * successful, turns the packet class's legacy-format switch off and reports a user cancellation to
 * the session. A nonzero status only marks the packet unsent and reports nothing.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

public class CancelRequest extends BaseCommand {

    private boolean forced = false;
    private byte mode;

    public CancelRequest(Session session, boolean forced, byte mode) {
        super(session);
        tag = "00_Cancel";
        commandId = 0x1C03;
        responseCode = 0x5B;
        this.forced = forced;
        this.mode = mode;
        command = FotaCommand.Cancel;
        timeoutMs = 3000;
    }

    @Override
    public void buildRequest() {
        // Bit 0 is always set and bit 1 is added when forced, so the second payload byte is 0x01
        // unforced or 0x03 forced.
        int forcedVal = 0x01;
        if (forced) {
            forcedVal |= 0x02;
        }
        byte[] payload = {
                0x07,
                (byte) forcedVal,
                mode
        };

        Packet packet = new Packet((byte) 0x5A,0x1C03,payload);
        outbox.offer(packet);
        // The packet is stored under this command's tag so handleResponse can find it again and
        // set its send state.
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag,"resp status: " + status);
        Packet packet = sentPackets.get(tag);
        if(status == 0x00) {
            packet.setSendState(SendState.Success);
            Packet.setLegacyFormat(false);
        } else {
            packet.setSendState(SendState.NotSend);
            return;
        }

        session.onCommandResult(FotaCommand.None, FotaResult.USER_CANCELLED);

    }


}
