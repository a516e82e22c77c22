/*
 * Wraps the host manager service, obtained as a RePlugin global binder, in a lazily created
 * singleton that resolves resource ids for this plugin's package.
 */
package app.ads;

import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo.browpf.hostmanager.IHostManager;
import com.qihoo360.replugin.RePlugin;

public class HostManagerProxy {

    private IHostManager hostManager = null;
    private static HostManagerProxy instance = null;

    /**
     * Returns null without caching anything when no usable interface is found, so each later call
     * tries the binder lookup again.
     */
    public static HostManagerProxy getInstance(){
        if(instance != null){
            return instance;
        }
        synchronized (HostManagerProxy.class){
            if(instance != null){
                return instance;
            }
            IBinder binder = RePlugin.getGlobalBinder("local_host_manager");
            IHostManager hostManager = IHostManager.Stub.asInterface(binder);
            if(hostManager == null){
                return null;
            }

            instance = new HostManagerProxy(hostManager);
        }

        return instance;
    }

    private HostManagerProxy(IHostManager iHostManager){
        this.hostManager = iHostManager;
    }

    /**
     * Passes this plugin's package name along with the id. A RemoteException or a missing manager
     * gives 0; other exceptions propagate.
     */
    public final int getResourceId(int resId) {
        try {
            if(hostManager != null){
                return hostManager.getResourceId(resId, PluginEnv.getPluginPackageName());
            }
        } catch (RemoteException e) {
           e.printStackTrace();
        }
        return 0;
    }
}
