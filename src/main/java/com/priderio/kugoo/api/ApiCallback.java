/*
 * Receives a request's result, or its error message and code.
 */
package com.priderio.kugoo.api;

/**
 * HTTP请求响应回调
 *
 */

public interface ApiCallback<T> {
    public void onSuccess(T result);
    public void onError(String exception, int errorCode);
}
