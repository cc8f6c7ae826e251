/*
 * Asks the device with the given role id for its version. It copies the version bytes out of a
 * successful reply and hands them to the session as the agent or the partner version, according to
 * the role byte in the reply. Retries are turned off for this command.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;

public class GetAgentClientVersionRequest extends BaseCommand {

    /**
     * The agent default is always replaced by the constructor argument.
     */
    private byte targetId = Role.AGENT.getId();

    public GetAgentClientVersionRequest(Session session,byte targetId) {
        super(session);
        tag = "00_GetAgentClientVersion";
        retryable = false;
        commandId = 0x1C07;
        this.targetId = targetId;
        responseCode = 0x5D;
        command = FotaCommand.GetAgentClientVersion;
    }

    @Override
    public void buildRequest() {
        byte[] payload = {targetId};
        Packet packet = new Packet((byte) 0x5A,commandId,payload);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag,"resp status: " + status);
        Packet packet = sentPackets.get(tag);
        if(status != 0x00) {
            packet.setSendState(SendState.NotSend);
            return;
        } else {
            packet.setSendState(SendState.Success);
        }

        // Nine bytes are needed: the role is at index 7, the version length at index 8, and the
        // version bytes start at index 9.
        if(param == null || param.length < 9) {
            return;
        }
        byte currentRole = param[7];
        byte versionLen = param[8];
        if(versionLen == 0x00) {
            return;
        }
        // Masking treats the length as unsigned, so a byte of 0xC8 gives 200 rather than -56. The
        // check below then rejects it when fewer than 200 bytes follow index 8.
        int length = versionLen & 0xFF;
        if(length > param.length - 9) {
            log.e(tag, "version length exceeds response size");
            return;
        }
        byte[] version = new byte[length];
        System.arraycopy(param,9,version,0,version.length);
        // A role other than agent or partner is dropped without a session.
        if(currentRole == Role.AGENT.getId()) {
            session.onAgentVersion(version);
        } else if(currentRole == Role.PARTNER.getId()) {
            session.onPartnerVersion(version);
        }
    }

}
