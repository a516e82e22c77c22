/*
 * File-typed response callback. HttpManager calls its methods directly, without posting to the
 * main thread.
 */
package app.ads;

import java.io.File;

public interface FileResponseCallback extends ResponseCallback<File> {
}
