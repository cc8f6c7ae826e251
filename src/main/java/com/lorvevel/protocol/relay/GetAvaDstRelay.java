/*
 * Looks for the partner among the destinations listed in the reply: handleResponse splits the
 * reply into addresses, passes the partner's to manager.setCallback, and sets result, resultCode
 * and the send state of the packet prepare stored, so prepare must run first.
 */
package com.lorvevel.protocol.relay;

import com.lorvevel.frame.Address;
import com.lorvevel.frame.InfoPacket;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.d.model.FotaResult;

import java.util.ArrayList;
import java.util.List;

/**
 * prepare queues an InfoPacket under the tag, and handleResponse reads the same packet back to set
 * its send state.
 */
public class GetAvaDstRelay extends BaseCommand {

    public GetAvaDstRelay(FotaManager fotaManager) {
        super(fotaManager);
        tag = "00_GetAvaDst";
        packetId = 0x0D00;
        timeoutMs = 3000;
    }

    @Override
    public void prepare() {
        InfoPacket p = new InfoPacket();
        queue.offer(p);
        packets.put(tag, p);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        // Addresses start at offset 6 as low/high byte pairs, and the loop runs only while a full
        // pair remains. For example, data of length 10 yields pairs at 6 and 8, and a trailing odd
        // byte is ignored.
        int index = 6;
        List<Address> list = new ArrayList<>();
        while(index < data.length - 1) {
            Address a = new Address();
            a.low = data[index];
            a.high = data[index + 1];
            list.add(a);
            index += 2;
        }
        // destination type 5 is the partner
        Address partner = null;
        for (Address a: list) {
            if (a.low == 0x0005) {
                partner = a;
                break;
            }
        }
        Packet p = packets.get(tag);
        // With no partner, result becomes PARTNER_NOT_FOUND and resultCode -1; otherwise
        // resultCode is 0. Either way the returned value is the state just set on the packet.
        if (partner == null) {
            result = FotaResult.PARTNER_NOT_FOUND;
            resultCode = -1;
            p.setSendState(SendState.Error);
        }
        else {
            manager.setCallback(partner);
            p.setSendState(SendState.Success);
            resultCode = 0;
        }
        return p.getSendState();
    }


}
