package com.kgsdk.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the music service's login SDK (proprietary, not served). Quick login hands over to
 * the service's own app when one on this device answers the scheme; the login with a chosen
 * account goes through the accounts that the music SDK stand-in keeps.
 */
public class KgRequests {

    private static KgRequests instance;

    public static synchronized KgRequests getInstance() {
        if (instance == null) {
            instance = new KgRequests();
        }
        return instance;
    }

    public boolean isQuickLoginSupported(Context context, String scheme, String appName) {
        return quickLoginIntent(scheme).resolveActivity(context.getPackageManager()) != null;
    }

    /** 0 when the service's app was started, -1 when no such app is here. */
    public int startQuickLogin(Context context, String scheme, String appName) {
        if (!isQuickLoginSupported(context, scheme, appName)) {
            return -1;
        }
        context.startActivity(quickLoginIntent(scheme).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return 0;
    }

    public void loginWithUserId(String phone, String code, final String userId, final JsonResponseListener listener) {
        com.kgmusic.request.KgRequests.getInstance().requestLoginCode(phone, code, false, new com.kgmusic.request.JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("status") == 1 && response.getJSONObject("data").getString("userid").equals(userId)) {
                        listener.onResponse(response);
                        return;
                    }
                } catch (JSONException e) {
                    // falls through to the failure
                }
                listener.onFailure("login failed");
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }

    private static Intent quickLoginIntent(String scheme) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
    }
}
