/*
 * Sets up a shared image loader once and turns per-view display options into image requests bound
 * to an ImageView. init must run before display. It copies a configuration into ImageLoader2,
 * records the screen size as the default target size, hooks activity lifecycle callbacks and adds
 * a disk cache to an existing HTTP client. display starts from ImageRequestFactory's base request
 * and then adds placeholder, error drawable, callback, transform and corner rounding from a
 * DisplayOptions. The create*Options methods are presets that build DisplayOptions, and
 * BitmapDrawableFactory builds the drawable when rounding is requested.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AdImageLoader {
    
    /**
     * Process-wide guard set at the end of init; once it is true, later init calls return at once
     * without touching ImageLoader2.
     */
    private static boolean initialized = false;
    
    /**
     * Configuration is applied only while ImageLoader2 still holds its default config; if it was
     * already replaced, this call only sets the initialized flag.
     */
    public static void init(Context context) {
        if (initialized) return;

        ImageLoaderConfig config = new ImageLoaderConfig(context);
        if (ImageLoader2.config.isDefault) {
            // Copy the settings into a fresh configuration bound to the config's context
            ImageLoaderConfig newConfig = new ImageLoaderConfig(config.getContext());
            newConfig.cacheSize = config.cacheSize;
            newConfig.maxMemoryCacheSize = config.maxMemoryCacheSize;
            newConfig.cacheDirPath = config.cacheDirPath;
            newConfig.cacheDirName = config.cacheDirName;
            newConfig.threadCount = config.threadCount;
            newConfig.isDefault = config.isDefault;
            newConfig.logEnabled = config.logEnabled;
            ImageLoader2.config = newConfig;
            ImageLoader2.setEnabled(newConfig.logEnabled);
            // The screen size comes from the context held by the new config. For example, a
            // 1080x2340 display gives defaultWidth 1080 and defaultHeight 2340.
            Context appContext = ImageLoader2.config.getContext();
            if (appContext != null) {
                Resources resources = appContext.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                ImageLoader2.defaultHeight = displayMetrics.heightPixels;
                ImageLoader2.defaultWidth = widthPixels;
                // Lifecycle tracking is registered only when the context is the Application
                // itself; any other kind of context skips both registrations.
                Application application = appContext instanceof Application ? (Application) appContext : null;
                if (application != null) {
                    LifecycleTracker.INSTANCE.register(application);
                    application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) ImageLoader2.activityLifecycleCallbacks);
                }
            }
            // The disk cache is attached only when a client already exists. Its directory is
            // cacheDirPath and cacheDirName joined with no separator, so cacheDirPath must end in
            // one for cacheDirName to become a subdirectory.
            if (ImageLoader2.okHttpClient != null) {
                File file = new File(ImageLoader2.config.cacheDirPath + ImageLoader2.config.cacheDirName);
                ImageLoader2.okHttpClient = ImageLoader2.getHttpClient().newBuilder()
                    .cache(ImageLoader2.createDiskCache(file, ImageLoader2.config.cacheSize)).build();
            }
        }
        initialized = true;
    }
    
    /**
     * Returns whatever request.into yields for the view. With null options the request has no
     * placeholder, no error drawable and no rounding, but the memory cache is still switched on,
     * which overrides the factory's false.
     */
    public static int display(String url, ImageView imageView, DisplayOptions options) {
        DisplayRequest baseRequest = (DisplayRequest) ImageRequestFactory.createRequest(url)
            .placeholder(options != null ? options.placeholder : null);
        baseRequest.errorDrawable = options != null ? options.errorImage : null;
        // Clearing the resource id leaves errorDrawable as the only source of an error image.
        baseRequest.errorResId = 0;
        DisplayRequest request = (DisplayRequest) baseRequest;
        request.builder.memoryCache = true;
        
        if (options != null) {
            request.callback = options.callback;
            if (options.transform != null) {
                Function1<Bitmap, Bitmap> transform = options.transform;
                request.transform = transform;
            }
            
            // One BitmapDrawableFactory is shared by the two blocks of this request. The response
            // factory sets its applyRounding flag, and the drawable block reads that flag when it
            // wraps the decoded bitmap.
            if (options.roundCorners) {
                Resources resources = imageView.getResources();
                BitmapDrawableFactory bitmapFactory = new BitmapDrawableFactory();
                request.builderBlock = builder -> {
                    ImageRequest.Builder requestBuilder = (ImageRequest.Builder) builder;
                    // Only the source LowPriority.INSTANCE turns rounding on; any other source
                    // leaves the flag as it was, and the factory returns null in every case.
                    requestBuilder.setResponseFactory((key, source, extra) -> {
                        if (source == ImageRequest.Priority.LowPriority.INSTANCE) {
                            bitmapFactory.applyRounding = true;
                        }
                        return null;
                    });
                    return requestBuilder;
                };
                
                request.drawableBlock = bitmap -> bitmapFactory.createDrawable((Bitmap) bitmap);
            }
        }
        
        return request.into(imageView);
    }
    
    /**
     * Uses the theme-dependent background colour from createDefaultDrawable as the placeholder,
     * with rounding on and no error image, transform or callback.
     */
    public static DisplayOptions createDefaultOptions(Context context) {
        DisplayOptions options = new DisplayOptions();
        Drawable defaultDrawable = createDefaultDrawable(context);
        options.placeholder = defaultDrawable;
        options.roundCorners = true;
        return options;
    }
    
    public static DisplayOptions createAvatarOptions(Context context) {
        DisplayOptions options = new DisplayOptions();
        // Avatar preset with a placeholder icon and a transform that passes each loaded bitmap
        // through BitmapUtils.toCircle before display.
        options.placeholder = context.getResources().getDrawable(R.drawable.adsdk_default_fromicon);
        options.roundCorners = true;
        options.transform = bitmap -> BitmapUtils.toCircle(bitmap);
        return options;
    }
    
    /**
     * Delegates to createDefaultOptions, so it returns a fresh instance with the same settings.
     */
    public static DisplayOptions createPlaceholderOptions(Context context) {
        return createDefaultOptions(context);
    }
    
    public static DisplayOptions createRoundedCornerOptions(Context context) {
        DisplayOptions options = new DisplayOptions();
        // The placeholder is a solid rounded rectangle in common_000000, with an 8dp corner radius
        // converted to pixels for this context's density.
        options.placeholder = ShapeDrawables.createSolidRoundRect(context, R.color.common_000000, ScreenUtils.dp2px(context, 8f));
        options.roundCorners = true;
        return options;
    }
    
    public static DisplayOptions createBlackOptions(Context context) {
        DisplayOptions options = new DisplayOptions();
        options.placeholder = new ColorDrawable(context.getResources().getColor(R.color.common_000000));
        options.roundCorners = true;
        return options;
    }
    
    public static DisplayOptions createColorOptions(Context context) {
        DisplayOptions options = new DisplayOptions();
        options.placeholder = new ColorDrawable(context.getResources().getColor(R.color.C1));
        options.roundCorners = true;
        return options;
    }
    
    /**
     * Also a fresh default preset, identical in content to createPlaceholderOptions.
     */
    public static DisplayOptions createFallbackOptions(Context context) {
        return createDefaultOptions(context);
    }
    
    /**
     * isSmall picks the small or the big charge drawable for errorImage; the placeholder is a
     * fixed colour parsed from an ARGB hex string.
     */
    public static DisplayOptions createChargeOptions(Context context, boolean isSmall) {
        DisplayOptions options = new DisplayOptions();
        options.placeholder = new ColorDrawable(Color.parseColor("#BB000000"));
        options.errorImage = context.getResources().getDrawable(isSmall ? 
            R.drawable.ad_container_charge_small : 
            R.drawable.ad_container_charge_big);
        options.roundCorners = true;
        return options;
    }
    
    /**
     * Resolves the colour in three steps: the current theme id, then that theme's resource id,
     * then the image-loader background attribute read from that resource.
     */
    public static Drawable createDefaultDrawable(Context context) {
        int theme = AdThemeManager.getCurrentTheme();
        int resId = AdThemeManager.getThemeResource(theme);
        int defaultBg = AdThemeAttrs.getImageLoaderDefaultBg(context, resId);
        return new ColorDrawable(defaultBg);
    }
    
    /**
     * Plain mutable holder read by display. Any field may stay null or false, and display then
     * skips that setting.
     */
    public static final class DisplayOptions {
        public Drawable placeholder;
        public Drawable errorImage;
        public boolean roundCorners = false;
        public Function1<Bitmap, Bitmap> transform;
        public Function3<String, Boolean, String, Unit> callback;
    }
    
    /**
     * Builds RoundedDrawable instances; applyRounding belongs to each instance, so every display
     * call that asks for rounding gets its own flag. invoke ignores its second argument and casts
     * the first to Bitmap.
     */
    public static final class BitmapDrawableFactory implements Function2 {
        boolean applyRounding = false;
        
        @Override
        public final Object invoke(Object bitmap, Object url) {
            return createDrawable((Bitmap) bitmap);
        }
        
        public final Drawable createDrawable(Bitmap bitmap) {
            RoundedDrawable drawable = new RoundedDrawable(bitmap);
            if (applyRounding) {
                drawable.round();
            }
            return drawable;
        }
    }
}
