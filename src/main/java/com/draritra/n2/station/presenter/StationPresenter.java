/*
 * Presents station lists: each load method asks the model for tracks and hands the result to the
 * attached view, dropping it if the view is gone. The raw BasePresenter type means model and view
 * are cast to station types at use.
 */
package com.draritra.n2.station.presenter;

import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.station.StationContract;
import com.draritra.n2.station.data.StationModelImpl;
import com.draritra.n2.station.mvp.BaseModel;
import com.draritra.n2.station.mvp.BasePresenter;
import com.draritra.n2.station.mvp.Callback;

import java.util.List;

public class StationPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newStationModel();
    }

    protected StationContract.StationModel newStationModel() {
        return new StationModelImpl();
    }

    /**
     * Call only between attachView and detachView, since getModel() is null outside that span.
     */
    public void loadStations() {
        ((StationContract.StationModel) getModel()).fetchStations(new Callback<List<TrackInfo>>() {
            @Override
            public void onResult(List<TrackInfo> result) {
                // The view is fetched when the result arrives, so one detached meanwhile gets
                // nothing.
                StationContract.StationView view = (StationContract.StationView) getView();
                if (view != null) {
                    view.showStations(result);
                }
            }
        });
    }

    public void loadCachedStations() {
        ((StationContract.StationModel) getModel()).loadCachedStations(new Callback<List<TrackInfo>>() {
            @Override
            public void onResult(List<TrackInfo> result) {
                StationContract.StationView view = (StationContract.StationView) getView();
                if (view != null) {
                    view.showStations(result);
                }
            }
        });
    }
}
