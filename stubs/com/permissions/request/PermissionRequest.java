/*
 * Stand-in for the proprietary runtime-permission request library com.permissions.request, which
 * no registry serves. Only the members the app calls; the request goes through a headless
 * fragment and the platform's permission API.
 */
package com.permissions.request;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Asks for permissions from an activity and reports the answer once. */
public class PermissionRequest {

    private static final String TAG = "permission_request";

    private final FragmentActivity activity;
    private String[] permissions = new String[0];

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest request(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks the user and hands the answer to the callback. */
    public void subscribe(Callback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.ask(permissions, callback);
    }

    public interface Callback {
        void onResult(PermissionResult result);
    }

    /** Granted when every permission asked for is; otherwise whether the system would explain. */
    public static class PermissionResult {
        public final boolean granted;
        public final boolean shouldShowRationale;

        PermissionResult(boolean granted, boolean shouldShowRationale) {
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    /** Receives the system's answer for the activity. */
    public static class RequestFragment extends Fragment {
        private Callback callback;

        void ask(String[] permissions, Callback callback) {
            this.callback = callback;
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            Callback current = callback;
            callback = null;
            if (current != null) {
                current.onResult(new PermissionResult(granted, rationale));
            }
        }
    }
}
