package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A disk cache in one directory: each entry is the file key.0 (its data) and, when present, key.1; key.exp holds the
 * time the entry expires. Reads mark an entry as recently used; past maxSize the least recently used entries go.
 */
public final class DiskLruCache {
    private static final int VALUE_COUNT = 2;
    private static final String EXPIRY = ".exp";
    private static final String TEMP = ".tmp";

    private final File directory;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();
    private long size;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory) throws IOException {
        return open(directory, Long.MAX_VALUE);
    }

    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create cache directory " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(TEMP)) {
                    file.delete();
                } else if (!file.getName().endsWith(EXPIRY)) {
                    cache.size += file.length();
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    /** The entry's values, or null when it is missing or expired. */
    public synchronized Snapshot get(String key) throws IOException {
        File data = valueFile(key, 0);
        if (!data.exists()) {
            return null;
        }
        if (isExpired(key)) {
            remove(key);
            return null;
        }
        data.setLastModified(System.currentTimeMillis());
        InputStream[] streams = new InputStream[VALUE_COUNT];
        for (int i = 0; i < VALUE_COUNT; i++) {
            File file = valueFile(key, i);
            if (file.exists()) {
                streams[i] = new FileInputStream(file);
            }
        }
        return new Snapshot(streams);
    }

    /** Lets the entry expire millis from now; millis of 0 or less keep it until it is evicted. */
    public synchronized void setExpiry(String key, long millis) throws IOException {
        File file = new File(directory, key + EXPIRY);
        if (millis <= 0L) {
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(System.currentTimeMillis() + millis).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The path of the entry's data file, or null when there is no such entry. */
    public synchronized String getPath(String key) {
        File data = valueFile(key, 0);
        return data.exists() && !isExpired(key) ? data.getAbsolutePath() : null;
    }

    /** An editor of the entry's data, or null while another edit of the entry is open. */
    public synchronized Editor edit(String key) {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (int i = 0; i < VALUE_COUNT; i++) {
            File file = valueFile(key, i);
            long length = file.length();
            if (file.delete()) {
                size -= length;
                removed = true;
            }
        }
        new File(directory, key + EXPIRY).delete();
        return removed;
    }

    /** Brings the cache back under its maximum size. */
    public synchronized void flush() {
        trimToSize();
    }

    public static String inputStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private boolean isExpired(String key) {
        File file = new File(directory, key + EXPIRY);
        if (!file.exists()) {
            return false;
        }
        try {
            return System.currentTimeMillis() > Long.parseLong(inputStreamToString(new FileInputStream(file)).trim());
        } catch (IOException | NumberFormatException e) {
            return true;
        }
    }

    private void trimToSize() {
        if (size <= maxSize) {
            return;
        }
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".0"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            String name = file.getName();
            String key = name.substring(0, name.length() - 2);
            if (!editing.contains(key)) {
                remove(key);
            }
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        File temp = new File(directory, editor.key + ".0" + TEMP);
        if (success && temp.exists()) {
            File data = valueFile(editor.key, 0);
            size -= data.length();
            data.delete();
            if (temp.renameTo(data)) {
                size += data.length();
            }
        }
        temp.delete();
        editing.remove(editor.key);
        trimToSize();
    }

    /** The values of an entry as it was read: streams[i] is null when the entry has no value i. */
    public static final class Snapshot {
        public final InputStream[] streams;

        Snapshot(InputStream[] streams) {
            this.streams = streams;
        }
    }

    /** Writes an entry's data; it becomes visible on commit. */
    public final class Editor {
        final String key;
        private boolean done;

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream() throws IOException {
            return new FileOutputStream(new File(directory, key + ".0" + TEMP));
        }

        public void commit() throws IOException {
            if (done) {
                throw new IllegalStateException("edit of " + key + " already completed");
            }
            done = true;
            completeEdit(this, true);
        }

        public void abort() {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
