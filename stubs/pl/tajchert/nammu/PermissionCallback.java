/*
 * Stand-in for the runtime-permission helper library pl.tajchert:nammu, which no registry serves.
 * Only the members the app calls; the work is done with the platform's permission API.
 */
package pl.tajchert.nammu;

/** Told once whether the permissions asked for were all granted. */
public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
