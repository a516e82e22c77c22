/*
 * Forwards theme and night-mode requests to the host's browser helper service over binder. Each
 * public method first binds lazily, then calls the helper only if its binder is alive. It returns
 * false, 0 or null when the binder is not alive or a call throws. A death recipient clears the
 * cached helper when the remote process dies, so the next call binds again.
 */
package app.ads;

import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo.browpf.IBrowserHelper;
import com.qihoo.browser.host.inferfaces.Theme;
import com.qihoo360.replugin.RePlugin;

public class ThemeProxy implements Theme {


    /**
     * Instance field guarded by the class-wide lock; each ThemeProxy object binds and caches its
     * own helper.
     */
    private IBrowserHelper helper = null;

    private void bindHelper() {
        if (helper != null) {
            return;
        }
        synchronized (ThemeProxy.class) {
            if (helper != null) {
                return;
            }

            String name = "";
            IBinder binder = null;

            binder = RePlugin.getGlobalBinder(name);
            // When the global lookup finds nothing, the binder is fetched by a name built from the
            // host package plus ".browser", or from ".browser" alone without a host context.
            if (binder == null) {
                if(RePlugin.getHostContext() != null){
                    name = RePlugin.getHostContext().getPackageName() + ".browser";
                }else{
                    name = ".browser";
                }
                binder = RePlugin.fetchBinder(name, "");
            }
            // asInterface returns null for a null binder, which leaves helper null so the next
            // call tries to bind again.
            helper = IBrowserHelper.Stub.asInterface(binder);
            if (helper != null) {
                try {
                    // linkToDeath throws RemoteException if the binder is already dead; that is
                    // ignored, and isHelperAlive then reports the helper as not alive.
                    helper.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            // Takes the same class lock as bindHelper, so clearing the helper
                            // cannot interleave with a bind in progress.
                            synchronized (ThemeProxy.class) {
                                if (helper != null) {
                                    try {
                                        helper.asBinder().unlinkToDeath(this, 0);
                                    } catch (Exception e) {
                                        //ignored
                                    }
                                    helper = null;
                                }
                            }
                        }
                    }, 0);
                } catch (RemoteException e) {
                    //ignored
                }
            }
        }
    }

    private boolean isHelperAlive() {
        // Also checks isBinderAlive, since the helper can already be dead before the death
        // recipient has cleared it.
        return helper != null && helper.asBinder().isBinderAlive();
    }

    @Override
    public void setThemeMode(int mode, String currentThemeColor) {
        try {
            bindHelper();
            if (isHelperAlive()) {
                helper.setThemeMode(0L, mode, currentThemeColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNightMode() {
        try {
            bindHelper();
            if (isHelperAlive()) {
                return helper.isNightMode(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getNightModeBrightnessValue() {
        try {
            bindHelper();
            if (isHelperAlive()) {
                return helper.getNightModeBrightnessValue(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setNightModeBrightnessValue(int value) {
        try {
            bindHelper();
            if (isHelperAlive()) {
                helper.setNightModeBrightnessValue(0L, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getThemeColor() {
        try {
            bindHelper();
            if (isHelperAlive()) {
                return helper.getThemeColor(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null, not an empty string, is returned when no theme color could be read.
        return null;
    }
}
