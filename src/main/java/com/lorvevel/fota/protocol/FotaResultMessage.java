/*
 * Maps FotaResult values to fixed human-readable English messages through one static switch. Every
 * case returns at once, so no case falls through into the next. Callers pass a result and get back
 * a string, and no state is kept between calls.
 */
package com.lorvevel.fota.protocol;

public class FotaResultMessage {
    /**
     * A null result makes the switch throw NullPointerException, because a switch on an enum
     * reference reads the constant from that reference.
     */
    public static String describe(FotaResult result) {
        switch (result) {
            case SUCCESS: return "Success";
            case EXCEPTION: return "Exception";
            // The INTERRUPTED text reports that all partitions were identical, not a general
            // interruption.
            case INTERRUPTED: return "All partitions are the same, interrupt FOTA";
            case ERROR_STATUS: return "Status of response is error";
            case RESPONSE_TIMEOUT: return "Response timeout";
            case BATTERY_LOW: return "Battery is Low";
            case WRONG_PARTITION_ADDR: return "Wrong Partition Address";
            case FOTA_BIN_FILE_NOT_FOUND: return "FOTA bin file not found";
            case USER_CANCELLED: return "User cancel FOTA";
            case DEVICE_CANCELLED: return "Device cancel FOTA";
            case ABNORMALLY_DISCONNECTED: return "Abnormally disconnected";
            case DEVICE_CANCELLED_PARTNER_LOSS: return "Device cancel FOTA because partner loss";
            case DEVICE_CANCELLED_FOTA_FAIL:  return "Device cancel FOTA because FOTA is fail";
            case DEVICE_CANCELLED_FOTA_TIMEOUT:  return "Device cancel FOTA because FOTA is timeout";
            case DEVICE_CANCELLED_FOTA_NOT_ALLOWED:  return "Device cancel FOTA because FOTA is not allowed or idle timeout.";
            case DEVICE_CANCELLED_FOTA_SP_LOST:  return "Device cancel FOTA because smart phone loss";
            case DEVICE_CANCELLED_FOTA_AGENT_LOST:  return "Device cancel FOTA because agent loss";
            case DEVICE_CANCELLED_FOTA_BT_OFF:  return "Device cancel FOTA because BT is OFF";
            case DEVICE_CANCELLED_FOTA_UNEXPECTED_RHO_ONGOING:  return "Device cancel FOTA because unexpected RHO ongoing";
            case DEVICE_CANCELLED_FOTA_UNEXPECTED_RHO_DONE:  return "Device cancel FOTA because unexpected RHO done";
            case DEVICE_CANCELLED_FOTA_UNKNOWN_REASON:  return "Device cancel FOTA because unknown reason";
            case CONNECTION_ERROR:  return "Connection error";
            case FOTA_BIN_FILE_SIZE_TOO_LARGE: return "FOTA bin file size is larger than partition size";
            case PING_FAIL: return "Failed in Ping Device ";
            case RHO_FAIL: return "Failed in Role Switch";
            case COMMIT_FAIL: return "Failed in Commit";
            // Any FotaResult constant without its own case above gets this text instead of causing
            // an error.
            default: return "Unknown Error";
        }
    }
}
