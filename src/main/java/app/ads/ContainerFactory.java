/*
 * Builds an ad container view by reflection: the template's containerType names a view class, and
 * that class's public (Context, AdTemplateBase) constructor is called with the caller's context
 * and the template. Both overloads log first and return null for a null template. Any reflection
 * or cast failure is logged as an error and also gives null, so callers must handle a null view.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Manages creation of container views for ad templates.
 */
public final class ContainerFactory {
    public static final ContainerFactory instance = new ContainerFactory();

    private ContainerFactory() {}

    public static AdContainerView create(Activity activity, AdTemplateBase ad) {
        Logger2.d("ContainerFactory", "build container view " + ad + ", isActivityFinishing: " + activity.isFinishing());
        // A finishing activity gives null, so no view is built for a screen that is closing.
        if (ad == null || activity.isFinishing()) {
            return null;
        }
        try {
            Class<?> viewClass = ad.containerType.viewClass;
            // A class without this exact public constructor throws NoSuchMethodException, and a
            // class that is not an AdContainerView fails the cast; both are caught below.
            Constructor<?> constructor = viewClass.getConstructor(Context.class, AdTemplateBase.class);
            return (AdContainerView) constructor.newInstance(activity, ad);
        } catch (Exception e) {
            Logger2.e("ContainerFactory", new Object[]{"build " + ad.containerType + " error: " + e});
            return null;
        }
    }

    /**
     * Same path as the Activity overload, but it accepts any Context and skips the finishing
     * check.
     */
    public static AdContainerView create(Context context, AdTemplateBase ad) {
        Logger2.d("ContainerFactory", "build container view " + ad);
        if (ad == null) {
            return null;
        }
        try {
            Class<?> viewClass = ad.containerType.viewClass;
            Constructor<?> constructor = viewClass.getConstructor(Context.class, AdTemplateBase.class);
            return (AdContainerView) constructor.newInstance(context, ad);
        } catch (Exception e) {
            Logger2.e("ContainerFactory", new Object[]{"build " + ad.containerType + " error: " + e});
            return null;
        }
    }
}
