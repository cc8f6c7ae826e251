package com.priderio.kugoo.api2;

import android.content.Context;
import android.text.TextUtils;

import com.draritra.n2.application.N2Application;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priderio.common.AppUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The device's licence for the music service. The licence server (an operation of the open API)
 * grants it for the logged-in account and the headset; the granted licence is kept under
 * "kg_license": its channel, the device secret that signs requests, the active headsets, the
 * membership's dates and the VIP codes that came with the device. Without a granted licence
 * requests go unsigned, and the server refuses them.
 */
public class LicenseManager {

    private static final String KEY_LICENSE = "kg_license";

    private static LicenseManager instance;

    public static LicenseManager getInstance() {
        if (instance == null) {
            synchronized (LicenseManager.class) {
                if (instance == null) {
                    instance = new LicenseManager();
                }
            }
        }
        return instance;
    }

    private LicenseManager() {
    }

    /** A headset the licence holds, by its address without colons, in lower case. */
    public static class ActiveDevice {
        private String mac;
        private String deviceSecret;

        public String getDeviceSecret() {
            return deviceSecret;
        }
    }

    /** Checks the stored account's licence again; an error code 1013 means it is withdrawn. */
    public void syncLicense(Context context, ApiCallback<String> callback) {
        requestLicense(context, "syncLicense", callback);
    }

    /** Asks for the licence after a login. */
    public void requestLicense(Context context, ApiCallback<String> callback) {
        requestLicense(context, "requestLicense", callback);
    }

    private void requestLicense(final Context context, String method, final ApiCallback<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(context));
        params.put("token", KuGouApi.getInstance().getToken2(context));
        call(method, params, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                SharedPrefs.getInstance().put(context, KEY_LICENSE, data(answer).toString());
                callback.onSuccess(answer.optString("msg"));
            }

            @Override
            public void onError(String message, int code) {
                callback.onError(message, code);
            }
        });
    }

    /** The SVIP secret the licence offers to this account. */
    public void requestSecret(final ApiCallback<String> callback) {
        call("getSecret", new TreeMap<String, String>(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                callback.onSuccess(data(answer).optString("secret"));
            }

            @Override
            public void onError(String message, int code) {
                callback.onError(message, code);
            }
        });
    }

    /** Activates an SVIP secret; the answer's result code arrives as text ("0" is done). */
    public void activate(Context context, String secret, ApiCallback<String> callback) {
        activate("activate", context, secret, callback);
    }

    /** Redeems a VIP code; the answer's result code arrives as text ("0" is done). */
    public void activateCode(Context context, String code, ApiCallback<String> callback) {
        activate("activateCode", context, code, callback);
    }

    private void activate(String method, Context context, String secret, final ApiCallback<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(context));
        params.put("token", KuGouApi.getInstance().getToken2(context));
        params.put("secret", secret);
        call(method, params, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                callback.onSuccess(data(answer).optString("result", "0"));
            }

            @Override
            public void onError(String message, int code) {
                callback.onError(message, code);
            }
        });
    }

    /** Moves the licence of a headset to the app account (passport). */
    public void updatePassport(Context context, String secret, String passport, String deviceId, final ApiCallback<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("secret", secret);
        params.put("passport", passport);
        params.put("deviceId", deviceId);
        call("updatePassport", params, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                callback.onSuccess(data(answer).toString());
            }

            @Override
            public void onError(String message, int code) {
                callback.onError(message, code);
            }
        });
    }

    public ActiveDevice findActiveDevice(String address) {
        JSONArray devices = license().optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            ActiveDevice device = new Gson().fromJson(devices.optString(i), ActiveDevice.class);
            if (device.mac != null && device.mac.equals(address)) {
                return device;
            }
        }
        return null;
    }

    /** The membership's first and last day, "yyyy-MM-dd"; empty without a licence. */
    public List<String> getExpireRanges() {
        List<String> ranges = new ArrayList<>();
        JSONArray expire = license().optJSONArray("expire");
        for (int i = 0; expire != null && i < expire.length(); i++) {
            ranges.add(expire.optString(i));
        }
        return ranges;
    }

    /** The VIP codes that came with the licence. */
    public List<UserVipMsgEntity> getCachedVipList() {
        JSONArray vips = license().optJSONArray("vips");
        if (vips == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(vips.toString(), new TypeToken<List<UserVipMsgEntity>>() {
        }.getType());
    }

    /** True when the licence was granted to the headset itself rather than to the account. */
    public boolean isKugouDevice() {
        return license().optBoolean("kugouDevice", false);
    }

    /**
     * The params with the licence's channel and, when a licence holds a device secret, their
     * sign: the MD5 of the method and the params in key order, followed by the secret.
     */
    public Map<String, String> signParams(String method, Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        JSONObject license = license();
        signed.put("channelId", license.optString("channelId"));
        String secret = license.optString("deviceSecret");
        if (!TextUtils.isEmpty(secret)) {
            StringBuilder text = new StringBuilder(method);
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
            signed.put("sign", AppUtils.md5(text.append(secret).toString()));
        }
        return signed;
    }

    public RequestBody buildJsonBody(Map<String, String> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    private JSONObject license() {
        try {
            String json = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), KEY_LICENSE, "");
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject data(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /** One signed call to the licence server; an answer with a code other than 0 is an error. */
    private void call(String method, Map<String, String> params, final ApiCallback<JSONObject> callback) {
        KuGouApi.getInstance().callRxApi(method, signParams(method, params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(json.optString("msg"), code);
                    }
                } catch (Exception e) {
                    callback.onError("error", -1);
                }
            }

            @Override
            public void onError(String error, int code) {
                callback.onError(error, code);
            }
        });
    }
}
