/*
 * Builds a type-90 request for command 0x09FD whose payload is a zero byte followed by the command
 * address bytes from dataMgr; no reply handling is defined here.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeqStageHostAudioSaveStatus extends BaseCommand {

    public PeqStageHostAudioSaveStatus(PeqManager mgr) {
        super(mgr);
        this.name = "PeqStageHostAudioSaveStatus";
        this.commandId = 0x09FD;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0);
        // ByteArrayOutputStream does not fail here; the catch only satisfies the checked
        // IOException of write(byte[]).
        try {
            baos.write(dataMgr.getCmdAddress());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] payload = baos.toByteArray();
        return new Packet((byte) 90, this.commandId, payload);
    }

}
