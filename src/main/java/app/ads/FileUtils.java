/*
 * Static file helpers for deleting files, reading and writing text, reading or copying assets,
 * pruning a directory to its newest entries and deleting a directory tree. Exceptions are caught
 * and printed rather than thrown. Callers learn of a failure only through a false or null return,
 * and the void methods report nothing at all.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.qihoo.ak.utils.IoUtils;

public final class FileUtils {

    /**
     * Deletes the specified file.
     *
     * @param path
     *            Path containing the file
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that does not exist counts as success, so deleting twice returns true both times.
        return !file.exists() || file.delete(); // If file don't exist will return true.
    }

    /**
     * Writes bytes to the specified file.
     *
     * @param path
     *            Path containing the file
     */
    private static boolean writeBytes(String path, byte[] bytes) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            // Passing false opens the file in truncate mode, which replaces any existing content.
            fos = new FileOutputStream(path, false);
            fos.write(bytes);
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    /**
     * Reads text from the specified file.
     *
     * @param path
     *            File path
     * @return Returns the text contained in the file, the text file path does not exist or is a directory, returns <code>null</code>
     */
    public static String readTextFile(String path) {
        return readText(path, "UTF-8");
    }

    /**
     * Reads text from the specified file.
     *
     * @param path
     *            path
     * @param encoding
     *            encode
     * @return Returns the text contained in the file, the text file path does not exist or is a directory, returns <code>null</code>
     */
    private static String readText(String path, String encoding) {
        File file = null;
        // The exists check also passes for a directory; opening a directory then throws
        // FileNotFoundException, which is caught, so the method returns null.
        if (null == path || !(file = new File(path)).exists()) {
            return null;
        }

        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] data = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            while ((len = fis.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            fis.close();
            baos.close();
            // Decoding starts only after the whole file is buffered, so multi-byte characters are
            // never split across 1024-byte reads.
            result = new String(baos.toByteArray(), encoding);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean writeText(String path, String text) {
        if(text == null) {
            return false;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches
        // readTextFile.
        return writeBytes(path, text.getBytes());
    }

    public static void trimOldFiles(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            if (Logger2.isDebug) {
                Log.e("FileUtil", "params invalid!");
            }
            return;
        }

        File[] files = dir.listFiles();
        // With fewer than 10 entries nothing is deleted.
        if (null == files || files.length < 10) {
            if (Logger2.isDebug) {
                Log.e("FileUtil", "not to delete");
            }
            return;
        }

        List<File> list = new ArrayList<File>();
        // Subdirectories are counted too; File.delete removes them only if they are empty.
        for (File f : files) {
            list.add(f);
        }

        if (list.size() <= 0) {
            if (Logger2.isDebug) {
                Log.e("FileUtil", "list.size() <= 0");
            }
            return;
        }

        // Oldest first
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(Object arg0, Object arg1) {
                // The comparison uses < and > instead of subtracting, so large long timestamps
                // cannot overflow an int result.
                if (((File) arg0).lastModified() < ((File) arg1).lastModified()) {
                    return -1;
                } else if (((File) arg0).lastModified() > ((File) arg1).lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });
        int size = list.size();
        // This keeps the 9 newest entries. With 14 entries, trimSize is 14-10+1 = 5, so the 5
        // oldest are deleted.
        int trimSize = size - 10 + 1;
        if (size > 0 && trimSize > 0) {
            for (int i = 0; i < trimSize; i++) {
                // Each deletion has its own try, so one failure does not stop the rest.
                try {
                    File f = list.get(i);
                    if (f != null && f.exists()) {
                        f.delete();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readAssetText(Context context, String file) {
        String result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(file);
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size = 0;
            // The loop stops on a 0 or -1 read.
            while ((size = is.read(buffer)) > 0) {
                sb.write(buffer, 0, size);
            }
            // toString decodes the buffered bytes with the platform default charset.
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void copyAsset(Context context, String file, File toFile) {
        if (context == null || TextUtils.isEmpty(file)) {
            return;
        }

        if (toFile.exists()) {
            // The old target is deleted first, so if the asset cannot be opened, no file is left
            // at toFile.
            toFile.delete();
        }

        InputStream is = null;
        FileOutputStream stream = null;
        try {
            is = context.getAssets().open(file);
            stream = new FileOutputStream(toFile);
            byte[] buf = new byte[8192];
            int t = 0;
            while ((t = is.read(buf)) != -1) {
                stream.write(buf, 0, t);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even when the copy fails partway, which can leave a partial
            // file behind.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(stream);
        }
    }

    public static void deleteRecursively(File filesDir) {
        if (filesDir == null || !filesDir.exists() || !filesDir.isDirectory()) {
            return;
        }
        File[] files = filesDir.listFiles();
        // listFiles returns null on an I/O error, so the directory is left as it is.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                f.delete();
            }
        }
        // The directory is deleted last, after its children, because File.delete fails on a
        // directory that is not empty.
        filesDir.delete();
    }
}
