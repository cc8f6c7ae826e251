/*
 * Lists protocol commands whose ordinals equal the wire values noted beside them. None sits at 0
 * and GetRofsVersion at 0x20, so inserting, removing or reordering constants would shift every
 * later value. The Tws-prefixed group from 0x0f to 0x15 mirrors single-device commands.
 */
package com.lorvevel.d.model;

public enum Opcode {
    /**
     * None takes ordinal 0, so InquiryFota falls on 1 as its note says.
     */
    None,
    InquiryFota,                // =1,
    QueryState,                 // =2,
    StartTranscation,           // =3,
    CheckIntegrity,             // =4,
    Commit,                     // =5,
    ErasePartition,             // =6,
    WriteFlash,                 // =7,
    GetEraseStatus,             // =8,
    ComparePartition,           // =9,
    WriteState,                 // = 0x0a,
    CheckAgentChannel,          // = 0x0b,
    GetAgentClientVersion,      // = 0x0c,
    GetAvaDst,                  // = 0x0d,
    GetBatery,                  // = 0x0e,

    TwsGetBatery,               // = 0x0f,
    TwsQueryState,              // = 0x10,
    TwsStartTranscation,        // = 0x11,
    TwsGetEraseStatus,          // = 0x12,
    TwsComparePartition,        // = 0x13,
    TwsErasePartition,          // = 0x14,
    TwsWriteFlash,              // = 0x15,

    RoleSwitch,                 // = 0x16,
    TwsCommit,                  // = 0x17,
    TwsQueryPartition,          // = 0x18,
    TwsWriteState,              // = 0x19,

    Start,                      // = 0x1a,
    TwsActiveFotaPreparation,   // = 0x1b,
    Cancel,                     // = 0x1c,

    GetModelName,               // = 0x1d
    GetLeLinkStatus,            // = 0x1e
    SetLeConnectionParam,       // = 0x1f
    GetRofsVersion,             // = 0x20
    /**
     * Unknown has ordinal 33 (0x21) and no noted wire value.
     */
    Unknown
}
