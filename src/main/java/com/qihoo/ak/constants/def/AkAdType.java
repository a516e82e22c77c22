/*
 * Int codes for the overall ad material type, retained in class files. The assigned values are 0,
 * 1, 3, 4 and 5.
 */
package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * 广告物料的总类型
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkAdType {
  int ALL = 0;
  int SINGLE_INNER = 1;
  int SINGLE_DOWNLOAD = 3;
  // 多类型素材
  int MULTIPLE = 4;
  // 视频
  int VIDEO = 5;
}
