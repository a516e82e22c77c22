/*
 * Holds the splice background list; each entry has a picture URL and a string flag marking GIF
 * content.
 */
package com.qihoo360.newssdkad.splash.model;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.util.List;

@SuppressWarnings({"MemberVisibilityCanBePrivate", "unused"})
public final class SpliceList {

    public List<SpliceBg> spliceBg;

    @SuppressWarnings("unused")
    public static final class SpliceBg {
        public String picUrl;
        public String isGIF;

        public final boolean isValid() {
            return !TextUtils.isEmpty(picUrl);
        }

        public final boolean isGif() {
            // Null-safe: a null isGIF gives false, and only the exact string "1" gives true.
            return Intrinsics.areEqual("1", (Object) isGIF);
        }
    }
}
