// Stand-in for com.lucan.ajtools.tag.Indate, the build variants named in the "ajtools" @AJAdapter annotation.
package com.lucan.ajtools.tag;

public enum Indate {
    GAME,
    OUTER,
    JIAGU
}
