// Stand-in for com.lucan.ajtools.annotations.AJDebug, the "ajtools" build-time annotation that marks a field or
// constructor whose value the generator rewrites in debug builds. No behaviour at run time.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AJDebug {
    AJTag type() default AJTag.BOOLEAN;

    String value() default "";
}
