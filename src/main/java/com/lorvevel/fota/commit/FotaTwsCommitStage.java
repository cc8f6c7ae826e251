/*
 * Runs one commit step: it queues a single ReadCommand, stores that command's id as the expected
 * response id, and accepts the first zero-status reply as success. Any other status marks the
 * stage failed with COMMIT_FAIL. Disconnect handling can block on the context before the inherited
 * check gives the result.
 */
package com.lorvevel.fota.commit;

import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.protocol.command.fota.control.ReadCommand;

public class FotaTwsCommitStage extends FotaStage2 {

    public FotaTwsCommitStage(FotaContext context) {
        super(context);
        // Sets the inherited retry limit and per-attempt timeout; the superclass decides how these
        // two values are applied.
        retryLimit = 90;
        timeoutMillis = 15000;
    }

    @Override
    public void prepareCommands() {
        FotaCommand cmd = new ReadCommand();
        expectedCommandId = cmd.getCommandId();
        commandQueue.offer(cmd);
        commandMap.put("TwsCommit", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        logger.d("TwsCommit", "resp status: " + status);
        if (status == 0) {
            FotaCommand cmd = commandMap.get("TwsCommit");
            // A repeated zero-status reply for a command already marked completed returns false,
            // so only the first success counts as handled.
            if (cmd.isCompleted()) {
                return false;
            }
            cmd.markCompleted();
            return true;
        } else {
            // A nonzero status is final here: the stage is flagged failed with COMMIT_FAIL and no
            // retry is started by this method.
            failed = true;
            failReason = FotaStatus2.COMMIT_FAIL;
            return false;
        }
    }

    @Override
    public boolean waitForDisconnect() {
        if (disconnectExpected) {
            logger.d("TwsCommit", "wait for disconnected event with timeout 15 sec");
            // The context wait happens only when a disconnect is expected, and it always runs
            // before the superclass check.
            context.waitDisconnected();
        }

        boolean isDisconnected = super.waitForDisconnect();

        return isDisconnected;
    }

}
