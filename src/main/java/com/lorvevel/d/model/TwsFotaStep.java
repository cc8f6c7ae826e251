/*
 * The same stages as FotaStep with TwsCommit in place of Commit; FotaOptions.step holds one of
 * these.
 */
package com.lorvevel.d.model;

public enum TwsFotaStep {
    StartFota, RestoreNewFileSystem, UpdateNvr, TwsCommit, Reset, Cancel, FotaComplete, UNKNOWN
}
