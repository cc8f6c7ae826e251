/*
 * Wraps the music service's account, catalogue, playback and licensing calls behind one shared
 * instance. User id, token, favourite-collection id and VIP flags are kept in SharedPrefs and read
 * back to build later requests. Most catalogue methods send through KgRequests and turn the JSON
 * reply into an entity with Gson before calling the ApiCallback. Privileged calls build a
 * parameter map, sign it through LicenseManager, and go through one of three RxJava paths that do
 * the work on the io scheduler and deliver results on the Android main thread. A login or token
 * refresh must store the user id and token before the signed calls can carry them.
 */
package com.priderio.kugoo.api2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.catalog.StateHolder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.google.gson.Gson;
import com.kgmusic.request.JsonResponseListener;
import com.kgmusic.request.KgMusicMediaType;
import com.kgmusic.request.KgRequests;
import com.kgmusic.request.KgSearchType;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api.ApiFactory;
import com.priderio.kugoo.api.BackupApiFactory;
import com.priderio.kugoo.api.GsonApiFactory;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGAlbumSongs;
import com.priderio.kugoo.kgentities.KGCateAlbums;
import com.priderio.kugoo.kgentities.KGCategoryParent;
import com.priderio.kugoo.kgentities.KGCollection;
import com.priderio.kugoo.kgentities.KGCollectionDetails;
import com.priderio.kugoo.kgentities.KGFMEntities;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.kgentities.KGRankDetail;
import com.priderio.kugoo.kgentities.KGSearchAlbums;
import com.priderio.kugoo.kgentities.KGSearchSongs;
import com.priderio.kugoo.kgentities.KGSongDetail;
import com.priderio.kugoo.kgentities.KGVipEntity;
import com.priderio.kugoo.kgentities.LyricEntity;
import com.priderio.kugoo.kgentities.tokenEntity;
import com.priderio.life.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KuGouApi {

    /**
     * Lazily created shared instance; the public constructor is hidden so getInstance is the only
     * way to obtain it.
     */
    private static KuGouApi instance;

    /**
     * The null test is repeated inside the class lock, so two threads racing past the first test
     * still create only one instance.
     */
    public static KuGouApi getInstance() {
        if (instance == null) {
            synchronized (KuGouApi.class) {
                if (instance == null) {
                    instance = new KuGouApi();
                }
            }
        }
        return instance;
    }

    private KuGouApi() {

    }

    /**
     * Stores the id under "kguserId". Only a non-empty id also sets "need_refresh_data" to true;
     * clearing the id with an empty string leaves that flag as it was.
     */
    public void setUserId(Context context, String userId) {
        SharedPrefs.getInstance().put(context, "kguserId", userId);
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.getInstance().put(context, "need_refresh_data", true);
        }
    }

    /**
     * Returns "" when no id has been stored, which checkVip and the signed calls treat as logged
     * out or send as is.
     */
    public String getUserId(Context context) {
        return (String) SharedPrefs.getInstance().get(context, "kguserId", "");
    }

    public void setToken(Context context, String token) {
        SharedPrefs.getInstance().put(context, "kgtoken", token);
    }

    /**
     * Reads the token saved by setToken, loginWithCode or refreshToken, or "" when none is stored.
     */
    public String getToken2(Context context) {
        return (String) SharedPrefs.getInstance().get(context, "kgtoken", "");
    }

    /**
     * The flag key carries the user id, so each account has its own VIP marker. Nothing in this
     * class writes it back to false.
     */
    public void markVip(Context context, String userId) {
        SharedPrefs.getInstance().put(context, "kg_vip_" + userId, "true");
    }

    /**
     * Runs only when both a user id and a token are stored. It first starts a user-info refresh,
     * then asks for VIP status and marks the user only when data.is_vip equals 1. Failures are
     * ignored and leave any earlier flag in place.
     */
    public void checkVip() {
        final String userId = getInstance().getUserId(N2Application.getInstance());
        String token = getInstance().getToken2(N2Application.getInstance());
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            getInstance().refreshUserInfo();
            KgRequests.getInstance().requestVipCheck(userId, token, new JsonResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    KGVipEntity vipEntity = new Gson().fromJson(response.toString(), KGVipEntity.class);
                    // A reply without a data object, or with is_vip of 0, leaves the stored flag
                    // unchanged.
                    if (vipEntity.getData() != null && vipEntity.getData().getIs_vip() == 1) {
                        getInstance().markVip(N2Application.getInstance(), userId);
                    }
                    Logger2.debug("LEO_VIP", response.toString());
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * An empty or null url makes this return without any request, and the callback is never
     * called. Otherwise the reply's JSON text is passed through unchanged.
     */
    public void requestRawJson(Context context, String url, ApiCallback<String> callback) {
        if (!TextUtils.isEmpty(url)) {
            KgRequests.getInstance().requestRawJson(context, url, new JsonResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onSuccess(response.toString());
                }

                @Override
                public void onFailure(String message) {
                    callback.onError(message, -1);
                }
            });
        }
    }

    /**
     * Same as requestRawJson but without the empty-url check or a Context, and through requestUrl
     * instead.
     */
    public void fetchRawJson(String url, ApiCallback<String> callback) {
        KgRequests.getInstance().requestUrl(url, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response.toString());
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Logs in with a phone number and verification code. On success it saves the returned user id
     * and token, then hands the callback to LicenseManager.syncLicense, so the caller hears back
     * only after the license sync.
     */
    public void loginWithCode(final Context context, final String phone, String code, final ApiCallback<String> callback) {
        KgRequests.getInstance().requestLoginCode(phone, code, true, new JsonResponseListener() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    Logger2.debug("LEO_ERROR", response + "");
                    // The checks run in a fixed order: error_code 104002 first, then status 1,
                    // then error_code 101169, then any other error_code. getInt throws
                    // JSONException when a field is missing, and the catch below reports that as
                    // "error" with code -1.
                    if (response.getInt("error_code") == 104002) {
                        callback.onError(response.toString(), 104002);
                    } else if (response.getInt("status") == 1) {
                        String userId = response.getJSONObject("data").getString("userid");
                        String token = response.getJSONObject("data").getString("token");
                        // The id and token must be stored before syncLicense runs, because the
                        // later signed calls read them back from prefs.
                        KuGouApi.getInstance().setUserId(context, userId);
                        KuGouApi.getInstance().setToken(context, token);
                        LicenseManager.getInstance().syncLicense(context, callback);
                    } else if (response.getInt("error_code") == 101169) {
                        // A wrong code gets the fixed message "验证码错误！" with code -1 instead of the
                        // server's own code.
                        callback.onError("验证码错误！", -1);
                    } else {
                        callback.onError(response.toString(), response.getInt("error_code"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("error", -1);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * The lyric reply is parsed straight into LyricEntity with no status check, so a service-side
     * error still reaches onSuccess as an entity.
     */
    public void getLyric(String hash, int duration, String keyword, final ApiCallback<LyricEntity> callback) {
        KgRequests.getInstance().requestLyric(hash, duration, keyword, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                LyricEntity data = new Gson().fromJson(response.toString(), LyricEntity.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Empties the app-wide collectionSongs list, then looks up the user's collections. Each
     * collection named "我喜欢" has its id saved as "collect_id" for collectSong and its songs
     * loaded. If several match, all are loaded and the last id wins. Errors leave the list empty.
     */
    public void loadFavoriteCollection() {
        N2Application.getInstance().collectionSongs.clear();
        getInstance().fetchUserCollections(new ApiCallback<KGCollection>() {
            @Override
            public void onSuccess(KGCollection response) {
                Logger2.debug("LEO_COLLECT", response.getData().getInfo().size() + "");
                for (int i = 0; i < response.getData().getInfo().size(); i++) {
                    if (response.getData().getInfo().get(i).getCollection_name().equals("我喜欢")) {
                        SharedPrefs.getInstance().put(N2Application.getInstance(), "collect_id", response.getData().getInfo().get(i).getCollection_id());
                        loadCollectionSongs(0, response.getData().getInfo().get(i));
                    }
                }
            }

            @Override
            public void onError(String error, int code) {
            }
        });
    }

    /**
     * Puts the collection's song count in a StateHolder passed to BluetoothClientControl and
     * broadcasts "kg.load.collect.count.get". It then asks for page 1 with limit equal to that
     * count, so a collection of 120 songs is fetched in one request of 120.
     */
    private void loadCollectionSongs(final int page, final KGCollection.DataBean.InfoBean collectId) {
        StateHolder holder = new StateHolder();
        holder.setValue(collectId.getCount());
        BluetoothClientControl.setDeviceHandler(holder);
        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("kg.load.collect.count.get"));
        getInstance().fetchCollectionDetails(collectId.getCollection_id(), collectId.getType(), 1,
                collectId.getCount(), new ApiCallback<KGCollectionDetails>() {
                    @Override
                    public void onSuccess(KGCollectionDetails response) {
                        try {
                            // Songs are appended to the list cleared in loadFavoriteCollection. If
                            // the append throws, the catch skips the "kg.load.collect.finish"
                            // broadcast, so listeners are not told the load ended.
                            N2Application.getInstance().collectionSongs.addAll(response.getData().getInfo());
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(N2Application.getInstance()).sendBroadcast(new Intent("kg.load.collect.finish"));
                        } catch (Exception e) {

                        }


                    }

                    @Override
                    public void onError(String error, int code) {

                    }
                });

    }

    /**
     * Asks the licensed endpoint which tracks the user may play. Each track becomes an audio
     * resource map with id 0, its hash, filename and album id. An empty album id is sent as "0".
     * For two tracks the "resource" value is a JSON array of two such objects.
     */
    public void fetchResourcePrivilege(final List<PlayableTrack> resources, final ApiCallback<KGAdvanceEntity> callback) {
        List<Map<String, Object>> kgResourceList = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Map<String, Object> kgResource = new HashMap<>();
            kgResource.put("type", "audio");
            kgResource.put("id", 0);
            kgResource.put("hash", resources.get(i).getInfo().getHash());
            kgResource.put("name", resources.get(i).getInfo().getFilename());
            if (TextUtils.isEmpty(resources.get(i).getInfo().getAlbum_id())) {
                kgResource.put("album_id", "0");
            } else {
                kgResource.put("album_id", resources.get(i).getInfo().getAlbum_id());
            }

            kgResourceList.add(kgResource);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", getInstance().getUserId(N2Application.getInstance()));
        params.put("token", getInstance().getToken2(N2Application.getInstance()));
        // Falls back to an empty sn when device info is not yet available, instead of throwing.
        params.put("sn", N2Application.getInstance().getDeviceInfo() != null ? N2Application.getInstance().getDeviceInfo().getDeviceId() : "");
        params.put("resource", new Gson().toJson(kgResourceList));
        // Only channelId and sign from the signed map go into the URL. The body is built from the
        // plain params, so the server checks the signature against that body.
        Map<String, String> signParams = LicenseManager.getInstance().signParams("getResPrivilege", params);
        String channelId = signParams.get("channelId");
        String sign = signParams.get("sign");

        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("channelId", channelId);
        urlParams.put("sign", sign);
        ApiFactory.getInstance().requestPrivilege("getResPrivilege", urlParams, LicenseManager.getInstance().buildJsonBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KGAdvanceEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(KGAdvanceEntity kgAdvanceEntity) {
                        callback.onSuccess(kgAdvanceEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse error is replaced by the localized network-check
                        // message with code -1.
                        callback.onError(N2Application.getInstance().getResources().getString(R.string.please_check_the_network), -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's cloud collections. Status 0 or 1 gives a parsed KGCollection. Other
     * statuses pass error_code and status to onError. A network failure reaches no callback, so
     * callers such as loadFavoriteCollection simply stop.
     */
    public void fetchUserCollections(final ApiCallback<KGCollection> callback) {
        KgRequests.getInstance().requestByMediaType(KgMusicMediaType.KGMusicMediaTypeCloudList, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logger2.debug("LEO_COLLECT", response.toString());
                // The test accepts any status below 2 except the -1 that getStatusCode returns for
                // an unreadable reply. A status of 1 or 0 passes; 2 or a missing status goes to
                // onError.
                if (getInstance().getStatusCode(response) < 2 && getInstance().getStatusCode(response) != -1) {
                    KGCollection data = new Gson().fromJson(response.toString(), KGCollection.class);
                    callback.onSuccess(data);
                } else {
                    callback.onError(getInstance().getErrorCode(response), getInstance().getStatusCode(response));
                }

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Pages through one collection's songs, where page is 1-based as loadCollectionSongs uses it.
     * The status rule matches fetchUserCollections, but here a network failure is reported with
     * code -1.
     */
    public void fetchCollectionDetails(int collectionId, int type, int page, int limit, final ApiCallback<KGCollectionDetails> callback) {
        KgRequests.getInstance().requestCollectionDetails(collectionId, type, page, limit, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (getInstance().getStatusCode(response) < 2 && getInstance().getStatusCode(response) != -1) {
                    KGCollectionDetails data = new Gson().fromJson(response.toString(), KGCollectionDetails.class);
                    callback.onSuccess(data);
                } else {
                    callback.onError(getInstance().getErrorCode(response), getInstance().getStatusCode(response));
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Without a stored "collect_id" the default 1 is sent as the collection id. The reply is
     * passed on as raw JSON text when the status is 0 or 1, otherwise error_code and status go to
     * onError.
     */
    public void collectSong(String filename, String hash, final ApiCallback<Object> callback) {
        // Adds the song to the favourite collection whose id loadFavoriteCollection stored.
        int collectId = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "collect_id", 1);
        KgRequests.getInstance().requestCollectSong(collectId, filename, hash, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (getInstance().getStatusCode(response) < 2 && getInstance().getStatusCode(response) != -1) {
                    callback.onSuccess(response.toString());
                } else {
                    callback.onError(getInstance().getErrorCode(response), getInstance().getStatusCode(response));
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Only replies with status 0 or 1 reach the callback. Any other status, and any network
     * failure, produce no callback at all.
     */
    public void fetchHotSpecial(int page, int page_size, final ApiCallback<KGHotSpecial> callback) {
        KgRequests.getInstance().requestHotSpecial(page, page_size, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (getInstance().getStatusCode(response) < 2 && getInstance().getStatusCode(response) != -1) {
                    KGHotSpecial data = new Gson().fromJson(response.toString(), KGHotSpecial.class);
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Album search. The reply is parsed without a status check and only transport failures reach
     * onError.
     */
    public void searchAlbums(String key, int page, int limit, final ApiCallback<KGSearchAlbums> callback) {
        KgRequests.getInstance().requestSearch(KgSearchType.KGMusicSearchTypeAlbum, key, page, limit, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGSearchAlbums data = new Gson().fromJson(response.toString(), KGSearchAlbums.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Single-song search with the same handling as searchAlbums.
     */
    public void searchSongs(String key, int page, int limit, final ApiCallback<KGSearchSongs> callback) {
        KgRequests.getInstance().requestSearch(KgSearchType.KGMusicSearchTypeSingleSong, key, page, limit, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGSearchSongs data = new Gson().fromJson(response.toString(), KGSearchSongs.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * The reply is parsed with no status check, and failures produce no callback.
     */
    public void fetchHotSpecials(int requestId, int page, int limit, final ApiCallback<KGHotSpecials> callback) {
        KgRequests.getInstance().requestHotSpecials(requestId, page, limit, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGHotSpecials data = new Gson().fromJson(response.toString(), KGHotSpecials.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Song details by hash. Parsing is not guarded, and failures produce no callback.
     */
    public void fetchSongDetail(String hash, final ApiCallback<KGSongDetail> callback) {
        KgRequests.getInstance().requestSongDetail(hash, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGSongDetail data = new Gson().fromJson(response.toString(), KGSongDetail.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Unlike most fetchers here, a Gson parse exception is caught and reported as onError with an
     * empty message and -1.
     */
    public void fetchAlbumDetail(int id, final ApiCallback<KGAlbumDetail> callback) {
        KgRequests.getInstance().requestAlbumDetail(id, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logger2.debug("LEO_KUGOU---", response.toString());
                try {
                    KGAlbumDetail data = new Gson().fromJson(response.toString(), KGAlbumDetail.class);
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onError("", -1);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }

    /**
     * Chart list fetch. The raw reply is also written to the error log before the parsed entity is
     * delivered. Failures produce no callback.
     */
    public void fetchRanks(final ApiCallback<KGRank> callback) {
        KgRequests.getInstance().requestByMediaType(KgMusicMediaType.KGMusicMediaTypeRank, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGRank data = new Gson().fromJson(response.toString(), KGRank.class);
                Log.e("KG", response.toString());
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Passes page, limit and total straight through to the chart request. Failures produce no
     * callback.
     */
    public void fetchRankDetail(int rankId, int page, int limit, int total, final ApiCallback<KGRankDetail> callback) {
        KgRequests.getInstance().requestRankDetail(rankId, page, limit, total, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGRankDetail data = new Gson().fromJson(response.toString(), KGRankDetail.class);
                Log.e("KG", response.toString());
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Any failure message is replaced by the fixed text "error" with code -1.
     */
    public void fetchCategories(final ApiCallback<KGCategoryParent> callback) {

        KgRequests.getInstance().requestCategories(new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("KG", response.toString());
                KGCategoryParent categoryParent = new Gson().fromJson(response.toString(), KGCategoryParent.class);
                callback.onSuccess(categoryParent);
            }

            @Override
            public void onFailure(String message) {
                callback.onError("error", -1);
            }
        });
    }


    /**
     * The page size is fixed at 20 here, whatever the caller needs.
     */
    public void fetchCategoryAlbums(int categoryId, int page, final ApiCallback<KGCateAlbums> callback) {
        KgRequests.getInstance().requestCategoryAlbums(categoryId, page, 20, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("KG-------", response.toString());
                KGCateAlbums cateAlbums = new Gson().fromJson(response.toString(), KGCateAlbums.class);
                callback.onSuccess(cateAlbums);
            }

            @Override
            public void onFailure(String message) {
                callback.onError("error", -1);
            }
        });
    }

    /**
     * The recommended FM list uses the same media-type request as ranks and collections. Failures
     * produce no callback.
     */
    public void fetchRecommendFm(final ApiCallback<KGFMEntities> callback) {
        KgRequests.getInstance().requestByMediaType(KgMusicMediaType.KGMusicMediaTypeRecommendFM, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGFMEntities fm = new Gson().fromJson(response.toString(), KGFMEntities.class);
                Log.e("KG", response.toString());
                callback.onSuccess(fm);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Album tracks by page and limit. Parsing is not guarded, and failures produce no callback.
     */
    public void fetchAlbumSongs(int albumId, int page, int limit,
                                final ApiCallback<KGAlbumSongs> callback) {

        KgRequests.getInstance().requestAlbumSongs(albumId, page, limit, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                KGAlbumSongs albumSongs = new Gson().fromJson(response.toString(), KGAlbumSongs.class);
                callback.onSuccess(albumSongs);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Generic passthrough: the request type and params go unchanged to KgRequests, and the reply
     * comes back as JSON text inside the Object result.
     */
    public void submitRequest(String type, Map<String, String> json, final ApiCallback<Object> callback) {
        KgRequests.getInstance().requestWithParams(type, json, new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response.toString());
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message, -1);
            }
        });
    }


    /**
     * Resolves a playable URL for a song hash through the signed "getRealPath" call and parses the
     * reply into KGMusicPlayEntity. Any error, network or service, reaches the caller only as
     * "音乐地址错误" with code -1.
     */
    public void fetchPlayUrl(final Context context, String songHash, String albumId,
                             final ApiCallback<KGMusicPlayEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getInstance().getUserId(context));
        params.put("token", getInstance().getToken2(context));
        // When LicenseManager's device check passes and a "deviceId" is stored in prefs, that id
        // is used as sn. In every other case the id from N2Application's device info is used.
        if (LicenseManager.getInstance().isKugouDevice()) {
            String deviceId = (String) SharedPrefs.getInstance().get(context, "deviceId", "");
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("sn", deviceId);
            } else {
                params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
            }
        } else {
            params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        }
        params.put("passport", N2Application.getInstance().getAccountId());
        Log.e("ACCOUNT", N2Application.getInstance().getDeviceInfo().getDeviceId() + "\n" + N2Application.getInstance().getAccountId() +
                "\n" + getInstance().getUserId(context));
        params.put("passportType", "2");
        params.put("platform", "android");
        params.put("deviceIp", "192.168.1.1");
        // As in fetchResourcePrivilege, a null or empty album id is sent as "0".
        if (TextUtils.isEmpty(albumId)) {
            params.put("albumId", "0");
        } else {
            params.put("albumId", albumId);
        }
        params.put("hash", songHash);

        // The whole map, including sign fields, goes out as GET parameters. callRxApi then hands
        // back the reply already turned into JSON text, which is why it is parsed again from
        // toString().
        callRxApi("getRealPath", LicenseManager.getInstance().signParams("getRealPath", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Logger2.debug("LEO_ACTIVE", response.toString());
                KGMusicPlayEntity playUrl = new Gson().fromJson(response.toString(), KGMusicPlayEntity.class);
                callback.onSuccess(playUrl);
            }

            @Override
            public void onError(String error, int code) {
                callback.onError("音乐地址错误", -1);
            }
        });
    }

    /**
     * Shared GET path for signed calls. onNext turns whatever object the API produced back into
     * JSON text with Gson, so callbacks receive a String typed as Object. onSubscribe keeps no
     * Disposable, so a request cannot be cancelled from here.
     */
    public void callRxApi(String method, Map<String, String> params, final ApiCallback<Object> callback) {
        ApiFactory.getInstance().requestGet(method, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        String data = new Gson().toJson(response);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause of the failure is replaced by the localized network-check
                        // message and -1.
                        callback.onError(N2Application.getInstance().getResources().getString(R.string.please_check_the_network), -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as callRxApi, but logs the method name and sends through BackupApiFactory instead of
     * ApiFactory.
     */
    public void callRxApiLog(String method, Map<String, String> params, final ApiCallback<Object> callback) {
        Logger2.debug("LEO_KG", method);
        BackupApiFactory.getInstance().requestGet(method, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        String data = new Gson().toJson(response);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(N2Application.getInstance().getResources().getString(R.string.please_check_the_network), -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same delivery as callRxApi but through GsonApiFactory.requestGson. Here onError passes on
     * the throwable's own message, which may be null.
     */
    public void callRxApiPost(String method, Map<String, String> params, final ApiCallback<Object> callback) {
        GsonApiFactory.getInstance().requestGson(method, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        String data = new Gson().toJson(response);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage(), -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches user info with the stored id, token and device sn, and keeps the raw JSON under
     * "kg_user_info". A failure overwrites it with "", so readers cannot tell a failed refresh
     * from an empty profile.
     */
    public void refreshUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("sn", N2Application.getInstance().getDeviceInfo() != null ? N2Application.getInstance().getDeviceInfo().getDeviceId() : "");
        params.put("userId", getInstance().getUserId(N2Application.getInstance()));
        params.put("token", getInstance().getToken2(N2Application.getInstance()));
        callRxApi("getUserInfo", LicenseManager.getInstance().signParams("getUserInfo", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "kg_user_info", response.toString());
            }

            @Override
            public void onError(String error, int code) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "kg_user_info", "");
            }
        });
    }

    // Refreshes the token at most once per day of the year
    public void refreshToken() {
        // The current day of the year (1 to 366) is compared with the day of the last successful
        // refresh, stored as "date_refresh" with default 0, so the first call always refreshes.
        final int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Logger2.debug("refreshToken", dayOfYear + "");
        int temp = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "date_refresh", 0);
        if (dayOfYear != temp) {
            Logger2.debug("refreshToken", "refresh");

            Map<String, String> params = new HashMap<>();
            // Picks the sn the same way as fetchPlayUrl: a stored "deviceId" on a device that
            // passes LicenseManager's check, otherwise the device info id.
            if (LicenseManager.getInstance().isKugouDevice()) {
                String deviceId = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "deviceId", "");
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put("sn", deviceId);
                } else {
                    params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
                }
            } else {
                params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
            }
            params.put("userId", KuGouApi.getInstance().getUserId(N2Application.getInstance()));
            params.put("token", KuGouApi.getInstance().getToken2(N2Application.getInstance()));
            callRxApi("refreshToken", LicenseManager.getInstance().signParams("refreshToken", params), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        // The reply text comes from callRxApi's Gson conversion. The cast to
                        // Double expects "code" to parse as a decimal number; any other type
                        // throws and is caught below, and then the day and token are not updated.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Double code = (Double) jsonObject.get("code");
                        // Only code 0 records today as done. For example, if the stored day is 44
                        // and today is 45, a code of 0 stores 45 and later calls today skip the
                        // request, while any other code leaves 44 so the next call retries.
                        if (code == 0)
                            SharedPrefs.getInstance().put(N2Application.getInstance(), "date_refresh", dayOfYear);
                        Logger2.debug("refreshToken---", code + "");
                        tokenEntity postEntity = new Gson().fromJson(response.toString(), tokenEntity.class);
                        // The token is saved from the reply whatever the code was. If the reply
                        // has no data object this throws, and the catch leaves the old token in
                        // place.
                        KuGouApi.getInstance().setToken(N2Application.getInstance(), postEntity.getData().getToken());
                        Logger2.debug("refreshToken", postEntity.getCode() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int code) {
                    Logger2.debug("refreshToken", error);
                }
            });
        }
    }

    // Returns -1 when the status cannot be read
    private int getStatusCode(JSONObject response) {

        // The reply is parsed again from its text, and the cast to int only works when "status" is
        // read as an Integer. A missing field, a string or a decimal value all end in the catch.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            status = (int) jsonObject.get("status");
        } catch (Exception e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

    /**
     * Returns error_code as text, for example "20018" for {"status":0,"error_code":20018}. It
     * returns "-1" when either status or error_code is missing or not an integer, because status
     * must be read first.
     */
    private String getErrorCode(JSONObject response) {

        String errorCode = "-1";
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            int stauts = (int) jsonObject.get("status");
            errorCode = (int) jsonObject.get("error_code") + "";
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = "-1";
        }
        return errorCode;
    }


}
