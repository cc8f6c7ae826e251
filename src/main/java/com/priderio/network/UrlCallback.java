/*
 * Result of fetchAsync: the fetched body text, or failure when nothing was read.
 */
package com.priderio.network;

public interface UrlCallback {
    void onSuccess(String jsonString);

    void onFailure();
}
