package com.qihoo.ak.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo.ak.lifecycle.AppContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * 后台加载一张图片，在主线程把结果交给 ImageView 与回调
 */
public final class ImageWorker implements Callable<Object> {

    public interface LoadCallback {
        /**
         * @param bitmap 图片，失败时为 null
         * @param loaded 是否加载成功
         */
        void onImageLoaded(Bitmap bitmap, boolean loaded);
    }

    private final String url;
    private final WeakReference<ImageView> viewRef;
    private final LoadCallback callback;

    ImageWorker(String url, ImageView imageView, LoadCallback callback) {
        this.url = url;
        this.viewRef = new WeakReference<>(imageView);
        this.callback = callback;
        if (imageView != null) {
            imageView.setTag(url);
        }
    }

    @Override
    public final Object call() {
        Bitmap bitmap = ImageLoader.loadBitmap(url);
        AppContext.runOnMainThread(new DeliverTask(this, bitmap));
        return null;
    }

    static final class DeliverTask implements Runnable {
        private final ImageWorker worker;
        private final Bitmap bitmap;

        DeliverTask(ImageWorker worker, Bitmap bitmap) {
            this.worker = worker;
            this.bitmap = bitmap;
        }

        @Override
        public final void run() {
            ImageView imageView = worker.viewRef.get();
            // 视图已被用于别的地址时不再设置
            if (bitmap != null && imageView != null && worker.url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
            if (worker.callback != null) {
                worker.callback.onImageLoaded(bitmap, bitmap != null);
            }
        }
    }
}
