package app.ads

/**
 * 图片 EXIF 方向：顺时针旋转角度，以及是否需要水平翻转
 */
class ExifOrientation(val rotation: Int, val flip: Boolean)
