package com.lorvevel.fota.manager.action;

/**
 * What the AB1568 engine does next for a pair of earbuds, chosen from their FOTA states.
 */
public enum DualAction {
    StartFota, TwsCommit, RoleSwitch, UNKNOWN
}
