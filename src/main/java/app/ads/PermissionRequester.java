package app.ads;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * 在当前前台 Activity 上申请运行时权限，用户作答后回调（借一个不显示的 Fragment 接收结果）。
 */
public final class PermissionRequester {
    private static final String TAG = "adsdk_permission_requester";
    private static final int REQUEST_CODE = 0x360;

    private PermissionRequester() {
    }

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        Activity activity = ActivityLocator.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onPermissionResult();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static final class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                finish();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finish();
            }
        }

        private void finish() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            PermissionCallback cb = callback;
            callback = null;
            if (cb != null) {
                cb.onPermissionResult();
            }
        }
    }
}
