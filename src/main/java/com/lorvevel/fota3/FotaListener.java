/*
 * Callbacks that report session events to a listener: start, each command response with its role,
 * status values, finish, cancel, pause, resume and abort.
 */
package com.lorvevel.fota3;

import com.lorvevel.role.Role;

public interface FotaListener {
    void onStart();
    void onResponse(int commandId, Role role);
    void onStatus(FotaStatus2 status);
    void onFinish();
    void onCancel();
    void onPause();
    void onResume();
    void onAbort();
}
