/*
 * Holds one battery snapshot for a master, a slave and a box: charging flags, levels and two
 * voltages. It is serializable, so it can be passed as one object.
 */
package com.draritra.n2.fota.battery;

import java.io.Serializable;

public class BatteryInfo implements Serializable {
    private boolean masterCharging;
    private int masterLevel;
    private boolean slaveCharging;
    private int slaveLevel;
    private boolean boxCharging;
    private int boxLevel;
    private int masterVoltage;
    private int slaveVoltage;

    @Override
    public String toString() {
        // Prints each field on its own line in declaration order, with the closing brace directly
        // after slaveVoltage.
        return "BatteryInfo{\n" +
                "masterCharging=" + masterCharging +
                "\nmasterLevel=" + masterLevel +
                "\nslaveCharging=" + slaveCharging +
                "\nslaveLevel=" + slaveLevel +
                "\nboxCharging=" + boxCharging +
                "\nboxLevel=" + boxLevel +
                "\nmasterVoltage=" + masterVoltage +
                "\nslaveVoltage=" + slaveVoltage +
                '}';
    }
}
