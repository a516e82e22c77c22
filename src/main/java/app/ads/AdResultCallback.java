/*
 * Callback that receives the final list of ad templates.
 */
package app.ads;

import java.util.List;

public interface AdResultCallback {
    void onResult(List<? extends AdTemplateBase> template);
}
