/*
 * Posts protobuf-wrapped client actions to the default environment's HTTP URL and reports the
 * results to a single ServerListener. It also posts JSON for OTA and downloads ad images to files.
 * The three sendRequest overloads chain from the shortest to the longest, filling in the
 * application's session key and then the default environment's action version. The longest builds
 * the envelope, sends it as octet-stream bytes and parses the reply back into the same envelope
 * type. md5Digest and toHexString turn the payload into the hex checksum carried alongside it.
 */
package com.priderio.life.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.draritra.message.ClientActionOuterClass;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.utils.LanguageUtils;
import com.google.protobuf.ByteString;
import com.priderio.common.AppUtils;
import com.priderio.common.StoragePaths;
import com.priderio.life.R;
import com.priderio.life.config.ServerConfig;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServerRequester {
    /**
     * Every callback reads this field when its response arrives, not when the request starts, so
     * replacing it redirects results that are still pending.
     */
    public ServerListener listener;

    public ServerRequester(ServerListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the session key currently held by N2Application; if that key is empty, the envelope is
     * sent without one.
     */
    public void sendRequest(ClientActionOuterClass.ClientAction action, ByteString actionMessage) {
        sendRequest(action, N2Application.getInstance().getSessionKey(), actionMessage);
    }

    public void sendRequest(ClientActionOuterClass.ClientAction action, String sessionKey, ByteString actionMessage) {
        sendRequest(action, ServerConfig.Environment.getDefault().getActionVersion(), sessionKey,
                actionMessage);
    }

    /**
     * When actionMessage is null, the envelope carries action, app version, optional session key
     * and language only, with neither checksum nor data.
     */
    public void sendRequest(ClientActionOuterClass.ClientAction action, int version, String sessionKey,
                            ByteString actionMessage) {
        HttpMessage.HttpResponse.Builder httpRequest = HttpMessage.HttpResponse.newBuilder();
        httpRequest.setAction(action.getNumber());
        httpRequest.setAppVersion(AppUtils.getVersionCode(N2Application.getInstance()));

        // A null or empty key is left unset rather than sent as an empty string.
        if (!TextUtils.isEmpty(sessionKey)) {
            httpRequest.setSessionKey(sessionKey);
        }

        // Some locales are sent to the server as English
        String language = N2Application.getInstance().getString(R.string.language);
        if (LanguageUtils.isGerman() || LanguageUtils.isKorean() || LanguageUtils.isRussian()) {
            language = "en-us";
        }

        // Japanese is replaced only for the ACTION_GET_CONFIG_DEVICE_SET_VALUE action; other
        // Japanese requests keep the resource string.
        if (LanguageUtils.isJapanese() && action.getNumber() == ClientActionOuterClass.ClientAction.ACTION_GET_CONFIG_DEVICE_SET_VALUE) {
            language = "en-us";
        }

        httpRequest.setLanguage(language);
        if (actionMessage != null) {
            byte[] raw = actionMessage.toByteArray();
            // The checksum covers the same serialized bytes that setData sends; the 16 MD5 bytes
            // become 32 hex characters.
            byte[] md5 = md5Digest(raw);
            String checksum = toHexString(md5, 0, md5.length);
            httpRequest.setChecksum(checksum);

            httpRequest.setData(actionMessage);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), httpRequest.build().toByteArray());

        PostRequest<Object> request = OkGo.<Object>post(ServerConfig.Environment.getDefault().getHttpUrl()).upRequestBody(requestBody);

        // execute returns at once, and the callbacks below run when the response or failure
        // arrives.
        request.execute(new AbsCallback<Object>() {
            @Override
            public Object convertResponse(okhttp3.Response response) throws IOException {
                // The whole body is read into a byte array before the response is closed, so
                // onSuccess receives a byte[] that it can cast and parse.
                Object res = response.body().bytes();
                response.close();
                return res;
            }


            @Override
            public void onSuccess(Response<Object> response) {
                // A null body is only logged, and the listener hears nothing.
                if (response.body() != null) {
                    try {
                        HttpMessage.HttpResponse res = HttpMessage.HttpResponse.parseFrom((byte[]) response.body());
                        // A positive code means the body carries an error message
                        if (res.getCode() > 0) {
                            // The error details are a second message nested in the envelope's
                            // data; its own code and message are passed on together with the
                            // request's action number.
                            ErrorMessage.ErrorResponse errorResponse = ErrorMessage.ErrorResponse.parseFrom(res.getData());
                            Log.e(ServerRequester.class.getName(), errorResponse.toString());
                            listener.onServerExceptionResponse(action.getNumber(), errorResponse.getCode(),
                                    errorResponse.getMessage());
                        } else {
                            listener.onServerResponse(action.getNumber(), res.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.logDebug("http response exception");
                    }
                } else {
                    LogHelper.logDebug("http response.body() = null");
                }
            }

            @Override
            public void onError(Response<Object> response) {
                // Transport errors are logged but never reach the listener.
                LogHelper.logDebug("http response error");
                super.onError(response);
            }

        });


    }

    /**
     * Results go to the JSON variants of the listener callbacks; an unsuccessful result in onSuccess does
     * not notify the listener.
     */
    public void sendOtaRequest(String url, String json) {
        OkGo.<String>post(url).upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            listener.onServerResponse(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // After the default error handling, the raw body string goes to the
                        // JSON-variant error callback.
                        listener.onServerExceptionResponse(response.body());
                    }
                });
    }

    public void downloadImage(Context context, String url, String progressKey) {
        // Tagging with this requester lets OkGo cancel the download by that tag. The file is
        // written to the ad image path derived from progressKey, and the outcome is only logged,
        // never sent to the listener.
        OkGo.<File>get(url).tag(this)
                .execute(new FileCallback(StoragePaths.getAdsImagePath(context, progressKey)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        LogHelper.logDebug("downLoadImage success");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogHelper.logDebug("downLoadImage error");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        LogHelper.logDebug("downLoadImage progress = " + progress.toString());
                    }
                });
    }

    /**
     * The ByteString and int pair serves sendRequest, while the String pair serves sendOtaRequest.
     */
    public interface ServerListener {
        void onServerResponse(int action, ByteString data);

        void onServerExceptionResponse(int action, int errorCode, String errorMessage);

        void onServerResponse(String json);

        void onServerExceptionResponse(String msg);
    }

    /**
     * A new MessageDigest is made on each call, so callers share no digest state; a missing MD5
     * provider surfaces as an unchecked RuntimeException.
     */
    public static byte[] md5Digest(byte[] buffer) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 not supported", e);
        }
        digest.reset();
        digest.update(buffer);
        return digest.digest();
    }

    /**
     * Masking with 0xFF makes negative bytes print as two digits, so -1 becomes 255 and then "ff".
     * A value below 16 is padded, so 10 gives "a" and then "0a". The only caller here passes start
     * 0 and the full digest length.
     */
    public static String toHexString(byte[] bytes, int start, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < length; i++) {
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
        }

        return sb.toString();
    }
}
