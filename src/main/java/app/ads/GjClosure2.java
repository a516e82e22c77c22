/*
 * Filename filter that accepts only names beginning with the libqwv_ prefix.
 */
package app.ads;

import java.io.File;
import java.io.FilenameFilter;

public final class GjClosure2 implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String name) {
        return name.startsWith("libqwv_");
    }
}
