/*
 * Finds the Activity that is currently not paused by reading the framework's private
 * ActivityThread state through reflection. It returns null when no record is unpaused or when any
 * reflective step fails.
 */
package app.ads;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 通过反射ActivityThread获取当前未暂停的Activity
 *
 */
public final class ActivityLocator {

    public static Activity getCurrentActivity() {
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            // currentActivityThread is a static method, so invoke gets null as its target.
            Object currentActivityThread
                    = activityThreadClazz.getMethod("currentActivityThread").invoke(null);
            Field mActivitiesField = activityThreadClazz.getDeclaredField("mActivities");
            // mActivities is a private field, so it must be made accessible before it can be read.
            mActivitiesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> mActivities
                    = (Map<Object, Object>) mActivitiesField.get(currentActivityThread);
            // If several records are unpaused, the first one met in the map's iteration order
            // wins.
            for (Object activityRecord : mActivities.values()) {
                Class<?> activityRecordClazz = activityRecord.getClass();
                // Each record's fields are looked up on its own runtime class, so a missing field
                // ends the whole search through the catch blocks below.
                Field pausedField = activityRecordClazz.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClazz.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Callers must handle null, because it is both the "nothing found" result and the result
        // of every reflective failure.
        return null;
    }
}
