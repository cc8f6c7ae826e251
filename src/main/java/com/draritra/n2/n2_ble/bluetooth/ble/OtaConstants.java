/*
 * Holds status code 88, which ESD6001BUtil reports for connection and transfer errors.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

public class OtaConstants {
    public static final int ESD6001B_exceptionState = 88;
}
