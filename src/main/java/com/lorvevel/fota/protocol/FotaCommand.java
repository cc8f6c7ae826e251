package com.lorvevel.fota.protocol;

/**
 * Each comment gives the ordinal in hex, from 0x00 to 0x1F; Unknown is 0x20 and has no listed
 * code.
 */
public enum FotaCommand {
    /**
     * None takes 0x00 so InquiryFota sits at 0x01.
     */
    None,                                   // 0x00
    InquiryFota,                            // 0x01
    QueryState,                             // 0x02
    StartTranscation,                       // 0x03
    CheckIntegrity,                         // 0x04
    Commit,                                 // 0x05
    ErasePartition,                         // 0x06
    WriteFlash,                             // 0x07
    GetEraseStatus,                         // 0x08
    ComparePartition,                       // 0x09
    WriteState,                             // 0x0A
    CheckAgentChannel,                      // 0x0B
    GetAgentClientVersion,                  // 0x0C
    GetAvaDst,                              // 0x0D
    TwsGetBatery,                           // 0x0E
    TwsQueryState,                          // 0x0F
    TwsStartTranscation,                    // 0x10
    TwsGetEraseStatus,                      // 0x11
    TwsComparePartition,                        // 0x12
    TwsErasePartition,                      // 0x13
    TwsWriteFlash,                          // 0x14
    RoleSwitch,                             // 0x15
    TwsCommit,                              // 0x16
    TwsQueryPartition,                      // 0x17
    TwsWriteState,                          // 0x18
    Start,                                  //0x19
    TwsActiveFotaPreparation,               //0x1A
    Cancel,                                 //0x1B
    GetModelName,                           //0x1C
    GetLeLinkStatus,                        //0x1D
    SetLeConnectionParam,                   //0x1E
    Ping,                                   //0x1F
    /**
     * Add new commands just before Unknown, because inserting elsewhere shifts every later
     * ordinal.
     */
    Unknown
}
