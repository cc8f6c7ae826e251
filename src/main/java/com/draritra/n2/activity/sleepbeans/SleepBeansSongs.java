/*
 * Keeps the sleep-beans song list in shared preferences as one Base64 string of a protobuf
 * station-set response. saveSong stores that string unchanged. loadSongs reads it back, using the
 * catalog's default songs when none is saved, then decodes and parses it and flattens the songs of
 * every station into TrackInfo objects.
 */
package com.draritra.n2.activity.sleepbeans;

import android.util.Base64;

import com.draritra.message.action.GetSelfStationInfoSetRespProto;
import com.draritra.message.action.SongInfoMsgProto;
import com.draritra.message.action.StationInfoMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.catalog.CatalogData;
import com.draritra.n2.model.TrackInfo;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SleepBeansSongs {

    /**
     * The caller must pass the same Base64-encoded protobuf form that loadSongs decodes; nothing
     * here checks it.
     */
    public static void saveSong(String songs) {
        SharedPrefs.getInstance().put(N2Application.getInstance(), "sleepbeans_song", songs);
    }

    public static List<TrackInfo> loadSongs() {
        String tracks = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "sleepbeans_song",
                CatalogData.CacheKeys.getDefaultSongs());
        byte[] decode;
        decode = Base64.decode(tracks.getBytes(), Base64.DEFAULT);

        List<TrackInfo> trackInfoList = new ArrayList<>();
        GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp rsp = null;
        try {
            // Any parse exception ends the load with the still-empty list, so a damaged saved
            // value shows up as no songs rather than a partial list.
            rsp = GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp.parseFrom(decode);
        } catch (Exception e) {
            e.printStackTrace();
            return trackInfoList;
        }

        List<StationInfoMsgProto.StationInfoMsg> stationInfoMsgList = rsp.getStationSetList();
        // Tracks come out station by station, with each station's songs in their stored order; a
        // station with no songs adds nothing.
        for (int i = 0; i < stationInfoMsgList.size(); i++) {
            List<SongInfoMsgProto.SongInfoMsg> songInfoMsgList = stationInfoMsgList.get(i).getSongSetList();
            for (int j = 0; j < songInfoMsgList.size(); j++) {
                Logger2.traceTagged("TOM_MLEEPS",songInfoMsgList.get(j).toString());
                // The leading 1 and the four false flags are the same for every track built here.
                TrackInfo trackInfo = new TrackInfo(
                        1,
                        songInfoMsgList.get(j).getId(),
                        songInfoMsgList.get(j).getName(),
                        songInfoMsgList.get(j).getDesc(),
                        songInfoMsgList.get(j).getImageUrl(),
                        songInfoMsgList.get(j).getSongUrl(),
                        false, false, false, false
                );
                trackInfo.setCoverUrl(songInfoMsgList.get(j).getNameTw());
                trackInfo.setLyricUrl(songInfoMsgList.get(j).getNameEn());
                trackInfoList.add(trackInfo);
            }
        }

        return trackInfoList;
    }
}
