package com.qihoo.ak.constants.def;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 物料类型定义
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AkAdInfoType {
  // 单图
  int INFO_SINGLE_IMG = AkAdType.SINGLE_INNER;
  // 联动
  int INFO_LINKAGE_IMG = AkAdType.MULTIPLE - 2;
  // 多图
  int INFO_MULTI_IMG = AkAdType.MULTIPLE - 1;
  // 视频
  int INFO_VIDEO = 4;
}
