package com.lorvevel.fota.protocol;

/**
 * Each comment gives the entry's ordinal in hex, so keep this order.
 */
public enum FotaStep {
    RoleSwitch,    //0x00
    StartFota, //0x01
    StartNvKeyUpdate,      //0x02
    TwsCommit,                  //0x03
    FotaComplete,            //0x04
    UNKNOWN
}
