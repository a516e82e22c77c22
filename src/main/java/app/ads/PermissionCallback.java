package app.ads;

public interface PermissionCallback {
    /** The user has answered the permission request (granted or not). */
    void onPermissionResult();
}
