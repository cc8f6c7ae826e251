/*
 * A serializable wrapper around a single ShareModeState. It is built either from the enum directly
 * or from a raw byte, and read through getShareModeState.
 */
package com.lorvevel.sdk.api.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LorvevelShareModeInfo implements Serializable {

    public enum ShareModeState {

        /**
         * -1 does not come from the byte constructor's explicit cases. It is the state that
         * constructor falls back to for any byte outside 0 to 3.
         */
        STATE_SET_SUCCESS(-1, "STATE_SET_SUCCESS"),
        STATE_NORMAL(0, "STATE_NORMAL"),
        STATE_PREPARING(1, "STATE_PREPARING"),
        STATE_SHARING(2, "STATE_SHARING"),
        STATE_LEAVING(3, "STATE_LEAVING");

        private int mValue;
        private String mName;

        private ShareModeState(int value, String name) {
            mValue = value;
            mName = name;
        }

        public int getValue() {
            return mValue;
        }

        public String getName() {
            return mName;
        }
    }

    @SerializedName("shareModeState")
    private ShareModeState shareModeState;

    /**
     * The state is stored as given, so passing null makes getShareModeState return null.
     */
    public LorvevelShareModeInfo(ShareModeState state) {
        shareModeState = state;
    }

    /**
     * Bytes 0 to 3 map to NORMAL, PREPARING, SHARING and LEAVING. Any other byte, for example 4 or
     * -1, becomes STATE_SET_SUCCESS.
     */
    public LorvevelShareModeInfo(byte state) {
        switch (state) {
            case 0:
                shareModeState = ShareModeState.STATE_NORMAL;
                break;

            case 1:
                shareModeState = ShareModeState.STATE_PREPARING;
                break;

            case 2:
                shareModeState = ShareModeState.STATE_SHARING;
                break;

            case 3:
                shareModeState = ShareModeState.STATE_LEAVING;
                break;

            default:
                shareModeState = ShareModeState.STATE_SET_SUCCESS;
                break;
        }
    }

    public ShareModeState getShareModeState() {
        return shareModeState;
    }
}
