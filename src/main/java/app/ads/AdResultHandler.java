/*
 * Result receiver that reports completion, takes a final list with its callback type, or can be
 * cancelled.
 */
package app.ads;

import java.util.List;

public interface AdResultHandler {
    boolean isFinished();

    void onComplete(List<AdTemplateBase> list, CallbackType callbackType);

    void cancel();
}
