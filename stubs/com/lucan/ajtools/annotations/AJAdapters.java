// Stand-in for com.lucan.ajtools.annotations.AJAdapters, the "ajtools" container of several @AJAdapter on one
// constant. No behaviour at run time.
package com.lucan.ajtools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AJAdapters {
    AJAdapter[] value();
}
