/*
 * Int codes for the current network type, retained in class files.
 */
package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络类型定义
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkNetType {
  // mobile 具体未知
  int NETWORK_STATE_MOBILE = 1;

  int NETWORK_STATE_2G = 2;

  int NETWORK_STATE_3G = 3;

  /**
   * 4G is 5 while WIFI is 4, so these values do not follow network generation; compare them for
   * equality, not by size.
   */
  int NETWORK_STATE_4G = 5;

  int NETWORK_STATE_5G = 6;

  int NETWORK_STATE_WIFI = 4;

}
