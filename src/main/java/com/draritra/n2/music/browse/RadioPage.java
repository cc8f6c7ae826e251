/*
 * Loads the recommended radio stations once and groups them by class name for the two lists.
 * loadRadios fetches the stations, and showRadios, on the UI thread, keeps the response in
 * radioData, collects the distinct class names in first-seen order and shows group 0. Each group
 * tap sets selectedGroup, filters radioData again into currentStations and installs a new station
 * adapter. A station tap sends a signed getFmSong request and plays the songs it returns.
 */
package com.draritra.n2.music.browse;

import android.view.View;
import com.draritra.n2.utils.MusicUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.adapter2.ListItemAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.RadioItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.FMData;
import com.priderio.kugoo.kgentities.KGFMEntities;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two linked lists: typeList() lists the distinct station class names, and stationList() lists
 * the stations of the selected class. Tapping a station fetches its songs and starts playback.
 */
public class RadioPage {
    private final byte typeA = 14;
    private final byte typeB = 18;
    private N2BaseActivity activity;
    private RadioListProvider viewProvider;
    /**
     * Index into classNames of the highlighted group; the group adapter compares each row's
     * position with it.
     */
    private int selectedGroup = 0;
    /**
     * Full response kept so later group taps can filter it again without refetching.
     */
    private KGFMEntities radioData;
    private List<String> classNames;
    /**
     * The same list the station adapter shows, so the station click handler's position indexes the
     * tapped station.
     */
    private List<KGFMEntities.DataBean> currentStations;
    /**
     * Kept so a group tap can redraw the highlight.
     */
    private ListItemAdapter groupAdapter;

    private RadioPage() {

    }

    /**
     * Listeners are bound first; the lists have no adapters, and so no rows to tap, until
     * showRadios runs.
     */
    public RadioPage(N2BaseActivity activity, RadioListProvider viewProvider) {
        this.activity = activity;
        this.viewProvider = viewProvider;
        bindListeners();
        loadRadios();
    }

    private void bindListeners() {
        viewProvider.typeList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroup = position;
                showStations(position);
                // The group list is redrawn after the station list is replaced so the new
                // selection's highlight shows.
                groupAdapter.notifyDataSetChanged();
            }
        });
        viewProvider.stationList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KGFMEntities.DataBean dataBean = currentStations.get(position);
                // The station's fmtype is sent as its decimal string.
                playRadio(dataBean.getFmid(), "" + dataBean.getFmtype());
            }
        });
    }

    /**
     * Sends getFmSong with the user id, token, device id and the station's id and type, plus
     * offset -1 as given, with the map signed by LicenseManager. The first data entry's songs
     * become playable tracks, which are played from index 0 with the saved repeat mode.
     */
    private void playRadio(final String fmId, String fmType) {
        final List<PlayableTrack> trackList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(activity));
        params.put("token", KuGouApi.getInstance().getToken2(activity));
        params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        params.put("fmid", fmId);
        params.put("fmtype", fmType);
        params.put("offset", "-1");
        KuGouApi.getInstance().submitRequest("getFmSong", LicenseManager.getInstance().signParams("getFmSong", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger2.warn("LEO_ACTIVE", result.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result arrives as a generic object; its string form is parsed as
                        // FMData, and only the first data entry is read, so an empty data list
                        // throws here.
                        FMData fmData = new Gson().fromJson(result.toString(), FMData.class);
                        FMData.DataBean fmDataBean = (FMData.DataBean) fmData.getData().get(0);
                        List<FMData.DataBean.SongsBean> songList = fmDataBean.getSongs();
                        for (int i = 0; i < songList.size(); i++) {
                            PlayableTrack track = new PlayableTrack();
                            // Size and time must be integer strings; other songs are skipped. The
                            // text before the first "-" and after it fill separate fields (a name
                            // without "-" fills both), and the full name is also passed.
                            try {
                                // The first field is the split text untrimmed, so "A - B" gives "A
                                // " here, and the last field is always the string Radio.
                                KGHotSpecials.DataBean.InfoBean infoBean =
                                        new KGHotSpecials.DataBean.InfoBean(Integer.parseInt(songList.get(i).getSize()),
                                                songList.get(i).getBitrate(), songList.get(i).getName().split("-")[0],
                                                songList.get(i).getName(), songList.get(i).getHash(),
                                                MusicUtils.titleOf(songList.get(i).getName(), "-"),
                                                Integer.parseInt(songList.get(i).getTime()),
                                                songList.get(i).getAlbum_id(), "Radio");
                                track.setInfo(infoBean);
                                trackList.add(track);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Already on the UI thread, so this posts playback as a further message
                        // that runs after the parsing finishes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (trackList.size() > 0) {
                                    // A non-empty list is stored in the application under a new
                                    // media item's key before playback; an empty list still goes
                                    // to playMusicList.
                                    N2Application.getInstance().putListByKey(new MediaItem().getKey(), trackList);
                                }
                                activity.playMusicList(trackList, AppPreferences.getRepeatType(), 0);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(final String message, int statusCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.makeText(message, 1000);
                    }
                });
            }
        });
    }

    /**
     * Shows the blocking dialog for the one station request; both callbacks hide it on the UI
     * thread, and a failure only shows the message, leaving both lists empty.
     */
    private void loadRadios() {
        LoadingDialogs.showLoading(activity);
        KuGouApi.getInstance().fetchRecommendFm(new ApiCallback<KGFMEntities>() {
            @Override
            public void onSuccess(final KGFMEntities result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogs.hideLoading();
                        try {
                            // Exceptions while building the lists are printed and not rethrown.
                            showRadios(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final String message, final int statusCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogs.hideLoading();
                        activity.makeText(message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Linear search for a class name already collected; an empty list returns false at once.
     * showRadios calls it for each station, so the work grows with the square of the station
     * count.
     */
    private boolean hasClassName(String className) {
        if (classNames.size() > 0) {
            for (int i = 0; i < classNames.size(); i++) {
                if (classNames.get(i).equals(className))
                    return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds currentStations from the first size entries of radioData whose class name equals
     * tag, keeping response order; when classNames is empty, currentStations is left as it was.
     */
    private void filterStations(KGFMEntities radioData, int size, String tag) {
        if (classNames.size() > 0) {
            currentStations = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (((KGFMEntities.DataBean) radioData.getData().get(i)).getClassname().equals(tag)) {
                    currentStations.add((KGFMEntities.DataBean) radioData.getData().get(i));
                }
            }
        }
    }

    /**
     * Stations that share a class name fall into one group: classes Pop, Rock, Pop give the groups
     * Pop and Rock, with Pop at index 0. With an empty response classNames stays empty,
     * classNames.get(0) in showStations throws, and loadRadios prints the exception.
     */
    private void showRadios(KGFMEntities radios) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        radioData = radios;
        classNames = new ArrayList<>();
        int size = radios.getData().size();
        for (int i = 0; i < size; i++) {
            if (hasClassName(((KGFMEntities.DataBean) radios.getData().get(i)).getClassname()) == false) {
                classNames.add(((KGFMEntities.DataBean) radios.getData().get(i)).getClassname());
            }
        }
        // Rows are restyled on every bind: the selected row gets 18sp red text and the others 14sp
        // black, so recycled rows never keep an old highlight.
        groupAdapter = new ListItemAdapter<String>(activity, R.layout.item_music_radio_group, classNames) {
            @Override
            protected void bindView(View itemView, int pos, String object) {
                TextView textView = itemView.findViewById(R.id.music_radio_group_name);
                textView.setText(object);
                RadioItemView radioItemView = itemView.findViewById(R.id.radio_item_view);
                radioItemView.setSelect(pos == selectedGroup);
                if (selectedGroup == pos) {
                    ((TextView) itemView.findViewById(R.id.music_radio_group_name)).setTextSize(18);
                    ((TextView) itemView.findViewById(R.id.music_radio_group_name)).setTextColor(0xffff0000);
                } else {
                    ((TextView) itemView.findViewById(R.id.music_radio_group_name)).setTextSize(14);
                    ((TextView) itemView.findViewById(R.id.music_radio_group_name)).setTextColor(0xff000000);
                }
            }
        };

        viewProvider.typeList().setAdapter(groupAdapter);
        showStations(0);
    }

    /**
     * Each call filters afresh and installs a new adapter over the new currentStations, so the
     * station click handler indexes the list that is now shown.
     */
    private void showStations(int groupIndex) {
        filterStations(radioData, radioData.getData().size(), classNames.get(groupIndex));
        ListItemAdapter<KGFMEntities.DataBean> adapter = new ListItemAdapter<KGFMEntities.DataBean>(activity, R.layout.item_music_radio_list, currentStations) {
            @Override
            protected void bindView(View itemView, int pos, KGFMEntities.DataBean object) {
                TextView textTitle = itemView.findViewById(R.id.music_radio_list_item_title);
                textTitle.setText(currentStations.get(pos).getFmname());
                TextView textContent = itemView.findViewById(R.id.music_radio_list_item_count);
                textContent.setText(currentStations.get(pos).getDescription());

                SimpleDraweeView artworkImage = itemView.findViewById(R.id.music_radio_list_item_image);
                String url = currentStations.get(pos).getImgurl();
                // The {size} placeholder in the cover URL is filled with 480 before loading.
                url = url.replace("{size}", "480");
                FrescoUtils.loadUrlWithDefaultCover(artworkImage, url);
            }
        };
        viewProvider.stationList().setAdapter(adapter);
    }

    /**
     * Supplies the two list views; the methods are called on each use rather than cached, so they
     * should keep returning the same views.
     */
    public interface RadioListProvider {
        /**
         * typeList() returns the ListView of class groups.
         */
        ListView typeList();

        /**
         * Returns the ListView of stations in the selected group.
         */
        ListView stationList();
    }
}
