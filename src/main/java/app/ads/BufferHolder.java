/*
 * Holds a package-visible bufferSize of 256; the public char constructor chains through both
 * private constructors and ignores its marker.
 */
package app.ads;

public final class BufferHolder {
    public static final Companion Companion = new Companion();
    int bufferSize = 256;

    public static final class Companion {
        private Companion() {
        }
    }

    private BufferHolder() {
    }

    private BufferHolder(byte marker) {
        this();
    }

    public BufferHolder(char marker) {
        this((byte) 0);
    }
}
