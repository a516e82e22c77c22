/*
 * Runs a tracker entry's notification once its ad reached exposure: it looks up the watcher
 * registered for that ad's container view and detaches it, so the view stops triggering exposure
 * refreshes.
 */
package app.ads;

import java.util.Map;

final class ExposeNotifyTask implements Runnable
{
    final Map.Entry entry;
    
    ExposeNotifyTask(Map.Entry entry) {
        this.entry = entry;
    }
    
    @Override
    public final void run() {
        AdContainerView adView = ((ExposureMonitor)this.entry.getValue()).template.getAdView();
        if (adView != null) {
            PvManager.ContainerWatcher wather = (PvManager.ContainerWatcher) PvManager.getContainerListeners().get(adView);
            if (wather != null) {
                wather.unwatch();
            }
        }
    }
}
