package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.doria.frame.FrameSequence;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Loads the builder's URL into an ImageView: the placeholder at once, then on the main thread the bitmap (the first
 * frame of an animated image) or, on failure, the error image. callback gets (url, loaded, error message).
 */
public final class DisplayRequest {
    public final ImageRequest.Builder builder;
    public Drawable placeholder;
    public Drawable errorDrawable;
    public int errorResId;
    public Function3<String, Boolean, String, Unit> callback;
    public Function1<Bitmap, Bitmap> transform;
    public Function1<ImageRequest.Builder, ImageRequest.Builder> builderBlock;
    public Function1<Bitmap, Drawable> drawableBlock;
    private boolean playAnimation;

    public DisplayRequest(ImageRequest.Builder builder) {
        this.builder = builder;
    }

    public DisplayRequest placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public DisplayRequest asAnimated() {
        this.playAnimation = true;
        return this;
    }

    public DisplayRequest skipMemoryCache() {
        builder.memoryCache = false;
        return this;
    }

    /** Starts the load; returns its task id, 0 when it completed at once (from the memory cache, or no URL). */
    public int into(final ImageView imageView) {
        ImageRequest.Builder requestBuilder = builderBlock != null ? builderBlock.invoke(builder) : builder;
        imageView.setImageDrawable(placeholder);
        final String url = requestBuilder.getUrlString();
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        BitmapRequest success = new BitmapRequest(result -> {
            Bitmap bitmap = result.bitmap;
            if (bitmap == null && result.data != null) {
                FrameSequence sequence = FrameSequence.decodeByteArray(result.data);
                bitmap = sequence != null ? BitmapUtils2.decodeFrameSequence(sequence) : null;
            }
            if (bitmap == null) {
                showError(imageView, url, "no image in " + url);
                return Unit.INSTANCE;
            }
            imageView.setImageDrawable(drawableBlock != null ? drawableBlock.invoke(bitmap)
                    : new BitmapDrawable(imageView.getResources(), bitmap));
            if (callback != null) {
                callback.invoke(url, true, null);
            }
            return Unit.INSTANCE;
        });
        if (transform != null) {
            success.decoder = (u, bitmap) -> transform.invoke(bitmap);
        }
        requestBuilder.setSuccess(MainDispatchKt.withMainDispatch(success));
        requestBuilder.setDispatcher(MainDispatchKt.withMainDispatch(new FailureRequest((String u, String msg) -> {
            showError(imageView, url, msg);
            return Unit.INSTANCE;
        })));
        ImageRequest request = new ImageRequest(requestBuilder);
        request.setUseMemoryCache(builder.memoryCache);
        request.setAllowCache(builder.allowCache);
        request.setCacheEnabled(builder.cacheEnabled);
        request.setPlayAnimation(playAnimation);
        int[] size = BitmapUtils2.getViewSize(imageView);
        request.setWidth(size[0]);
        request.setHeight(size[1]);
        return ImageLoader2.loadImage(request);
    }

    private void showError(ImageView imageView, String url, String msg) {
        if (errorDrawable != null) {
            imageView.setImageDrawable(errorDrawable);
        } else if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
        if (callback != null) {
            callback.invoke(url, false, msg);
        }
    }
}
