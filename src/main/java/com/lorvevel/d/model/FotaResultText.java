/*
 * Turns a FotaResult into a short English message for display. It is often paired with
 * FotaResult.fromInt, so a raw code becomes text in two steps: for example, code 25 gives
 * ERROR_SHA256 and then "SHA256 values are different". The cases follow their own order, not the
 * enum's, and this does not matter for a switch.
 */
package com.lorvevel.d.model;

public class FotaResultText {
    public static String getDescription(FotaResult result) {
        // A null result throws NullPointerException here, because a switch on an enum calls
        // ordinal() on its value.
        switch (result) {
            case SUCCESS:
                return "Success";
            case EXCEPTION:
                return "Exception";
            case INTERRUPTED:
                // Code 2 is reported to users as identical partitions stopping the update, not as
                // a generic interruption.
                return "All partitions are the same, interrupt FOTA";
            case ERROR_STATUS:
                return "Status of response is error";
            case RESPONSE_TIMEOUT:
                return "Response timeout";
            case BATTERY_LOW:
                return "Battery is Low";
            case WRONG_PARTITION_ADDR:
                return "Wrong Partition Address";
            case FOTA_BIN_FILE_NOT_FOUND:
                return "FOTA bin file not found";
            case USER_CANCELLED:
                return "User cancel FOTA";
            case DEVICE_CANCELLED:
                return "Device cancel FOTA";
            case ABNORMALLY_DISCONNECTED:
                return "Abnormally disconnected";
            case DEVICE_CANCELLED_PARTNER_LOSS:
                return "Device cancel FOTA because partner loss";
            case DEVICE_CANCELLED_FOTA_FAIL:
                return "Device cancel FOTA because FOTA is fail";
            case DEVICE_CANCELLED_FOTA_TIMEOUT:
                return "Device cancel FOTA because FOTA is timeout";
            case CONNECTION_ERROR:
                return "Failed to connect device";
            case ERROR_SHA256:
                return "SHA256 values are different";
            case PARTNER_NOT_FOUND:
                return "Partner not found";
            case FILESYSTEM_SIZE_FAIL:
                return "Filesystem size are larger than partition";
            // This branch is reached by all ten RESERVED constants, for example code 15, which is
            // RESERVED_1, and by any constant added to FotaResult later without a case here.
            default:
                return "Unknown Error";
        }
    }
}
