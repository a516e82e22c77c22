package app.ads

import android.graphics.Bitmap

/**
 * 内存缓存中的一项：解码好的图片或动图数据，以及随图片缓存的字节
 */
class CacheCell private constructor(val bitmap: Bitmap?, val animationData: ByteArray?, val bytes: ByteArray?) {

    /** 图片已被回收时，这一项不能再用 */
    fun isExpired(): Boolean = bitmap?.isRecycled == true

    val size: Int
        get() = (bitmap?.allocationByteCount ?: 0) + (animationData?.size ?: 0) + (bytes?.size ?: 0)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(bitmap: Bitmap?, bytes: ByteArray? = null): CacheCell = CacheCell(bitmap, null, bytes)

        @JvmStatic
        @JvmOverloads
        fun create(animationData: ByteArray, bytes: ByteArray? = null): CacheCell = CacheCell(null, animationData, bytes)
    }
}
