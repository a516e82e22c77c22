/*
 * Base callback whose notify methods hand each result to the main thread before calling onSuccess
 * or onFailure, so subclasses can update UI directly. HttpManager uses its String and File
 * subclasses for its notify-style overloads.
 */
package app.ads;

public abstract class AbstractResponseCallback<T> implements ResponseCallback<T> {

    /**
     * Package-private, so only classes in app.ads can extend it directly.
     */
    AbstractResponseCallback() {
    }

    /**
     * Posts onFailure through MainThreadHelper.postMain, so it runs later on the main thread
     * rather than on the caller's thread.
     */
    public void notifyFailure(final int errorCode, final Object msg) {
        //同步到UI线程
        MainThreadHelper.postMain(
                new Runnable() {
                    @Override
                    public void run() {
                        AbstractResponseCallback.this.onFailure(errorCode, msg);
                    }
                }
        );
    }

    /**
     * Final, unlike notifyFailure; the varargs array is passed unchanged to onSuccess on the main
     * thread.
     */
    public final void notifySuccess(final T result, final Object ... map) {
        MainThreadHelper.postMain(
                new Runnable() {
                    @Override
                    public void run() {
                        AbstractResponseCallback.this.onSuccess(result, map);
                    }
                }
        );
    }
}
