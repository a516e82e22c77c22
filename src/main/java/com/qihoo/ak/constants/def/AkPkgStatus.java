package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 包状态定义
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface AkPkgStatus {
  // 通常安装
  int PKG_STATUS_NORMAL = 0;
  // 已替换
  int PKG_STATUS_REPLACED = 1;
}
