/*
 * Pairs each failure with a fixed numeric code and a Chinese message. The codes are grouped by
 * range: 1xxxx for initialization, 2xxxx for ad loading and display, 3xxxx for downloads and 4xxxx
 * for network requests. Callers read the values through the getters or through describe(). Every
 * code is distinct, so getErrorCode() can serve as a lookup key.
 */
package com.qihoo.ak.constants;

public enum ErrorCode {

  //  初始化异常分类
  UNKNOWN(-1, "未知异常"),
  /**
   * UNKNOWN is the only negative code; the initialization codes start at 10000.
   */
  INIT_MISS(10000, "没有初始化"),
  INIT_ONLY_ONCE(10001, "重复初始化"),

  //  视频分类
  VIDEO_ERROR(11000, "视频异常"),

  //  广告阶段分类
  AD_EMPTY(20000, "未请求到合适的广告"),
  AD_SHOW_ONCE(20001, "广告不能重复展示"),

  //  模版渲染分类
  EXPRESS_RENDER_FAILED(21000, "模版广告渲染失败"),

  //  插屏异常分类
  INTERSTITIAL_CONTENT_IMG_EMPTY(22000, "插屏广告图片为空"),

  //  开屏异常分类
  SPLASH_NO_CACHE(23000, "开屏视频没有缓存"),
  SPLASH_NO_ACTIVITY(23001, "开屏广告缺少 activity"),
  /**
   * This constant is declared before 23002, so ordinal() does not follow the numeric order; match
   * on getErrorCode(), never on the declaration position.
   */
  SPLASH_NO_VIEW_GROUP(23003, "开屏广告缺少 ViewGroup"),
  SPLASH_RES_ERROR(23002, "开屏联动资源下载失败"),

  //  unified 异常分类
  UNIFIED_NO_ROOT_VIEW(24000, "unified 广告缺少 RootView"),
  UNIFIED_NO_TITLE_VIEW(24001, "unified 广告缺少 TitleView"),
  UNIFIED_NO_CONTENT_VIEW(24002, "unified 广告缺少内容view（DescView、ContentImgView、SmallImgViews、AkMediaView）"),
  UNIFIED_NO_ICON_VIEW(24003, "unified 广告缺少 IconView"),
  UNIFIED_NO_SOURCE_VIEW(24004, "unified 广告缺少 SourceView"),
  UNIFIED_NO_CALL_TO_ACTION_VIEW(24005, "unified 广告缺少 CallToActionView"),

  //  激励视频异常分类
  REWARD_VIDEO_DOWNLOAD_FAILED(25000, "激励视频下载失败"),
  REWARD_VIDEO_VIDEO_EMPTY(25001, "激励视频创意video为空"),
  REWARD_VIDEO_MD5_ERROR(25002, "激励视频创意video_md5校验未通过"),
  REWARD_VIDEO_FILE_MISS(25003, "激励视频创意渲染检测，预加载文件丢失"),

  //  下载异常分类
  DOWNLOAD_TASK_IS_HAS(30000, "下载任务已存在"),
  DOWNLOAD_TASK_URL_INVALID(30001, "下载地址不合法"),
  DOWNLOAD_TASK_DB_INSTALL(30002, "插入数据库失败"),
  DOWNLOAD_TASK_FAILED_MD5(30003, "文件校验失败"),
  DOWNLOAD_TASK_FAILED_HTTP(30004, "网络请求出错"),
  DOWNLOAD_TASK_FAILED_WRITE(30005, "写文件出错"),
  DOWNLOAD_TASK_FAILED_RENAME(30006, "文件重命名出错"),
  DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR(30007, "创建文件失败"),
  DOWNLOAD_TASK_FAILED_find_FILE(30008, "找不到文件"),

  //  网络请求异常分类
  REQUEST_ERROR(40000, "网络请求失败"),
  REQUEST_SUCCESS_BUT_RESPONSE_FAILURE(40001, "服务器返回失败"),
  REQUEST_SUCCESS_BUT_DECRYPT_FAILURE(40002, "解密失败"),
  REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL(40003, "广告 json 异常");

  private final int errorCode;
  private final String errorMsg;

  ErrorCode(final int errorCode, final String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public final int getErrorCode() {
    return this.errorCode;
  }

  public final String getErrorMsg() {
    return this.errorMsg;
  }

  /**
   * The result is always in the form "errorCode : N, errorMsg : M"; for example, INIT_MISS yields
   * "errorCode : 10000, errorMsg : " followed by its message.
   */
  public final String describe() {
    final StringBuilder sb = new StringBuilder();
    sb.append("errorCode : ").append(this.errorCode);
    sb.append(", errorMsg : ");
    sb.append(this.errorMsg);
    return sb.toString();
  }
}
