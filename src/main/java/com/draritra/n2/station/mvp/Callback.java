/*
 * Receives one result of type T, delivered asynchronously by a model.
 */
package com.draritra.n2.station.mvp;

public interface Callback<T> {
    void onResult(T result);
}
