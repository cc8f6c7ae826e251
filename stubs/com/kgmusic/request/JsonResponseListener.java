package com.kgmusic.request;

import org.json.JSONObject;

/**
 * Stand-in for the music service SDK's callback (the SDK is not served): the answer as JSON, or
 * a failure text.
 */
public interface JsonResponseListener {
    void onResponse(JSONObject response);

    void onFailure(String message);
}
