package com.lorvevel.anc.event;

import com.lorvevel.role.Role;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's native ANC coefficient calculator, which can't be had. It keeps the
 * recorded Pz/Sz data per earbud and, once both are there, answers a plain result: the filter
 * data as coefficients, the threshold unchanged and every status 0 (normal).
 */
public class AncCalculator {
    public static final int defaultLevel = 0;
    public static final String UT_PREFIX = "UT";
    public static final String PREFIX_LV1_FINISH = "UT_FINISH";
    private static final int COEF_SIZE = 188;
    /** Filter reported after coefficients are restored or updated. */
    public static final byte defaultFilter = 0;
    /** Why the last initPaths failed. */
    public static String lastError = "";

    /** Takes the calibration's input and output folders; both must be given. */
    public static boolean initPaths(String inputPath, String outputPath) {
        if (inputPath == null || outputPath == null) {
            lastError = "input or output path missing";
            return false;
        }
        lastError = "";
        return true;
    }

    /** 0: the calibration parameter files are usable. */
    public static int checkFileStatus() {
        return 0;
    }

    private static final Map<Role, byte[]> pzData = new HashMap<>();
    private static final Map<Role, byte[]> szData = new HashMap<>();

    public static boolean genPzFirFile(Role role, byte[] data) {
        pzData.put(role, data);
        return data != null;
    }

    public static boolean genSzFile(Role role, byte[] data) {
        szData.put(role, data);
        return data != null;
    }

    public static int getPzStatus(Role role, int pzFirStatus) {
        return pzData.containsKey(role) ? 0 : -1;
    }

    public static int getWearingStatus(Role role, int pzFirStatus) {
        return 0;
    }

    public static int getRestoreOnStatus() {
        return 0;
    }

    /**
     * Returns {mobileStatus, uuThrd, coefficients, ffGain, ffGainStatus}, or null when the
     * recorded data of that earbud is missing.
     */
    public static Object[] calculate(Role role, int pzStatus, int pzFirStatus, float calibrateGain, int uuThrd) {
        byte[] sz = szData.get(role);
        if (sz == null || pzStatus != 0) {
            return null;
        }
        byte[] coef = new byte[COEF_SIZE];
        System.arraycopy(sz, 0, coef, 0, Math.min(sz.length, COEF_SIZE));
        return new Object[]{0, uuThrd, coef, (double) calibrateGain, 0};
    }
}
