package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载状态参数定义
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkDownloadStatus {
  // 等待
  int READY = 0;
  // 开始
  int START = 1;
  // 下载中
  int DOWNLOADING = 2;
  // 暂停
  int PAUSE = 3;
  // 继续
  int CONTINUE = 4;
  // 下载完成
  int COMPLETED = 5;
  // 下载失败
  int FAILED = 6;
  // 取消
  int CANCEL = 7;
  // 已安装
  int APK_INSTALLED = 8;
  // 已升级
  int APK_UPDATE = 9;
  // 重复下载
  int REPEAT = 10;
  // 未知
  int UNKNOWN = -1;
}
