/*
 * Asks for an integrity check of the storage chosen in the session and logs the storage type from
 * a successful reply. Nothing is passed back to the session, and the command's completed flag is
 * not set here.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Sends the one-byte storage selection from the session. A success response has the storage type
 * at param[7].
 */
public class CheckIntegrityRequest extends BaseCommand {

    public CheckIntegrityRequest(Session session) {
        super(session);
        tag = "00_CheckIntegrity";
        commandId = 0x1C01;
        responseCode = 0x5B;
        command = FotaCommand.CheckIntegrity;
    }

    @Override
    public void buildRequest() {
        // The selection is read when the request is built, so a later change in the session only
        // affects the next build.
        byte storageSelection = session.getStorageSelection();
        byte[] payload = {
                storageSelection
        };

        Packet packet = new Packet((byte) 0x5A,commandId,payload);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag,"resp status: " + status);

        Packet packet = sentPackets.get(tag);
        if(status == 0x00) {
            packet.setSendState(SendState.Success);
            // The storage byte is read without a length check, so a success reply must carry at
            // least eight parameter bytes.
            byte payload = param[7];
            log.d(tag, "storageType:" + payload);

        } else {
            packet.setSendState(SendState.NotSend);
            return;
        }
    }

}
