/*
 * Runs the same integrity check as AgentWriteStage, fixed to the partner role so the command is
 * relayed.
 */
package com.lorvevel.fota.manager.stage.agent;

import com.lorvevel.fota3.FotaContext;
import com.lorvevel.role.Role;

/**
 * The partner's integrity check, relayed.
 */
public class AgentCheckStage extends AgentWriteStage {

    public AgentCheckStage(FotaContext context) {
        super(context, Role.PARTNER.getId());
    }
}
