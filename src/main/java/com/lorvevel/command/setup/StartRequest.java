/*
 * Starts an update: the request packs a forced flag and the session's power mode, and switches the
 * packet class into legacy format. The reply handler first checks the firmware image sizes,
 * rounded up to whole 4096-byte blocks, against limits taken from the session's partition sizes.
 * An oversize image fails the command with a size result. Otherwise a zero status completes the
 * command. An oversize image or a nonzero status turns legacy format back off.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.packet.Packet;
import com.lorvevel.power.PowerMode;
import com.lorvevel.packet.SendState;
import java.io.InputStream;

public class StartRequest extends BaseCommand {

    private boolean forced = false;

    public StartRequest(Session session,boolean forced) {
        super(session);
        tag = "00_Start";
        commandId = 0x1C08;
        this.forced = forced;
        responseCode = 0x5D;
        command = FotaCommand.Start;
    }


    @Override
    public void buildRequest() {

        // Same flag layout as in CancelRequest: 0x01, or 0x03 when forced.
        int forcedVal = 0x01;
        if (forced) {
            forcedVal |= 0x02;
        }
        int powerMode = session.isBackgroundMode() ? PowerMode.Background.getValue() : PowerMode.Active.getValue();
        byte[] payload = {
                (byte) forcedVal,
                (byte) powerMode
        };

        Packet packet = new Packet((byte) 0x5A,0x1C08,payload);
        // Legacy format is switched on before the packet is queued. Within these commands, only a
        // failed or oversize Start reply or a successful cancel turns it off again.
        Packet.setLegacyFormat(true);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }

    @Override
    public void handleResponse(int commandId, byte[] param, byte status, int paramLen) {
        log.d(tag,"resp status: " + status);
        Packet packet = sentPackets.get(tag);

        InputStream fota_left = session.getBinStream();
        InputStream fota_left_temp = session.getFirstBinStream();
        InputStream fota_right_temp = session.getSecondBinStream();

        int rightBinSize;
        int leftBinSize;
        int leftTempBinSize;
        int rightTempBinSize;

        int maxRightBinSize;
        int maxLeftBinSize;

        // Each limit is a partition size less one 4096-byte block. Which partition belongs to
        // which side depends on whether the first image is the right one.
        if (session.isFirstBinRight()) {
            maxRightBinSize = session.getFirstPartitionSize() - 4096;
            maxLeftBinSize = session.getSecondPartitionSize() - 4096;
        } else {
            maxLeftBinSize = session.getFirstPartitionSize() - 4096;
            maxRightBinSize = session.getSecondPartitionSize() - 4096;
        }

        try{
            // With a single stream, both sizes come from it. Otherwise the two streams are matched
            // to sides the same way as the partitions.
            if ( fota_left != null)
            {
                rightBinSize = fota_left.available();
                leftBinSize = fota_left.available();
            }
            else
            {
                if (session.isFirstBinRight()) {
                    rightBinSize = fota_left_temp.available();
                    leftBinSize = fota_right_temp.available();
                } else {
                    leftBinSize = fota_left_temp.available();
                    rightBinSize = fota_right_temp.available();
                }
            }
            // Round sizes up to whole 4096-byte blocks
            rightTempBinSize = rightBinSize;
            leftTempBinSize = leftBinSize;
            // For example, 5000 bytes rounds up to (1 + 1) * 4096 = 8192, while exactly 8192 stays
            // unchanged.
            if (rightBinSize % 4096 != 0) {
                rightTempBinSize = (rightBinSize / 4096 + 1) * 4096;
            }

            if (leftBinSize % 4096 != 0) {
                leftTempBinSize = (leftBinSize / 4096 + 1) * 4096;
            }


            // A limit of zero or less, as when a partition size is 4096 or below, turns the check
            // off for that side.
            if (maxRightBinSize > 0 && rightTempBinSize > maxRightBinSize) {
                log.e(tag, "Right Bin File Size is too large");

                failed = true;
                result = FotaResult.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                Packet.setLegacyFormat(false);
                return;
            }
            if (maxLeftBinSize > 0 && leftTempBinSize > maxLeftBinSize) {
                log.e(tag, "Left Bin File Size is too large");

                failed = true;
                result = FotaResult.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                Packet.setLegacyFormat(false);
                return;
            }
        }catch (Exception e)
        {
            // On an exception the remaining size checks are skipped, and the reply status alone
            // decides the outcome.
            log.e(e);
        }


        if(status == 0x00) {
            packet.setSendState(SendState.Success);
            this.completed = true;

        } else {
            failed = true;
            Packet.setLegacyFormat(false);

        }
    }


}
