/*
 * Decodes, sizes and orients bitmaps for image requests, and offers small helpers for MIME types,
 * HTTP range headers, MD5 keys and view sizes. A decode usually runs in three steps on one shared
 * BitmapFactory.Options: decodeBounds fills in the source size and MIME type, resolveTargetSize
 * turns the desired size into a target size and a power-of-two inSampleSize, and decodeScaled
 * decodes and then crops, scales, mirrors and rotates the result. EXIF orientation comes from
 * readExif or readExifStream through parseOrientation. Animated sources go through decodeAnimated,
 * which draws one frame and then reuses the resizeBitmap crop rules.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import com.doria.frame.FrameSequence
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min
import okio.ByteString

internal object BitmapUtils2 {

    private val UNICODE_ESCAPE = Pattern.compile("(\\\\u(\\p{XDigit}{4}))")

    @JvmStatic
    @Suppress("MagicNumber")
    fun escapeUnicode(value: String): String {
        val out = StringBuilder()
        for (element in value) {
            if (element.code <= 0x1f && element.code != 0x09 || element.code >= 0x7f) {
                out.append(String.format("\\u%04x", element.code))
            } else {
                out.append(element)
            }
        }
        return out.toString()
    }

    /**
     * Computed once on first access from the "http.agent" system property, escaped so that only
     * printable ASCII and tab remain; a fixed literal is used when the property is absent.
     */
    val userAgent: String by lazy {
        System.getProperty("http.agent")?.let {
            escapeUnicode(it)
        } ?: "doria"
    }

    @JvmStatic
    fun isGifMimeType(mimeType: String?): Boolean = "image/gif" == mimeType

    @JvmStatic
    fun isWebpMimeType(mimeType: String?): Boolean = "image/webp" == mimeType

    /**
     * Checks only the three-byte "GIF" signature, so both GIF87a and GIF89a match.
     */
    private fun hasGifHeader(bytes: ByteArray?): Boolean {
        return (bytes != null && bytes.size >= 3) && (bytes[0] == 'G'.code.toByte() &&
                bytes[1] == 'I'.code.toByte() && bytes[2] == 'F'.code.toByte())
    }

    /**
     * Expects a RIFF container whose form type at offset 8 is "WEBP", followed by "VP" at offset
     * 12; buffers shorter than 14 bytes never match.
     */
    private fun hasWebpHeader(bytes: ByteArray?): Boolean {
        return (bytes != null && bytes.size >= 14) && (bytes[0] == 'R'.code.toByte() &&
                bytes[1] == 'I'.code.toByte() && bytes[2] == 'F'.code.toByte() && bytes[2] == 'F'.code.toByte() &&
                bytes[8] == 'W'.code.toByte() && bytes[9] == 'E'.code.toByte() &&
                bytes[10] == 'B'.code.toByte() && bytes[11] == 'P'.code.toByte() &&
                bytes[12] == 'V'.code.toByte() && bytes[13] == 'P'.code.toByte())
    }

    @JvmStatic
    fun decodeBounds(inputStream: InputStream?, bytes: ByteArray?, options: BitmapFactory.Options, flags: Int) {
        // flag bit 1 ignores inputStream, bit 2 ignores bytes
        val inputStream = inputStream?.takeIf { flags and 1 == 0 }
        val bytes = bytes?.takeIf { flags and 2 == 0 }
        require(!(inputStream == null && bytes == null)) { "inputStream and bytes can not empty at the same time" }
        // With inJustDecodeBounds set, BitmapFactory allocates no pixels and only fills outWidth,
        // outHeight and outMimeType. When both sources are given, the stream wins.
        options.inJustDecodeBounds = true
        when {
            inputStream != null -> {
                BitmapFactory.decodeStream(inputStream, null, options)
            }
            bytes != null -> {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                // The platform decoder may leave the MIME type unset, so the GIF and WebP
                // signatures are checked on the raw bytes as a fallback.
                if (options.outMimeType.isNullOrEmpty()) {
                    sniffMimeType(bytes)?.let {
                        options.outMimeType = it
                    }
                }
            }
        }
        // Reset so that the same options can go straight into decodeScaled.
        options.inJustDecodeBounds = false
    }

    @JvmStatic
    fun resolveTargetSize(
        options: BitmapFactory.Options,
        desiredWidth: Int,
        desiredHeight: Int,
        request: ImageRequest
    ): IntArray {
        return resolveTargetSize(options, null, desiredWidth, desiredHeight, request)
    }

    @JvmStatic
    @Suppress("NestedBlockDepth", "MagicNumber")
    fun resolveTargetSize(
        options: BitmapFactory.Options,
        exifOrientation: ExifOrientation?,
        desiredWidth: Int,
        desiredHeight: Int,
        request: ImageRequest
    ): IntArray {
        // For 90 or 270 degree rotations, the source sides are swapped so that the desired size is
        // compared with the image as it will be displayed.
        val isRotated = exifOrientation != null && exifOrientation.rotation % 180 != 0
        val sourceWidth = if (isRotated) options.outHeight else options.outWidth
        val sourceHeight = if (isRotated) options.outWidth else options.outHeight
        options.inJustDecodeBounds = false
        // When caching is enabled, each positive desired side is used exactly, because
        // decodeScaled will center-crop to it; otherwise the side is fitted to the source aspect
        // ratio by fitDimension.
        val width = if (request.cacheEnabled && desiredWidth > 0) desiredWidth else
            fitDimension(desiredWidth, desiredHeight, sourceWidth, sourceHeight)
        val height = if (request.cacheEnabled && desiredHeight > 0) desiredHeight else
            fitDimension(desiredHeight, desiredWidth, sourceHeight, sourceWidth)
        val reqRatio = sourceWidth.toDouble() / width
        val reqRatio2 = sourceHeight.toDouble() / height
        // The smaller ratio is used, so sampling never shrinks either side below its target. For
        // example, a 4000x3000 source with a desired size of 1000x0 (no caching) gets the target
        // 1000x750; both ratios are 4, and the loop doubles 1 to 2 to 4 and stops before 8, giving
        // inSampleSize 4.
        val reqRatioMax = min(reqRatio, reqRatio2)
        var sampleSizeForDegree = 1f
        while (2.0f * sampleSizeForDegree <= reqRatioMax) {
            sampleSizeForDegree *= 2.0f
        }
        options.inSampleSize = sampleSizeForDegree.toInt()
        // Swapped back into the raw orientation of the encoded image, which is the orientation
        // decodeScaled receives it in.
        return if (isRotated) intArrayOf(height, width) else intArrayOf(width, height)
    }

    @JvmStatic
    @Suppress("NestedBlockDepth", "ComplexMethod")
    fun decodeScaled(
        inputStream: InputStream?,
        bytes: ByteArray?,
        desiredSize: IntArray,
        request: ImageRequest,
        options: BitmapFactory.Options,
        mimeTypeHint: String?,
        exifOrientation: ExifOrientation?,
        flags: Int
    ): Bitmap? {
        // flag bits 1, 2, 0x20 and 0x40 ignore the matching argument
        val inputStream = inputStream?.takeIf { flags and 1 == 0 }
        val bytes = bytes?.takeIf { flags and 2 == 0 }
        val mimeTypeHint = mimeTypeHint?.takeIf { flags and 0x20 == 0 }
        val exifOrientation = exifOrientation?.takeIf { flags and 0x40 == 0 }
        require(!(inputStream == null && bytes == null)) { "inputStream and bytes can not empty at the same time" }
        // An explicit request config wins. Otherwise PNG keeps alpha with ARGB_8888, JPEG drops to
        // RGB_565, and any other type keeps the config already in the options. A PNG result from
        // the bounds pass is replaced by a differing hint first.
        options.inPreferredConfig = request.bitmapConfig ?: run {
            var mimeType: String? = options.outMimeType
            val colorFormat = options.inPreferredConfig
            (mimeTypeHint?.takeIf { mimeTypeHint != "image/png" && mimeType == "image/png" })
                ?.let { mimeType = it }
            when (mimeType) {
                "image/png" -> Bitmap.Config.ARGB_8888
                "image/jpeg", "image/jpg" -> Bitmap.Config.RGB_565
                else -> colorFormat
            }
        }
        options.inJustDecodeBounds = false
        var decoded: Bitmap? = null
        when {
            inputStream != null -> {
                decoded = BitmapFactory.decodeStream(inputStream, null, options)
            }
            bytes != null -> {
                decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            }
        }
        if (decoded == null) {
            return null
        }
        val matrix = Matrix()
        val w = decoded.width
        val h = decoded.height
        val outWidth = desiredSize[0]
        val outHeight = desiredSize[1]
        var hRatioCrop = 0f
        var vRatioCrop = 0f
        if (w != outWidth || h != outHeight) {
            val reqRatioW = outWidth.toFloat() / w
            val reqRatioH = outHeight.toFloat() / h
            // With caching, the image is center-cropped: it scales by the larger ratio so that the
            // target is covered, and the overflow is cut evenly from both ends. For example, a
            // decoded 1000x750 with target 500x500 gives ratios 0.5 and 0.667; 500/0.667 = 750, so
            // 250 columns are cropped (125 per side) and the 750x750 region is scaled to 500x500.
            if (request.cacheEnabled) {
                val maxRatio = max(reqRatioW, reqRatioH)
                hRatioCrop = w - (outWidth.toFloat() / maxRatio)
                vRatioCrop = h - (outHeight.toFloat() / maxRatio)
                // Scales are capped at 1, so the decoded image is never enlarged; without caching,
                // each axis shrinks independently toward the target.
                matrix.setScale(min(1f, maxRatio), min(1f, maxRatio))
            } else {
                matrix.setScale(min(1f, reqRatioW), min(1f, reqRatioH))
            }
        }
        // Post-concatenated so that the mirror and rotation act on the already scaled image; the
        // mirror comes before the rotation, matching how parseOrientation encodes each EXIF value.
        if (exifOrientation != null) {
            if (exifOrientation.flip) {
                matrix.postScale(-1f, 1f)
            }
            if (exifOrientation.rotation != 0) {
                matrix.postRotate(exifOrientation.rotation.toFloat())
            }
        }
        val dstBitmap = Bitmap.createBitmap(
            decoded,
            (hRatioCrop / 2f).toInt(),
            (vRatioCrop / 2f).toInt(),
            Math.round(w - hRatioCrop),
            Math.round(h - vRatioCrop),
            matrix,
            true
        )
        // createBitmap can return the source itself when nothing changes; only a separate
        // intermediate is recycled.
        if (decoded != dstBitmap) {
            decoded.recycle()
        }
        return dstBitmap
    }

    @JvmStatic
    fun resizeBitmap(
        tempBitmap: Bitmap,
        desiredWidth: Int,
        desiredHeight: Int,
        request: ImageRequest
    ): Bitmap {
        val width =
            if (request.cacheEnabled && desiredWidth > 0) desiredWidth else fitDimension(desiredWidth, desiredHeight, tempBitmap.width, tempBitmap.height)
        val height =
            if (request.cacheEnabled && desiredHeight > 0) desiredHeight else fitDimension(desiredHeight, desiredWidth, tempBitmap.height, tempBitmap.width)
        // The cached path applies the same center-crop and no-upscale rules as decodeScaled,
        // without EXIF handling. The uncached path only ever shrinks, and a bitmap that already
        // fits is returned unchanged.
        val bitmap = if (request.cacheEnabled) {
            val matrix = Matrix()
            val w = tempBitmap.width
            val h = tempBitmap.height
            var hRatioCrop = 0f
            var vRatioCrop = 0f
            if (w != width || h != height) {
                val reqRatioW = width.toFloat() / w
                val reqRatioH = height.toFloat() / h
                val maxRatio = max(reqRatioW, reqRatioH)
                hRatioCrop = w - (width.toFloat() / maxRatio)
                vRatioCrop = h - (height.toFloat() / maxRatio)
                matrix.setScale(min(1f, maxRatio), min(1f, maxRatio))
            }
            Bitmap.createBitmap(
                tempBitmap,
                (hRatioCrop / 2f).toInt(),
                (vRatioCrop / 2f).toInt(),
                Math.round(w - hRatioCrop),
                Math.round(h - vRatioCrop),
                matrix,
                true
            )
        } else if (tempBitmap.width > width || tempBitmap.height > height) {
            Bitmap.createScaledBitmap(tempBitmap, width, height, true)
        } else {
            null
        }
        return bitmap ?: tempBitmap
    }

    @JvmStatic
    fun readExif(path: String): ExifInterface? {
        // Any failure, including an unreadable path, yields null instead of an exception.
        return try {
            ExifInterface(path)
        } catch (ignore: Throwable) {
            null
        }
    }

    @JvmStatic
    @Suppress("NewApi")
    fun readExifStream(inputStream: InputStream): ExifInterface? {
        // The InputStream constructor of ExifInterface exists only from API 24, so on older
        // devices no EXIF data is read from streams.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ExifInterface(inputStream)
            } catch (ignore: Throwable) {
                null
            }
        } else null
    }

    @JvmStatic
    @Suppress("ComplexMethod")
    fun parseOrientation(exif: ExifInterface): ExifOrientation {
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        var rotation = 0
        var flip = false
        // Each of the eight EXIF orientations becomes a clockwise rotation plus an optional
        // horizontal mirror applied before it. For example, FLIP_VERTICAL is a mirror plus 180
        // degrees. A missing tag or an unknown value leaves 0 degrees with no mirror.
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL ->
                rotation = 0
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                rotation = 0
                flip = true
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                rotation = 180
                flip = true
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                rotation = 270
                flip = true
            }
            ExifInterface.ORIENTATION_ROTATE_90 ->
                rotation = 90
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                rotation = 90
                flip = true
            }
            ExifInterface.ORIENTATION_ROTATE_270 ->
                rotation = 270
            ExifInterface.ORIENTATION_ROTATE_180 ->
                rotation = 180
        }
        return ExifOrientation(rotation, flip)
    }

    @JvmStatic
    fun getMimeType(filename: String?): String {
        var type: String? = null
        val extension = if (filename.isNullOrEmpty()) {
            null
        } else {
            if (filename!!.endsWith(".")) {
                null
            } else {
                val index = filename.lastIndexOf(".")
                if (index != -1) {
                    filename.substring(index + 1).lowercase(Locale.US)
                } else {
                    null // no ext
                }
            }
        }
        if (extension == null) {
            return "file/*"
        }
        val mime = MimeTypeMap.getSingleton()
        type = mime.getMimeTypeFromExtension(extension)
        // The platform extension map may not know webp, so it is mapped by hand.
        if (type == null) {
            when {
                (extension.lowercase(Locale.US) == "webp") -> {
                    type = "image/webp"
                }
            }
        }
        if (type.isNullOrEmpty()) {
            type = "file/*"
        }
        return type
    }

    @JvmStatic
    fun getFileMimeType(file: File): String {
        return getMimeType(if (file.exists() && !file.isDirectory) file.name else null)
    }

    @JvmStatic
    fun getStreamMimeType(inputStream: InputStream?): String? {
        if (inputStream == null) return null
        // A single read of up to 30 bytes covers the 14 bytes the signature checks need; those
        // bytes are consumed from the stream, so the caller must reset or reopen it before
        // decoding.
        val bytes = ByteArray(30)
        inputStream.read(bytes)

        return sniffMimeType(bytes)
    }

    private fun sniffMimeType(bytes: ByteArray): String? {
        return when {
            hasGifHeader(bytes) -> "image/gif"
            hasWebpHeader(bytes) -> "image/webp"
            else -> null
        }
    }

    @JvmStatic
    fun parseRangeStart(rangeHeader: String?): Long {
        // Returns the first number of a "bytes=" header, so "bytes=100-199" gives 100. A suffix
        // range such as "bytes=-500" has an empty first part that fails to parse, and that case,
        // any other format and null all give 0.
        rangeHeader?.takeIf { it.isNotEmpty() }?.takeIf {
            it.startsWith("bytes=")
        }?.substring(6)?.split("-")?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
            ?.takeIf {
                it.isNotEmpty()
            }?.let {
                return try {
                    it[0].toLong()
                } catch (ignore: Exception) {
                    0L
                }
            }
        return 0L
    }

    @JvmStatic
    fun md5Hex(s: String): String {
        // Hashes the UTF-8 bytes and returns 32 lowercase hex digits. MD5 and UTF-8 are always
        // available on the platform, so their checked exceptions are rethrown as AssertionError.
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            ByteString.of(*messageDigest.digest(s.toByteArray(Charset.forName("UTF-8")))).hex()
        } catch (e: NoSuchAlgorithmException) {
            throw AssertionError(e)
        } catch (e: UnsupportedEncodingException) {
            throw AssertionError(e)
        }
    }

    @JvmStatic
    fun decodeAnimated(
        inputStream: InputStream,
        desiredWidth: Int,
        desiredHeight: Int,
        boxRequest: ImageRequest
    ): Bitmap {
        // Only a single still frame comes out of this path; the temporary full-size frame is
        // recycled whenever resizing produced a new bitmap.
        val frameSequence = FrameSequence.decodeStream(inputStream)
        val tempBitmap = decodeFrameSequence(frameSequence)
        val bitmap = resizeBitmap(tempBitmap, desiredWidth, desiredHeight, boxRequest)
        if (tempBitmap != bitmap) {
            tempBitmap.recycle()
        }
        return bitmap
    }

    @JvmStatic
    fun decodeFrameSequence(sequence: FrameSequence): Bitmap {
        // An ARGB_8888 canvas at the sequence's native size, filled by FrameRenderer.drawFrame.
        val tempBitmap = Bitmap.createBitmap(sequence.width, sequence.height, Bitmap.Config.ARGB_8888)
        FrameRenderer.drawFrame(sequence, tempBitmap)
        return tempBitmap
    }

    @JvmStatic
    fun getViewSize(view: View): IntArray {
        val width = 0
        val height = 0
        val frameSize = intArrayOf(width, height)
        val lp = view.layoutParams
        // The laid-out size is used unless the layout parameter is WRAP_CONTENT (-2). Before
        // layout, view.width is 0, so an explicit layout size such as 300 is returned instead. If
        // there are no layout params, the result stays 0x0.
        if (lp != null) {
            if (lp.width != -2) {
                val w = view.width
                frameSize[0] = w
            }
            if (lp.height != -2) {
                val h = view.height
                frameSize[1] = h
            }
        }
        // The fallback can also return the negative MATCH_PARENT or WRAP_CONTENT constants, so
        // callers must treat values of 0 or less as unknown.
        if (frameSize[0] <= 0 && lp != null) {
            frameSize[0] = lp.width
        }
        if (frameSize[1] <= 0 && lp != null) {
            frameSize[1] = lp.height
        }
        return frameSize
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignore: Throwable) {
            }
        }
    }

    @Suppress("NestedBlockDepth")
    private fun fitDimension(width: Int, height: Int, initWidth: Int, initHeight: Int): Int {
        var result = width
        if (width == 0 && height == 0) {
            return initWidth
        }
        if (width == 0) {
            val requestRatio = height.toDouble() / initHeight
            result = (requestRatio * initWidth).toInt()
        } else if (height == 0) {
            // the requested width is used as is
        } else {
            val originalRatio = initHeight.toDouble() / initWidth
            if (width * originalRatio > height) {
                result = (height / originalRatio).toInt()
            }
        }
        return result
    }
}
