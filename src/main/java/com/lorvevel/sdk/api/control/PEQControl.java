/*
 * Declares the EQ operations: read, list, reset, replace and set. Each returns void and takes a
 * listener. It also declares getLorvevelPeqMgr, which returns a PeqManager directly, and exposes
 * the gain bounds in UserInputConstraint.
 */
package com.lorvevel.sdk.api.control;

import com.lorvevel.peq.PeqManager;
import com.lorvevel.sdk.api.message.LorvevelEQPayload;

public interface PEQControl extends LorvevelBaseControl {
    /**
     * Holds the gain bounds, -12 and 12, as constants only. Nothing in this interface applies
     * them.
     */
    class UserInputConstraint{
        public static final int GAIN_MAX = 12;
        public static final int GAIN_MIN = -12;
    }

    void getRunningEQSetting(LorvevelDeviceListener listener);

    void getAllEQSettings(LorvevelDeviceListener listener);

    void resetEQSetting(int eq_mode, LorvevelDeviceListener listener);

    void replaceEQSetting(int new_custom_mode, int old_custom_mode, LorvevelDeviceListener listener);

    void setEQSetting(int modeIndex, LorvevelEQPayload eqApi, boolean saveOrNot, LorvevelDeviceListener listener);

    // for peq
    PeqManager getLorvevelPeqMgr();


}
