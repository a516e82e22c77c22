// Stand-in for the support library's fragment manager (android.support.v4.app.FragmentManager, not served on the
// registries reached here): it keeps the fragment lifecycle callbacks registered on it (no caller adds fragments, so
// none are dispatched); FragmentLifecycleCallbacks has a no-op default for each lifecycle step the plug-in follows.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentManager {

    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        }

        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        }

        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        }

        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        }

        public void onFragmentStarted(FragmentManager fm, Fragment f) {
        }

        public void onFragmentResumed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentPaused(FragmentManager fm, Fragment f) {
        }

        public void onFragmentStopped(FragmentManager fm, Fragment f) {
        }

        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        }

        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDetached(FragmentManager fm, Fragment f) {
        }
    }

    private final CopyOnWriteArrayList<FragmentLifecycleCallbacks> callbacksList = new CopyOnWriteArrayList<>();

    /** recursive: also for the fragments' child fragments. */
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) {
        callbacksList.add(callbacks);
    }

    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        callbacksList.remove(callbacks);
    }
}
