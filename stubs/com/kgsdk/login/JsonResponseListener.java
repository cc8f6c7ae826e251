package com.kgsdk.login;

import org.json.JSONObject;

/**
 * Stand-in for the music service login SDK's callback (the SDK is not served).
 */
public interface JsonResponseListener {
    void onResponse(JSONObject response);

    void onFailure(String s);
}
