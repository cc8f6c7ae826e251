/*
 * Turns station protobuf responses into flat lists of TrackInfo. Each load method sends a request,
 * parses the body as GetSelfStationInfoSetResp, keeps a Base64 copy of it, then appends one
 * TrackInfo per song, station by station, and hands the whole list to the callback. fetchStations
 * uses the station-info request, logs its copy and passes it to SleepBeansSongs;
 * loadCachedStations uses the app-config request and stores its copy in shared preferences. When
 * parsing fails or an error response arrives, nothing is reported and the callback is not called.
 */
package com.draritra.n2.station.data;

import android.util.Base64;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.GetSelfStationInfoSetRespProto;
import com.draritra.message.action.SongInfoMsgProto;
import com.draritra.message.action.StationInfoMsgProto;
import com.draritra.n2.activity.sleepbeans.SleepBeansSongs;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.station.StationContract;
import com.draritra.n2.station.mvp.Callback;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class StationModelImpl implements StationContract.StationModel {
    @Override
    public void fetchStations(Callback<List<TrackInfo>> trackInfoCallback) {

        // A new list per call, filled only in the response handler, so each callback receives its
        // own list.
        final List<TrackInfo> trackList = new ArrayList<>();


        ApiRequests.getSelfStationInfoSet(new ResponseListener() {
            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                try {   GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp
                        jModel = GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp
                        .parseFrom(response.getBody());

                    byte[] arrayData = jModel.toByteArray();

                    String base64Protobuf = Base64.encodeToString(arrayData, Base64.DEFAULT);

                    LogHelper.logLong(base64Protobuf);

                    // The copy is saved before the songs are read, so it is kept even if building
                    // the tracks throws later.
                    SleepBeansSongs.saveSong(base64Protobuf);


                    List<StationInfoMsgProto.StationInfoMsg> stations = jModel.getStationSetList();

                    // Songs from all stations go into one list in response order; duplicates
                    // across stations are kept.
                    for (int i = 0; i < stations.size(); i++) {
                        List<SongInfoMsgProto.SongInfoMsg> songs = stations.get(i).getSongSetList();
                        for (int j = 0; j < songs.size(); j++) {
                            Logger2.traceTagged("LEO_MLEEPS",songs.get(j).toString());
                            // The first argument is 1 here and 2 in loadCachedStations, the only
                            // difference between the tracks the two methods build.
                            TrackInfo trackInfo = new TrackInfo(1,
                                    songs.get(j).getId(),
                                    songs.get(j).getName(),
                                    songs.get(j).getDesc(),
                                    songs.get(j).getImageUrl(),
                                    songs.get(j).getSongUrl(), false, false, false, false);
                            // The cover and lyric URLs come from the song's nameTw and nameEn
                            // fields.
                            trackInfo.setCoverUrl(songs.get(j).getNameTw());
                            trackInfo.setLyricUrl(songs.get(j).getNameEn());
                            trackList.add(trackInfo);

                        }
                    }

                    // Called once with the full list, which is empty when no station has songs; an
                    // exception thrown by the callback is caught and printed below.
                    trackInfoCallback.onResult(trackList);
                }catch (Exception e){
                    e.printStackTrace();

                }



            }

            @Override
            public void onResponse(ErrorMessage.ErrorResponse response) {

            }
        }, null);
    }

    @Override
    public void loadCachedStations(Callback<List<TrackInfo>> trackInfoCallback) {
        final List<TrackInfo> trackList = new ArrayList<>();

        // The app-config response body is read as the same station-set message that fetchStations
        // parses.
        ApiRequests.getAppConfig(new ResponseListener() {
            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                try {
                        GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp
                                jModel = GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp.parseFrom(response.getBody());
                        saveResponse(jModel);

                        List<StationInfoMsgProto.StationInfoMsg> stations = jModel.getStationSetList();
                        for (int i = 0; i < stations.size(); i++) {
                            List<SongInfoMsgProto.SongInfoMsg> songs = stations.get(i).getSongSetList();
                            for (int j = 0; j < songs.size(); j++) {
                                Logger2.traceTagged("LEO_MLEEPS",songs.get(j).toString());
                                TrackInfo trackInfo = new TrackInfo(2,
                                        songs.get(j).getId(),
                                        songs.get(j).getName(),
                                        songs.get(j).getDesc(),
                                        songs.get(j).getImageUrl(),
                                        songs.get(j).getSongUrl(), false, false, false, false);
                                trackInfo.setCoverUrl(songs.get(j).getNameTw());
                                trackInfo.setLyricUrl(songs.get(j).getNameEn());
                                trackList.add(trackInfo);

                            }
                        }
                        trackInfoCallback.onResult(trackList);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onResponse(ErrorMessage.ErrorResponse response) {

            }
        }, null);
    }



    /**
     * Stores the Base64 form of the message in shared preferences under "sleep_protobuf_data",
     * using the application instance as context.
     */
    private void saveResponse(GetSelfStationInfoSetRespProto.GetSelfStationInfoSetResp response){
        String base64Protobuf = Base64.encodeToString(response.toByteArray(), Base64.DEFAULT);
        SharedPrefs.getInstance().put(N2Application.getInstance(), "sleep_protobuf_data", base64Protobuf);
    }
}
