package com.qihoo.messenger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class or an interface whose names must stay as written, since the messenger
 * calls its methods by name and signature. Checked at run time by MessengerCore.checkIntegrity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Keep {
}
