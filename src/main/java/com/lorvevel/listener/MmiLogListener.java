/*
 * Callback interface that takes one text message per call, at either info or warning level.
 */
package com.lorvevel.listener;

public interface MmiLogListener {
    void onInfo(String info);
    void onWarning(String warning);
}
