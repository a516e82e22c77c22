/*
 * Lets the ad SDK turn a File into a Uri by delegating each call to the proxy that
 * InitializeManager returns for the stored context.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;

import com.qihoo.ak.factory.provider.FileProviderAdapter;

import java.io.File;

final class TorchFileProviderAdapter implements FileProviderAdapter {

    private final Context context;

    @Override
    public Uri getUriForFile(File file) {
        return InitializeManager.getProxy(context).getUriForFile(file);
    }

    TorchFileProviderAdapter(Context context) {
        this.context = context;
    }
}
