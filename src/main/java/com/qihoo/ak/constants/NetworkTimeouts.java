/*
 * Timeouts are public static non-final ints, so any code can reassign them at runtime, and every
 * later reader sees the change.
 */
package com.qihoo.ak.constants;

public final class NetworkTimeouts {

  /**
   * 连接超时时间
   */
  public static int connectTimeout = 1500;

  /**
   * 读取超时时间
   */
  public static int readTimeout = 1500;

  /**
   * 写入超时时间
   */
  public static int writeTimeout = 5000;

  /**
   * 调用超时时间
   */
  public static int callTimeout = 5000;
}
