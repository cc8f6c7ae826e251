/*
 * Pairs a view that shows a list of TrackInfo with a model whose two load methods deliver such
 * lists through a Callback instead of returning them.
 */
package com.draritra.n2.station;

import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.station.mvp.BaseModel;
import com.draritra.n2.station.mvp.BaseView;
import com.draritra.n2.station.mvp.Callback;

import java.util.List;

public interface StationContract {

    interface StationView extends BaseView {
        void showStations(List<TrackInfo> list);
    }

    interface StationModel extends BaseModel {
        void fetchStations(Callback<List<TrackInfo>> callback);

        void loadCachedStations(Callback<List<TrackInfo>> callback);
    }
}
