/*
 * Sends one commit request with a one-byte zero payload, stored under the stage tag. When the
 * response status is zero, it marks that request Success and reports FotaComplete to the session;
 * otherwise it marks it NotSend.
 */
package com.lorvevel.command.transaction;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaPhase;

public class CommitStage extends BaseCommand {
	public CommitStage(Session session) {
		super(session);

        tag = "19_Commit";
        commandId = 0x1C02;
        responseCode = 0x5B;

        command = FotaCommand.Commit;
	}

	@Override
	public void buildRequest(){
		Packet request = new Packet((byte) 0x5C, commandId, new byte[] { 0x00 });
	    outbox.offer(request);
        sentPackets.put(tag, request);
	}

    @Override
	public void handleResponse(int commandId, byte[] data, byte status, int paramLen) {	
        log.d(tag, "resp status: " + status);

        // The request is looked up by the tag stored in buildRequest, so that call must come
        // first.
        Packet response = sentPackets.get(tag);
    	if (status == 0) {
            response.setSendState(SendState.Success);
        	session.reportPhase(FotaPhase.FotaComplete);
        } else
            response.setSendState(SendState.NotSend);
	}
}
