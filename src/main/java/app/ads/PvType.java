/*
 * Enumerates page-view kinds, each pairing an integer code with a short tag string.
 */
package app.ads;

public enum PvType {
    GDT_PV(0, "gdt"),
    V3_PV(1, "browser"),
    COMMON(2, "common");

    private final int code;
    final String tag;

    private PvType(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }
}
