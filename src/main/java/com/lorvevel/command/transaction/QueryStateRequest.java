/*
 * Sends a state query with no parameters. On a zero status it passes the two state bytes from the
 * reply to the session, then marks the packet successful.
 */
package com.lorvevel.command.transaction;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

public class QueryStateRequest extends BaseCommand {

    public QueryStateRequest(Session session) {
        super(session);
        tag = "10_QueryState";
        commandId = 0x1C04;
        responseCode = 0x5B;
        command = FotaCommand.QueryState;
    }

    @Override
    public void buildRequest() {
        // The query has no parameters, so null is passed as the payload.
        Packet packet = new Packet((byte) 0x5A,commandId,null);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag,"resp status: " + status);
        Packet packet = sentPackets.get(tag);
        if(status == 0x00) {
            // The state is at param indexes 7 and 8 and is kept in that order, so a success reply
            // needs at least nine bytes.
            byte[] stateArr = {param[7],param[8]};
            session.onQueryStateResult(stateArr);
            packet.setSendState(SendState.Success);
        } else {
            // A failed status reports no state to the session.
            packet.setSendState(SendState.NotSend);
        }

    }

}
