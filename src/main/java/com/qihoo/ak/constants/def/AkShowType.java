/*
 * Display-form codes run from 10 to 13, which keeps them apart from AkAdType's values of 0 through
 * 5.
 */
package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * 展示形式的总类型
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkShowType {
  // 大图、小图、组图、视频
  int LARGE = 10;
  int SMALL = 11;
  int MULTIPLE = 12;
  int VIDEO = 13;
}
