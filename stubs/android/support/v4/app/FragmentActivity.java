// Stand-in for the support library's fragment activity (android.support.v4.app.FragmentActivity, not served on the
// registries reached here): an Activity with a support FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
