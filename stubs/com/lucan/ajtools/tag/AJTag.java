// Stand-in for com.lucan.ajtools.tag.AJTag, the value kinds the "ajtools" build-time annotations rewrite.
package com.lucan.ajtools.tag;

public enum AJTag {
    INT,
    BOOLEAN
}
