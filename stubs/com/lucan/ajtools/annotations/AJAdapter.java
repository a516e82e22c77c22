// Stand-in for com.lucan.ajtools.annotations.AJAdapter, the "ajtools" build-time annotation that gives a constant
// another value in a build variant (Indate). No behaviour at run time.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AJAdapter {
    AJTag tag();

    String value();

    Indate indate();
}
