/*
 * Stages of an update run, and TwsFotaOptions.step holds one of these.
 */
package com.lorvevel.d.model;

public enum FotaStep {
    StartFota, RestoreNewFileSystem, UpdateNvr, Commit, Reset, Cancel, FotaComplete, UNKNOWN
}
