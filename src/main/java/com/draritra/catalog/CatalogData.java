package com.draritra.catalog;

import android.util.Base64;

import com.draritra.message.action.GetSelfStationInfoSetRespProto;

/**
 * Data the app starts with before the server has sent its own.
 */
public final class CatalogData {

    public static final class CacheKeys {
        /**
         * The sleep-song catalogue kept until the server sends one: a Base64 GetSelfStationInfoSetResp
         * with no stations, so no song.
         */
        public static String getDefaultSongs() {
            return Base64.encodeToString(GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp.getDefaultInstance().toByteArray(), Base64.NO_WRAP);
        }
    }
}
