/*
 * Sends protobuf requests by HTTP POST and hands the decoded reply, or an error reply, to a
 * listener on the Android main thread; it also fetches plain URLs as text and builds query
 * strings. sendProtoRequest runs postProtoRequest on an RxJava io thread. postProtoRequest stamps
 * language and client info onto the builder, posts its bytes and parses a 200 reply. Back on the
 * main thread, handleProtoResponse applies login, user-data and station-set results to the
 * application object and preferences and broadcasts the raw reply, and only then is the listener
 * called. fetchAsync reads a URL as text through readUrl and readStream on a new cached thread
 * pool, and treats an empty or failed read as failure.
 */
package com.priderio.network;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.draritra.message.ClientActionOuterClass;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.GetUserDataRespProto;
import com.draritra.message.action.GetUserStationSetRespProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LanguageUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Issues a GET, since no output or method is set. Any exception is logged and yields the empty
     * string, while a read error inside readStream yields null instead.
     */
    private static String readUrl(String urlString) {
        String resultString = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            resultString = readStream(inputStream);
        } catch (Exception e) {
            Logger2.traceTagged("ender", "Exception : " + e.getMessage());
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection on both the success path and
                // the failure path.
                conn.disconnect();
            }
        }
        return resultString;
    }

    /**
     * Drains the stream into memory in 1024-byte chunks and decodes it with the platform default
     * charset. Returns null if a read or a close throws.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];

        while (true) {
            String resultString = null;
            try {
                int count = is.read(buffer);
                // A positive count is appended and the loop reads again. End of stream (-1), or a
                // read of 0, falls through to the decode step.
                if (count > 0) {
                    bo.write(buffer, 0, count);
                    continue;
                }
                resultString = new String(bo.toByteArray());
                is.close();
                bo.flush();
                bo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after the decode step or an IOException, so the loop never returns
            // partway through the data.
            return resultString;
        }
    }

    /**
     * Fires one request and returns at once without waiting. The builder is read again after the
     * reply arrives to get the request's action code, so the io thread and the main thread both
     * use it.
     */
    static void sendProtoRequest(final String url, final HttpMessage.HttpResponse.Builder builder, final ResponseListener
            listener) {
        // subscribeOn(Schedulers.io()) runs this blocking network call off the main thread.
        // observeOn sends onNext and onError back to the main thread, so the listener may touch
        // the UI.
        Observable.create(new ObservableOnSubscribe<HttpMessage.HttpResponse>() {
            @Override
            public void subscribe(ObservableEmitter<HttpMessage.HttpResponse> e) {
                Log.d("TAG_NET", "subscribe");
                HttpMessage.HttpResponse response = postProtoRequest(url, builder);
                e.onNext(response);
                e.onComplete();
                Log.d("TAG_NET", "emitter");
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpMessage.HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable t) {
                    }

                    @Override
                    public void onNext(HttpMessage.HttpResponse response) {
                        if (response != null) {
                            Log.d("TAG_NET", "ERROR_CODE=\t\t" + response.getErrorCode());
                            // Runs before the listener fires, so app state such as the session key
                            // or user data is already updated when the listener sees the reply.
                            handleProtoResponse(builder, response);
                            if (response.getErrorCode() == 0) {
                                if (listener != null) {
                                    listener.onResponse(response);
                                }
                            } else {
                                // A nonzero top-level error code means the data field holds an
                                // ErrorResponse. If that fails to parse, the listener gets the
                                // generic code 1 error below instead.
                                ErrorMessage.ErrorResponse errorResponse = null;
                                try {
                                    errorResponse = ErrorMessage.ErrorResponse.parseFrom(response.getData());
                                } catch (InvalidProtocolBufferException e) {
                                    e.printStackTrace();
                                }
                                if (errorResponse != null) {
                                    // error code 4 ends the session
                                    if (errorResponse.getErrorCode() == 4) {
                                        N2Application.getInstance().logoutAndRestart();
                                    }
                                    // The listener still receives the error after a logout restart
                                    // has been triggered.
                                    if (listener != null) {
                                        listener.onResponse(errorResponse);
                                    }
                                } else {
                                    if (listener != null) {
                                        // Generic error: code 1 with the localized "check the
                                        // network" text. The same shape is used for a missing
                                        // reply and for stream errors.
                                        ErrorMessage.ErrorResponse.Builder builder = ErrorMessage.ErrorResponse
                                                .newBuilder();
                                        builder.setErrorCode(1);
                                        builder.setMessage(N2Application.getInstance().getString
                                                (R.string.please_check_the_network));
                                        listener.onResponse(builder.build());
                                    }
                                }
                            }
                        } else {
                            if (listener != null) {
                                ErrorMessage.ErrorResponse.Builder builder = ErrorMessage.ErrorResponse.newBuilder();
                                builder.setErrorCode(1);
                                builder.setMessage(N2Application.getInstance().getString(R.string.please_check_the_network));
                                listener.onResponse(builder.build());
                            }
                        }
                    }

                    // Runs on the main thread when the source signals an error, and gives the
                    // listener the generic code 1 error.
                    @Override
                    public void onError(Throwable e) {

                        Log.d("TAG_NET", "异常=\t\t" + e.getMessage());
                        if (listener != null) {
                            ErrorMessage.ErrorResponse.Builder builder = ErrorMessage.ErrorResponse.newBuilder();
                            builder.setErrorCode(1);
                            builder.setMessage(N2Application.getInstance().getString(R.string.please_check_the_network));
                            listener.onResponse(builder.build());
                        }

                        // For the silent-login action only, a failure also posts event 23 through
                        // BluetoothClientControl, after the listener has been called.
                        if (builder.getActCode() == ClientActionOuterClass.ClientAction.ACTION_SILENCE_LOGIN_VALUE) {
                            LogHelper.logDebug("登录接口超时");
                            BluetoothClientControl.postEvent(IntStringPair.create(23, ""));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing when the builder is null. Payloads are decoded only when the top-level error
     * code is 0, but the broadcast at the end is sent for failed replies as well.
     */
    private static void handleProtoResponse(HttpMessage.HttpResponse.Builder builder, HttpMessage.HttpResponse
            response) {
        if (builder != null) {
            if (response != null && response.getErrorCode() == 0) {
                try {
                    // Switches on the reply's own action code, not the request's. A code with no
                    // case gets only the broadcast, and a payload that fails to decode is printed,
                    // skipped and still followed by the broadcast.
                    switch (response.getActCode()) {
                        case ClientActionOuterClass.ClientAction.ACTION_GET_USER_DATA_VALUE: {
                            GetUserDataRespProto.GetUserDataResp getUserDataResp = GetUserDataRespProto
                                    .GetUserDataResp.parseFrom(response.getData());
                            if (getUserDataResp != null) {
                                N2Application.getInstance().applyUserData(getUserDataResp);
                            }
                            break;
                        }
                        case ClientActionOuterClass.ClientAction.ACTION_LOGIN_VALUE:
                        case ClientActionOuterClass.ClientAction.ACTION_SILENCE_LOGIN_VALUE: {
                            EventTracker.Companion.getInstance()
                                    .reportEvent(EventTracker.EventName.AccountForLogin.name(),
                                            "log_in", "");
                            // Login and silent login share this branch. The tracker event is
                            // reported before parsing, so it fires even when the payload fails to
                            // decode.
                            LoginRespProto.LoginResp resp = LoginRespProto.LoginResp.parseFrom
                                    (response.getData());
                            if (resp != null) {
                                Logger2.traceTagged("NET_LOGIN", "session key received");
                                SharedPrefs instance = SharedPrefs.getInstance();
                                // Stores the whole login reply, Base64-encoded with flag 0
                                // (Base64.DEFAULT), under the key "localData".
                                instance.put(N2Application.getInstance(), "localData",
                                        Base64.encodeToString(resp.toByteArray(), 0));
                                String sessionKey = resp.getSessionKey();
                                N2Application.getInstance().setLoginResponse(resp);
                                N2Application.getInstance().setConnecting(true);
                                BluetoothClientControl.setForceConnected(true);
                                // The session key is written to both the application object and
                                // AppPreferences. clearLists runs after the new key is in place.
                                N2Application.getInstance().setSessionKey(sessionKey);
                                AppPreferences.setSessionKey(sessionKey);
                                N2Application.getInstance().clearLists();
                                Logger2.traceTagged("DEV", "login onSuccess response");
                                // Only a silent login gets this extra success broadcast. A normal
                                // login relies on the generic broadcast below and on the listener.
                                if (response.getActCode() == ClientActionOuterClass.ClientAction.ACTION_SILENCE_LOGIN_VALUE) {
                                    N2Application.getInstance().sendLocalBroadcast(new Intent("action.silence.login"
                                            + ".success"));
                                }
                                try {
                                    List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsgList = resp
                                            .getDeviceTypeMsgList();
                                    // Each device type writes seven preference strings, each keyed
                                    // by a prefix plus the type; for example, type 5 gives
                                    // "DeviceName5" and "music_module5". The module values are
                                    // stored in their string form, and a failure partway leaves
                                    // the earlier entries written.
                                    for (int i = 0; i < deviceTypeMsgList.size(); i++) {
                                        DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = deviceTypeMsgList.get(i);
                                        AppPreferences.saveString("DeviceDesc" + deviceTypeMsg
                                                .getDeviceType(), deviceTypeMsg.getDeviceDesc());
                                        AppPreferences.saveString("DeviceName" + deviceTypeMsg
                                                .getDeviceType(), deviceTypeMsg.getDeviceName());
                                        AppPreferences.saveString("GuideImageUrl" + deviceTypeMsg
                                                .getDeviceType(), deviceTypeMsg.getGuideImageUrl());
                                        AppPreferences.saveString("ImageUrl" + deviceTypeMsg
                                                .getDeviceType(), deviceTypeMsg.getImageUrl());
                                        AppPreferences.saveString("OpImageUrl" + deviceTypeMsg
                                                .getDeviceType(), deviceTypeMsg.getOpImageUrl());
                                        AppPreferences.saveString("music_module" + deviceTypeMsg
                                                .getDeviceType(), "" + deviceTypeMsg.getMusicModule());
                                        AppPreferences.saveString("sport_module" + deviceTypeMsg
                                                .getDeviceType(), "" + deviceTypeMsg.getSportModule());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        // Action code 1060 carries a station-set reply, which is handed to the
                        // application object.
                        case 1060: {
                            GetUserStationSetRespProto.GetUserStationSetResp resp = GetUserStationSetRespProto
                                    .GetUserStationSetResp.parseFrom(response.getData());
                            if (resp != null) {
                                N2Application.getInstance().setUserStationSet(resp);
                            }
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            // The broadcast carries the request's action code, taken from the builder, and the raw
            // reply bytes when a reply exists, so receivers can decode the reply themselves.
            Intent intent = new Intent("http.proto.response");
            intent.putExtra("request_act_code", builder.getActCode());
            if (response != null) {
                intent.putExtra("proto_response", response.toByteArray());
            }
            N2Application.getInstance().sendLocalBroadcast(intent);
        }
    }


    /**
     * Mutates and returns the same builder. The language comes from the localized resource string,
     * except that German, Russian and Korean locales send "en-us".
     */
    private static HttpMessage.HttpResponse.Builder applyLanguage(HttpMessage.HttpResponse.Builder builder) {
        String language = N2Application.getInstance().getString(R.string.language);
        if (LanguageUtils.isGerman() || LanguageUtils.isRussian() || LanguageUtils.isKorean()) {
            language = "en-us";
        }
        builder.setLanguage(language);
        return builder;
    }

    /**
     * Runs on the io thread. It overwrites the language and client info on the caller's builder
     * before every send. Returns null on any exception or on any status other than 200.
     */
    private static HttpMessage.HttpResponse postProtoRequest(String urlString, HttpMessage.HttpResponse.Builder
            builder) {
        builder = applyLanguage(builder);
        builder.setClientInfo(AppUtils.getClientInfo(N2Application.getInstance()));
        Logger2.traceTagged("NET", builder.getLanguage() + "\n" + builder.getClientInfo());
        HttpMessage.HttpResponse response = null;
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // 20-second connect and read limits make a dead server surface as a null result rather
            // than holding the io thread indefinitely.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty("Content-Type", "application/octet-stream"); //$NON-NLS-1$
            conn.connect();
            out = new DataOutputStream(conn.getOutputStream());
            // The body is just the serialized message bytes, sent with the octet-stream content
            // type set above.
            builder.build().writeTo(out);
            out.flush();
            out.close();

            // Only status 200 is parsed. Any other status leaves response null, which leads the
            // caller to send the generic network error.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = conn.getInputStream();
                response = HttpMessage.HttpResponse.parseFrom(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the case where an exception fired before the close inside the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }


    /**
     * The callback is invoked on the main thread via onPostExecute and is used without a null
     * check. Each call creates a new cached thread pool to run its one task.
     */
    public static void fetchAsync(final String url, final UrlCallback callback) {
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The params array is ignored; fetch reads the url captured from fetchAsync.
                return fetch(params);
            }

            @Override
            protected void onPostExecute(String result) {
                deliver(result);
            }

            protected String fetch(String... urls) {
                return readUrl(url);
            }

            protected void deliver(String jsonString) {

                // Covers both of readUrl's failure results: the empty string from a connection
                // error and null from a read error.
                if (jsonString == null || jsonString.equals("")) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(jsonString);
                }
            }
        };

        asyncTask.executeOnExecutor(java.util.concurrent.Executors
                .newCachedThreadPool());
    }

    /**
     * Appends the params as a query string in the JSONObject's key iteration order, adding keys
     * and values as given. For example, base "B" with {"type":"3","time":"95"} gives
     * "B?type=3&time=95". Returns null for an empty base, and the base unchanged when params is
     * null or empty.
     */
    public static String buildUrl(String baseUrl, JSONObject params) {

        if (StringUtils.isEmpty(baseUrl)) return null;

        if (params != null && params.length() > 0) {
            StringBuilder query = new StringBuilder();
            Iterator<?> keys = params.keys();
            String key, value = "";
            while (keys.hasNext()) {
                key = (String) keys.next();
                try {
                    // Non-string values such as numbers come back in their text form.
                    value = params.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query.append(key).append("=").append(value);
                // "&" goes only between pairs, so there is no trailing separator.
                if (keys.hasNext()) {
                    query.append("&");
                }
            }

            baseUrl = baseUrl + "?" + query.toString();
        }

        return baseUrl;
    }


}
