/*
 * Queues a start-transaction request with no parameters under its tag; reply handling is left to
 * the base class.
 */
package com.lorvevel.command.transaction;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;

public class StartTransactionRequest extends BaseCommand {

    public StartTransactionRequest(Session session) {
        super(session);
        tag = "11_StartTranscation";
        commandId = 0x1C0A;
        responseCode = 0x5B;
        command = FotaCommand.StartTranscation;
    }

    @Override
    public void buildRequest() {
        // The payload is left null because this request sends no parameters.
        byte[] payload = null;
        Packet packet = new Packet((byte) 0x5A,commandId,payload);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

}
