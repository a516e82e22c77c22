// Stand-in for the browser's toast utility (reform.utils.ToastHelper): shows a text or a string resource as an
// android.widget.Toast on the main thread, from whatever thread the caller is on. The flag asks for the long
// duration (the callers pass it for the lock-screen "charge" scene).
package reform.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final String text, final boolean longDuration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void show(Context context, int resId, boolean longDuration) {
        show(context, context.getString(resId), longDuration);
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
