/*
 * Lists the ways the app can start, each with a numeric id and a lowercase text tag.
 * Companion.valueOf turns a possibly null Integer id back into its constant, falling back to
 * DEFAULT for null or any id outside 0 to 5.
 */
package com.qihoo.browser.plugin.adsdk.messenger.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum StartPattern {
    COLD(0, "cold"),//冷启
    WARM(1, "warm"),//热启
    RESUMEPAGECOLD(2, "resume_page_cold"),//冷启恢复上次浏览页面
    RESUMEPAGEWARM(3, "resume_page_warm"),//热启恢复上次浏览页面
    EXTERNALCOLD(4, "external_cold"),//外部调起冷启
    EXTERNALWARM(5, "external_warm"),//外部调起热启
    DEFAULT(6, "default");//other

    /**
     * Companion.valueOf matches its argument against this id.
     */
    private final int id;
    private final String text;

    StartPattern(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public static final Companion Companion = new Companion(null);

    public final int getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * The marker is ignored; this only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each nested test checks one id from 0 to 5. For example, 3 returns RESUMEPAGEWARM, while
         * 6, 7 or -1 return DEFAULT.
         */
        public final StartPattern valueOf(Integer id) {
            // The null test must come first, because comparing a null Integer with 0 unboxes it
            // and throws a NullPointerException.
            if (id == null || id != 0) {
                if (id == null || id != 1) {
                    if (id == null || id != 2) {
                        if (id == null || id != 3) {
                            if (id == null || id != 4) {
                                if (id == null || id != 5) {
                                    return DEFAULT;
                                } else {
                                    return EXTERNALWARM;
                                }
                            } else {
                                return EXTERNALCOLD;
                            }
                        } else {
                            return RESUMEPAGEWARM;
                        }
                    } else {
                        return RESUMEPAGECOLD;
                    }
                } else {
                    return WARM;
                }
            } else {
                return COLD;
            }
        }

    }
}
