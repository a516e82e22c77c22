package app.ads;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把一个 apk 的 dex 接到插件的类加载器之后（扩展 BaseDexClassLoader 的 dexElements），其中的类就能直接加载；
 * 类加载器已能加载 apk 里的类时不接。
 */
public final class MultiDexInstaller {
    private MultiDexInstaller() {
    }

    public static void install(Context context, File apkFile) throws Exception {
        ClassLoader loader = context.getClassLoader();
        if (loadsAll(loader, apkFile)) {
            return;
        }
        Field pathListField = findField(loader.getClass(), "pathList");
        Object pathList = pathListField.get(loader);
        File optimizedDir = context.getDir("adsdk_dex", Context.MODE_PRIVATE);
        ArrayList<File> files = new ArrayList<>(Collections.singletonList(apkFile));
        ArrayList<Exception> suppressed = new ArrayList<>();
        Method makeElements = findMethod(pathList.getClass(), "makeDexElements", ArrayList.class, File.class, ArrayList.class);
        Object[] added = (Object[]) makeElements.invoke(pathList, files, optimizedDir, suppressed);
        if (!suppressed.isEmpty()) {
            throw suppressed.get(0);
        }
        Field elementsField = findField(pathList.getClass(), "dexElements");
        Object[] original = (Object[]) elementsField.get(pathList);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + added.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(added, 0, combined, original.length, added.length);
        elementsField.set(pathList, combined);
    }

    /** apk 里是 class 文件、且类加载器已能加载其中每一个时（插件与它一起构建），无需再接。 */
    private static boolean loadsAll(ClassLoader loader, File apkFile) throws Exception {
        int classes = 0;
        try (ZipFile zip = new ZipFile(apkFile)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.endsWith(".class")) {
                    if (loader.getResource(name) == null) {
                        return false;
                    }
                    classes++;
                }
            }
        }
        return classes > 0;
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name + " in " + clazz);
    }
}
