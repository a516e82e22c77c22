/*
 * Int codes for the orientation of the original material image.
 */
package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkOrientation {
  // 物料原图方向
  int LANDSCAPE = 0;

  /**
   * Derived from LANDSCAPE, so PORTRAIT equals 1.
   */
  int PORTRAIT = LANDSCAPE + 1;
}
