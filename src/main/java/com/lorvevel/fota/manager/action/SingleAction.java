package com.lorvevel.fota.manager.action;

/**
 * What the AB1568 engine does next for a single device, chosen from its FOTA state.
 */
public enum SingleAction {
    StartFota, Commit, UNKNOWN
}
