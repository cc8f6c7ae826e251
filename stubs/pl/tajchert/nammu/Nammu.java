/*
 * Stand-in for the runtime-permission helper library pl.tajchert:nammu, which no registry serves.
 * Only the members the app calls; the work is done with the platform's permission API.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Checks and asks for runtime permissions; the answer comes back through a PermissionCallback. */
public class Nammu {

    private static Context context;
    private static final List<PermissionRequest> requests = new ArrayList<>();
    private static int nextRequestCode = 100;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean checkPermission(String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** True when the system will no longer show its dialog for a permission that is not granted. */
    public static boolean notShowRequestPermissionDialog(Activity activity, String permission) {
        return !checkPermission(permission) && !shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[]{permission}, callback);
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        if (context == null) {
            init(activity);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.permissionGranted();
            }
            return;
        }
        PermissionRequest request = new PermissionRequest(nextRequestCode++, callback);
        requests.add(request);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), request.requestCode);
    }

    /** The activity hands the system's answer on here. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionRequest request : new ArrayList<>(requests)) {
            if (request.requestCode != requestCode) {
                continue;
            }
            requests.remove(request);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (request.callback != null) {
                if (granted) {
                    request.callback.permissionGranted();
                } else {
                    request.callback.permissionRefused();
                }
            }
        }
    }

    private static class PermissionRequest {
        final int requestCode;
        final PermissionCallback callback;

        PermissionRequest(int requestCode, PermissionCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }
    }
}
