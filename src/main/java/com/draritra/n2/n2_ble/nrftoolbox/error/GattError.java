/*
 * Turns numeric GATT status codes into readable names for log lines. parseConnectionError covers
 * statuses reported on connection changes, and parse covers statuses of individual operations.
 * 0x0085 has the same name in both tables, and any code not listed comes back as "UNKNOWN"
 * followed by its decimal value.
 */
package com.draritra.n2.n2_ble.nrftoolbox.error;

/**
 * Names of the GATT status codes the BLE manager logs.
 */
public class GattError {

    public static String parseConnectionError(int error) {
        switch (error) {
            case 0:
                return "SUCCESS";
            case 0x01:
                return "GATT CONN L2C FAILURE";
            case 0x08:
                return "GATT CONN TIMEOUT";
            case 0x13:
                return "GATT CONN TERMINATE PEER USER";
            case 0x16:
                return "GATT CONN TERMINATE LOCAL HOST";
            case 0x3E:
                return "GATT CONN FAIL ESTABLISH";
            case 0x22:
                return "GATT CONN LMP TIMEOUT";
            case 0x0100:
                return "GATT CONN CANCEL";
            case 0x0085:
                return "GATT ERROR";
            default:
                // The fallback shows the code in decimal, so 0x3F gives "UNKNOWN (63)".
                return "UNKNOWN (" + error + ")";
        }
    }

    public static String parse(int error) {
        switch (error) {
            case 0x0001:
                return "GATT INVALID HANDLE";
            case 0x0002:
                return "GATT READ NOT PERMIT";
            case 0x0003:
                return "GATT WRITE NOT PERMIT";
            case 0x0005:
                return "GATT INSUF AUTHENTICATION";
            case 0x0006:
                return "GATT REQ NOT SUPPORTED";
            case 0x0007:
                return "GATT INVALID OFFSET";
            case 0x000D:
                return "GATT INVALID ATTR LEN";
            case 0x0080:
                return "GATT NO RESOURCES";
            case 0x0081:
                return "GATT INTERNAL ERROR";
            case 0x0085:
                return "GATT ERROR";
            case 0x0101:
                return "GATT FAILURE";
            default:
                // Same decimal fallback as the connection table, so 0x0004 gives "UNKNOWN (4)".
                return "UNKNOWN (" + error + ")";
        }
    }
}
