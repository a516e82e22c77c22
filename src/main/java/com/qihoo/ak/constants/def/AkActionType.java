package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 点击动作类型
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkActionType {
  // 内部跳转
  int INNER = 0;
  // 下载动作
  int DOWNLOAD = 1;
  // 外部跳转
  int OUTER = 2;
  // 未知类型
  int UNKNOWN = -1;
}
