/*
 * Single-method callback that passes a received byte buffer to its listener.
 */
package com.draritra.n2.activity.ecs3001t_ota;

public interface ECS3001TCallback {
    void ECS3001TCallbackBuffer(byte[] buffer);
}
