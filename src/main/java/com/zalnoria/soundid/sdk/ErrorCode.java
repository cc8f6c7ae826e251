/*
 * Nine constants from NoErrors through AcquisitionQueueError, without fields or methods.
 */
package com.zalnoria.soundid.sdk;

public enum ErrorCode {
    NoErrors,
    DeviceNotFound,
    DeviceNotConnected,
    ConnectionFailed,
    ReadFailed,
    WriteFailed,
    RequestFailed,
    SynchronizationError,
    AcquisitionQueueError;
}
