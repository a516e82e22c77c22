/*
 * Empty base that fixes the response type of AbstractResponseCallback to File.
 */
package app.ads;

import java.io.File;

public abstract class AbstractFileCallback extends AbstractResponseCallback<File> {
}
