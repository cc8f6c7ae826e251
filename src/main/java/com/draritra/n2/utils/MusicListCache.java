package com.draritra.n2.utils;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.n2_ble.entity.N2MusicList;

/**
 * The app's copy of the headset's music list, as N2Service compares it with the device's digest.
 */
public class MusicListCache {

    /** Digest of the list the app holds, or null when it holds none. */
    public static String getMd5() {
        N2MusicList list = N2Application.getInstance().getMusicListInfo();
        return list == null ? null : list.getMd5();
    }
}
