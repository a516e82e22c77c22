/*
 * Int codes for where an event comes from. SOURCE retention drops the annotation after
 * compilation, but the constants are compile-time values.
 */
package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface AkEventFrom {
  int NetWork = 1;
  int Notification = 2;
  int Sdk = 3;
}
