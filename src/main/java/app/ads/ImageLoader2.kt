/*
 * Loads images for Android callers from HTTP(S), file, content, assets, raw-resource or
 * caller-made sources, and delivers each result as a bitmap or as animation bytes. loadImage first
 * checks the in-memory layer of MemoryDiskCache under a size-specific key. On a miss it registers
 * the ImageRequest in requestMap under its task id and submits a Scheduler task whose action runs
 * decodeResult. decodeResult tries memory, then disk, then the network or a synthetic local
 * Response, decodes the data, stores it back and hands it to the request's session or dispatcher.
 * requestMap is the shared cancellation signal: every stage re-reads it and stops with "Canceled"
 * once cancel or the task-release callback has removed the id. OkHttp's internal cache is swapped
 * by reflection for TagCacheInterceptor, and CachingResponseBody copies body bytes into a disk
 * editor while they are read.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.SparseArray
import com.doria.frame.FrameSequence
import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.loader.p.PluginProviderClient
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.Util
import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.cache.CacheStrategy
import okhttp3.internal.cache.InternalCache
import okhttp3.internal.http.HttpDate
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.Okio
import okio.Source
import okio.Timeout

/**
 * 轻量级图片加载器门面
 * 基于 OkHttp 实现
 */
object ImageLoader2 {

    /** OkHttp 客户端 */
    @JvmField var okHttpClient: OkHttpClient? = null

    /** 配置 */
    @JvmField var config = ImageLoaderConfig(null)
    @JvmStatic @get:JvmName("isEnabled") var enabled = false
    /** 默认宽度 */
    @JvmField var defaultWidth = 0
    /** 默认高度 */
    @JvmField var defaultHeight = 0

    /** 请求映射 */
    private val requestMap = SparseArray<ImageRequest>()
    /** 磁盘缓存内部实现 */
    private var internalCache: InternalCache? = null
    /**
     * Holds a single ClientAddon created lazily by getClientAddon and added to every per-request
     * client whose request has an eventListener.
     */
    private var clientAddon: ClientAddon? = null

    /** 磁盘缓存 */
    private var diskCache: MemoryDiskCache? = null

    /**
     * Each of these four interceptors passes the chain's request on unchanged and returns the
     * response. getHttpClient installs timeout, header and retry as application interceptors in
     * that order, and the user-agent one as a network interceptor.
     */
    private val userAgentInterceptor = Interceptor { chain -> chain.proceed(chain.request()) }
    private val retryInterceptor = Interceptor { chain -> chain.proceed(chain.request()) }
    private val headerInterceptor = Interceptor { chain -> chain.proceed(chain.request()) }
    private val timeoutInterceptor = Interceptor { chain -> chain.proceed(chain.request()) }

    /**
     * Activity 生命周期回调，Activity 销毁时清理其分组的缓存
     */
    @JvmField val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // The activity's hashCode is used as the group id for clearCache, so memory entries added
        // under that group are dropped when it is destroyed. A hashCode of 0 would clear every
        // group, because clearCache treats 0 as all.
        override fun onActivityDestroyed(activity: Activity) {
            clearCache(activity.hashCode())
        }

        // The remaining callbacks are required by the interface and do nothing.
        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * 获取 OkHttp 客户端
     */
    @JvmStatic fun getHttpClient(): OkHttpClient {
        // The fast path returns an existing client without taking the class lock. The locked block
        // reads the field again, so two first callers do not both build a client.
        okHttpClient?.let { return it }
        synchronized(ImageLoader2::class.java) {
            // The cache directory is a plain string concatenation of the two config values, so
            // "/data/cache/" + "img" gives "/data/cache/img"; cacheDirPath must end with its own
            // separator. Building also runs createDiskCache, which sets internalCache as a side
            // effect.
            return okHttpClient ?: OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(timeoutInterceptor)
                .addInterceptor(headerInterceptor)
                .addInterceptor(retryInterceptor)
                .addNetworkInterceptor(userAgentInterceptor)
                .cache(createDiskCache(File(config.cacheDirPath + config.cacheDirName), config.cacheSize))
                .build()
                .also { okHttpClient = it }
        }
    }

    /**
     * 创建磁盘缓存，并把其内部缓存替换为支持标签缓存的实现
     *
     * @param file 缓存目录
     * @param maxSize 最大容量
     */
    @JvmStatic fun createDiskCache(file: File, maxSize: Long): Cache {
        // The Cache is created first and returned even if the swap below fails. In that case
        // requests still use OkHttp's plain URL-keyed cache.
        val cache = Cache(file, maxSize)
        try {
            // Reads the private field "internalCache" of okhttp3.Cache by reflection, so this only
            // works with OkHttp builds that have a field by that name and type.
            val internalCacheField = Cache::class.java.getDeclaredField("internalCache")
            internalCacheField.isAccessible = true
            val value = internalCacheField.get(cache) as? InternalCache
            if (value != null) {
                // The wrapper is kept in the object field as well, so getInternalCache returns the
                // same instance the Cache now delegates to.
                internalCache = TagCacheInterceptor(value)
                internalCacheField.set(cache, internalCache)
            }
        } catch (e: Exception) {
            // Any reflection failure is only logged. internalCache then keeps its previous value,
            // which is null on the first run.
            e.printStackTrace()
        }

        return cache
    }

    /**
     * 获取磁盘缓存内部实现
     */
    private fun getInternalCache(): InternalCache? {
        // When internalCache is still null, this builds the client, which runs createDiskCache. It
        // can still return null if the client already existed or reflection failed.
        internalCache?.let { return it }
        synchronized(ImageLoader2::class.java) {
            return internalCache ?: run {
                // 构建客户端时会创建并替换内部缓存
                getHttpClient()
                internalCache
            }
        }
    }

    /**
     * The fast path avoids the lock once the addon exists. The first caller through the
     * synchronized block stores the instance it creates.
     */
    private fun getClientAddon(): ClientAddon {
        clientAddon?.let { return it }
        synchronized(ImageLoader2::class.java) {
            return ClientAddon().also { clientAddon = it }
        }
    }

    /**
     * 获取磁盘缓存
     *
     * @return 磁盘缓存
     */
    private fun getDiskCache(): MemoryDiskCache {
        // Double-checked creation of the single MemoryDiskCache. The outer check skips the lock on
        // every call after the first.
        if (diskCache == null) {
            synchronized(ImageLoader2::class.java) {
                if (diskCache == null) {
                    // The path is built by the same plain concatenation as the OkHttp cache
                    // directory, so cacheDirPath needs a trailing separator here too.
                    val file = File(config.cacheDirPath + config.diskCacheName)
                    diskCache = MemoryDiskCache(file, config.diskCacheSize)
                }
            }
        }
        // Non-null here, because the block above either found or created the cache.
        return diskCache!!
    }

    /**
     * 构建请求
     *
     * @param request 加载请求
     * @param cacheControl 缓存控制
     * @return 请求
     */
    private fun buildRequest(request: ImageRequest, cacheControl: CacheControl?): Request? {
        if (request.url.startsWith("local_url://")) {
            return null
        }
        // Request.Builder.url throws for text OkHttp cannot parse as an http or https URL. Such
        // input ends as a null builder rather than an exception.
        val requestBuilder = try {
            Request.Builder().url(request.url)
        } catch (ex: Throwable) {
            null
        }
        if (requestBuilder == null) {
            return null
        }
        // headers() replaces every header on the builder with request.requestHeaders, so this call
        // must come before any call that adds single headers.
        requestBuilder.headers(request.requestHeaders)
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl)
        }
        // Null for GET and HEAD and non-null for the four body methods, which matches what each
        // builder call below expects.
        val requestBody = buildRequestBody(request)
        when (request.method) {
            ImageRequest.Method2.PostMethod -> {
                requestBuilder.post(requestBody)
            }
            ImageRequest.Method2.PutMethod -> {
                requestBuilder.put(requestBody)
            }
            ImageRequest.Method2.DeleteMethod -> {
                requestBuilder.delete(requestBody)
            }
            ImageRequest.Method2.PatchMethod -> {
                requestBuilder.patch(requestBody)
            }
            ImageRequest.Method2.GetMethod -> {
                requestBuilder.get()
            }
            ImageRequest.Method2.HeadMethod -> {
                requestBuilder.head()
            }
        }
        // Tagging with the ImageRequest is what lets TagCacheInterceptor and ClientAddon recover
        // the request from an OkHttp Request through tag().
        return requestBuilder.tag(request).build()
    }

    /**
     * 构建请求体，只有带请求体的方法才会构建
     *
     * @param request 图片请求
     * @return 请求体
     */
    private fun buildRequestBody(request: ImageRequest): RequestBody? {
        // Only POST, PUT, DELETE and PATCH get a body. For these four the result is never null,
        // because the last fallback is Util.EMPTY_REQUEST.
        if (request.method != ImageRequest.Method2.PostMethod && request.method != ImageRequest.Method2.PutMethod
            && request.method != ImageRequest.Method2.DeleteMethod && request.method != ImageRequest.Method2.PatchMethod) {
            return null
        }
        // Parts start as a copy of request.transformations, which are used here as ready-made
        // RequestBody parts. A null list gives an empty start.
        val parts = ArrayList<RequestBody>(request.transformations.orEmpty())
        val files = request.files
        if (!files.isNullOrEmpty()) {
            // Files that do not exist are skipped without error. Each existing file becomes a body
            // typed by BitmapUtils2.getFileMimeType.
            files.filter { it.exists() }.mapTo(parts) { buildFileBody(it) }
        }
        // Every entry of extraHeaders is sent as a field of one url-encoded FormBody, which is
        // added as a single part.
        val formFields = request.extraHeaders
        if (!formFields.isNullOrEmpty()) {
            parts.add(buildFormBody(formFields))
        }
        // Non-empty attributes always force a multipart form, which also carries every part
        // collected so far, even when there is only one.
        if (!request.attributes.isNullOrEmpty()) {
            return buildMultipartBody(request.attributes, parts)
        }
        // Without attributes, the part count picks the shape. One existing file and no form fields
        // sends that file body raw; a file plus form fields gives two parts and a multipart body;
        // nothing at all gives an empty body.
        if (parts.size > 1) {
            return buildMultipartBody(null, parts)
        }
        if (parts.size == 1) {
            return parts[0]
        }
        return Util.EMPTY_REQUEST
    }

    /**
     * Adds each map entry as a url-encoded form field, in the map's iteration order.
     */
    private fun buildFormBody(attributes: Map<String, String>): RequestBody {
        val builder = FormBody.Builder()
        for ((key, value) in attributes) {
            builder.add(key, value)
        }
        return builder.build()
    }

    private fun buildFileBody(file: File): RequestBody {
        // MediaType.parse returns null for a type string it cannot parse, and the body is then
        // sent without a Content-Type.
        return RequestBody.create(MediaType.parse(BitmapUtils2.getFileMimeType(file)), file)
    }

    /**
     * Only String and File attribute values are used. String values become text fields, and File
     * values become file parts named after the file, but only if the file exists. Values of any
     * other type are skipped.
     */
    private fun buildMultipartBody(attributes: Map<String, Any>?, files: List<RequestBody>): RequestBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        if (!attributes.isNullOrEmpty()) {
            attributes.forEach { entry ->
                val value = entry.value
                if (value is String) {
                    builder.addFormDataPart(entry.key, value)
                } else if (value is File) {
                    value.takeIf { it.exists() }?.run {
                        builder.addFormDataPart(entry.key, name, RequestBody.create(MediaType.parse(BitmapUtils2.getFileMimeType(this)), this))
                    }
                }
            }
        }
        if (files.isNotEmpty()) {
            files.forEach {
                // Parts are added without their own headers, as the bodies were built.
                builder.addPart(it)
            }
        }
        return builder.build()
    }

    /**
     * 是否为本地资源
     *
     * @param request 加载请求
     * @return 是否为本地资源
     */
    private fun isLocalResource(request: ImageRequest): Boolean {
        // Only these four schemes are served by executeLocalRequest. Everything else, including
        // http and https, goes through OkHttp.
        val scheme = ImageRequest.UrlScheme.fromUrl(request.url)
        return scheme == ImageRequest.UrlScheme.FileScheme || scheme == ImageRequest.UrlScheme.ContentScheme ||
            scheme == ImageRequest.UrlScheme.AssetsScheme || scheme == ImageRequest.UrlScheme.ResScheme
    }

    /**
     * 执行本地请求，构造一个等价的响应
     *
     * @param request 加载请求
     * @return 响应
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun executeLocalRequest(request: ImageRequest): Response {
        // With a body method, the body is written into the resource rather than read from it. GET
        // and HEAD read the resource into the response.
        val requestBody = buildRequestBody(request)
        // OkHttp's Request.Builder only accepts http or https URLs, so the local URL goes through
        // HttpScheme.resolve before it is attached to the synthetic response.
        val clientRequest = Request.Builder().url(ImageRequest.UrlScheme.HttpScheme.resolve(request.url)).method(request.method.name, requestBody).build()
        // The Date header and both timestamps are set to now, so the synthetic response is built
        // like a freshly received network response.
        val builder = Response.Builder().request(clientRequest).protocol(Protocol.HTTP_1_1).header("Date", HttpDate.format(Date()))
            .sentRequestAtMillis(System.currentTimeMillis())
            .receivedResponseAtMillis(System.currentTimeMillis())
        val scheme = ImageRequest.UrlScheme.fromUrl(request.url)
        if (scheme == ImageRequest.UrlScheme.FileScheme) {
            val file = File(ImageRequest.UrlScheme.FileScheme.stripScheme(request.url))
            try {
                // With a request body, the body is written over the file and the response carries
                // only the text "success".
                if (requestBody != null) {
                    // 带请求体时写入文件
                    val sink = Okio.buffer(Okio.sink(file))
                    requestBody.writeTo(sink)
                    sink.flush()
                    builder.body(ResponseBody.create(MediaType.parse(BitmapUtils2.getFileMimeType(file)), "success")).code(200).message("success")
                } else if (!file.exists()) {
                    builder.body(Util.EMPTY_RESPONSE).code(504).message("file not exist!")
                } else {
                    // Streams the file directly, with the declared length taken from
                    // file.length().
                    builder.body(ResponseBody.create(MediaType.parse(BitmapUtils2.getFileMimeType(file)), file.length(), Okio.buffer(Okio.source(file))))
                        .code(200).message("success")
                }
            } catch (e: Exception) {
                // Exceptions from any branch here are turned into a 504 response, so the caller
                // always gets a Response back.
                builder.body(Util.EMPTY_RESPONSE).code(504).message("load file error!" + e.message)
            }
        } else if (scheme == ImageRequest.UrlScheme.ContentScheme) {
            // Every branch that needs config.context falls back to a 504 "sContext is null!"
            // response when the context is unset.
            config.context?.let { context ->
                try {
                    val uri = Uri.parse(request.url)
                    if (requestBody != null) {
                        // Output goes through RePlugin's plugin context, not config.context. A
                        // null stream throws from !!, and the catch below turns that into a 504.
                        val stream = PluginProviderClient.openOutputStream(RePlugin.getPluginContext(), uri)!!
                        val sink = Okio.buffer(Okio.sink(stream))
                        requestBody.writeTo(sink)
                        sink.flush()
                        builder.body(ResponseBody.create(null, "success")).code(200).message("success")
                    } else {
                        // URLs that start with contactsBaseUrl are read as contact photos. Other
                        // content URIs are opened through the plugin provider client.
                        val stream: InputStream? = if (request.url.startsWith(ImageRequest.contactsBaseUrl)) {
                            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, uri)
                        } else {
                            PluginProviderClient.openInputStream(RePlugin.getPluginContext(), uri)
                        }
                        if (stream == null) {
                            throw NullPointerException("content inputStream is null")
                        }
                        // InputStream.available() only reports the bytes that can be read without
                        // blocking, so the declared length is that count, not a guaranteed total.
                        val length = stream.available().toLong()
                        val source = Okio.buffer(Okio.source(stream))
                        builder.body(RealResponseBody(null, length, source)).code(200).message("success")
                    }
                } catch (e: Exception) {
                    builder.body(Util.EMPTY_RESPONSE).code(504).message("load content error!" + e.message)
                }
            } ?: builder.body(Util.EMPTY_RESPONSE).code(504).message("sContext is null!")
        } else if (scheme == ImageRequest.UrlScheme.AssetsScheme) {
            config.context?.let { context ->
                try {
                    // The asset path is the URL with its scheme removed. Its MIME type is guessed
                    // from the path and passed on as the content-type string.
                    val path = ImageRequest.UrlScheme.AssetsScheme.stripScheme(request.url)
                    val stream = context.assets.open(path)
                    val mimeType = BitmapUtils2.getMimeType(path)
                    val length = stream.available().toLong()
                    val source = Okio.buffer(Okio.source(stream))
                    builder.body(RealResponseBody(mimeType, length, source)).code(200).message("success")
                } catch (e: Exception) {
                    builder.body(Util.EMPTY_RESPONSE).code(504).message("load file error!" + e.message)
                }
            } ?: builder.body(Util.EMPTY_RESPONSE).code(504).message("sContext is null!")
        } else if (scheme == ImageRequest.UrlScheme.ResScheme) {
            config.context?.let { context ->
                try {
                    // The remainder of the URL must be a decimal resource id. A
                    // NumberFormatException is caught below and becomes a 504.
                    val resId = Integer.parseInt(ImageRequest.UrlScheme.ResScheme.stripScheme(request.url))
                    val stream = context.resources.openRawResource(resId)
                    val length = stream.available().toLong()
                    val source = Okio.buffer(Okio.source(stream))
                    builder.body(RealResponseBody(null, length, source)).code(200).message("success")
                } catch (e: Exception) {
                    builder.body(Util.EMPTY_RESPONSE).code(504).message("load file error!" + e.message)
                }
            } ?: builder.body(Util.EMPTY_RESPONSE).code(504).message("sContext is null!")
        } else {
            // Other schemes never reach here from decodeResult, because it checks isLocalResource
            // first.
            builder.body(Util.EMPTY_RESPONSE).code(504).message("Nonsupport Scheme!")
        }
        return builder.build()
    }

    /**
     * 取消请求
     *
     * @param resourceId 资源 ID
     */
    @JvmStatic fun cancel(resourceId: Int) {
        // The Scheduler task is cancelled first, even when no request is registered. Removing the
        // map entry is what makes a running decodeResult give up at its next getRequest check, and
        // target holds the OkHttp Call so a blocking execute is cancelled too.
        Scheduler.cancel(resourceId)
        val request = getRequest(resourceId)
        if(request == null) {
            return
        }
        removeRequestById(resourceId)
        request.target?.cancel()
        // Each sub-request is cancelled under its own resourceId, which also cancels its own
        // sub-requests in turn.
        for (subRequest in request.subRequests) {
            cancelRequestTask(subRequest)
        }
    }

    /**
     * 注册请求映射
     *
     * @return 资源 ID
     */
    private fun ImageRequest.registerRequest(): Int {
        // Uses the request's own resourceId as the key, so the caller must set resourceId first,
        // as loadImage and decodeResult do.
        return putRequestById(this, this.resourceId)
    }

    /**
     * 根据请求的资源 ID 对请求进行映射注册
     *
     * @param request 请求
     * @param resourceId 资源 ID
     * @return 资源 ID
     */
    private fun putRequestById(request: ImageRequest, resourceId: Int): Int {
        // SparseArray is not thread-safe, so every access locks on the map itself. put replaces an
        // existing entry, so a second request under the same id becomes the only one getRequest
        // returns.
        synchronized(requestMap) {
            requestMap.put(resourceId, request)
        }
        return resourceId
    }

    /**
     * 根据资源 ID 获取请求
     *
     * @param resourceId 资源 ID
     * @return 请求
     */
    private fun getRequest(resourceId: Int): ImageRequest? {
        // Returns null once cancel or the task-release callback has removed the id. decodeResult
        // treats that null as cancellation.
        synchronized(requestMap) {
            return requestMap[resourceId]
        }
    }

    /**
     * 根据资源 ID 移除映射
     *
     * @param resourceId 资源 ID
     */
    private fun removeRequestById(resourceId: Int) {
        synchronized(requestMap) {
            requestMap.remove(resourceId)
        }
    }

    /**
     * 取消请求任务
     *
     * @param request 图片请求
     */
    private fun cancelRequestTask(request: ImageRequest) {
        // Cancels through the public entry point, so the sub-request's task, call and own
        // sub-requests are all cancelled.
        cancel(request.resourceId)
    }

    /**
     * 加载图片
     *
     * @param boxRequest 图片加载请求
     * @return 任务 ID，命中内存缓存时为 0
     */
    @JvmStatic fun loadImage(boxRequest: ImageRequest): Int {
        // Cache keys are derived from the label or URL and the requested size before any work is
        // scheduled.
        val baseCacheUrl: String
        val maxWidth: Int
        val maxHeight: Int
        val curCacheUrl: String//当前缩放大小的缓存路径

        // Labelled requests key on the same tag URL that TagCacheInterceptor uses. Two requests
        // with label "a" therefore share memory and disk entries even when their URLs differ.
        if(!TextUtils.isEmpty(boxRequest.label)) {
            baseCacheUrl = "http://tag.cache.url/tag?tag_cache=" + boxRequest.label
        } else {
            baseCacheUrl = boxRequest.url
        }

        //原始图片缓存key，处理view 未准备好的时候加载结果用
        val originalCacheUrl = baseCacheUrl + "_originalSize"

        // Three cases. A width of 200 and a height of 100 give bounds 200×100 and the key
        // base+"_200*100". If either is 0, the defaults are used and the key is the base itself. A
        // negative value gives the "_originalSize" key and 0×0 bounds.
        if (boxRequest.width >= 0 && boxRequest.height >= 0) {
            if (boxRequest.width != 0 && boxRequest.height != 0) {
                maxWidth = boxRequest.width
                maxHeight = boxRequest.height
                curCacheUrl = baseCacheUrl + "_" + maxWidth + "*" + maxHeight
            } else {
                maxWidth = defaultWidth
                maxHeight = defaultHeight
                curCacheUrl = baseCacheUrl
            }
        } else {
            curCacheUrl = originalCacheUrl
            maxWidth = 0
            maxHeight = 0
        }
        // These keys go with the task, so decodeResult looks up and stores under the same strings.
        val cacheKeyParams = BitmapRequestParams(
            maxWidth, maxHeight, baseCacheUrl, originalCacheUrl, curCacheUrl
        )
        //先查询内存缓存，命中直接返回结果
        var memoryResult: BitmapRequest.Result? = null
        // The synchronous lookup is skipped for NoStore and Offline policies, when the memory
        // cache is off, and before the disk cache exists, so this call never creates it.
        if (boxRequest.cachePolicy != ImageRequest.CachePolicy.NoStorePolicy
            && boxRequest.cachePolicy != ImageRequest.CachePolicy.OfflinePolicy
            && boxRequest.useMemoryCache && diskCache != null) {
            // Looks up only the exact size key here. The default and original keys are tried
            // later, on the worker thread, where resizing can happen.
            val cacheHit = getDiskCache().getCell(cacheKeyParams.curCacheUrl)
            val bitmap = cacheHit?.bitmap
            if (cacheHit != null && bitmap != null) {
                memoryResult = BitmapRequest.Result(
                    boxRequest.url,
                    null,
                    ImageRequest.Priority.HighPriority,
                    bitmap,
                    null,
                    cacheHit.bytes
                )
            }
        }
        if (memoryResult != null) {
            // A memory hit is delivered at once on the calling thread with holder id 0. The return
            // value 0 tells the caller that no task exists to cancel.
            val resultHolder = ResultHolder(0)
            resultHolder.from = ImageRequest.Priority.HighPriority
            resultHolder.result = memoryResult
            deliverResult(boxRequest, resultHolder)
            return 0
        }

        // 发送请求
        val requestTask = object : RequestTask() {
            override fun run() {
                decodeResult(requestId, cacheKeyParams)
            }
        }
        // The task's own id becomes the request's resourceId, so cancel(id) finds both the
        // Scheduler task and the map entry.
        val taskId = boxRequest.task.id
        val taskBuilder = boxRequest.task.copy()
        // The caller's callback is captured before it is replaced, so the wrapper below can still
        // invoke it.
        val onTaskFinish = taskBuilder.callback
        boxRequest.resourceId = taskId
        taskBuilder.id = taskId
        val scheme = ImageRequest.UrlScheme.fromUrl(boxRequest.url)
        // Only http and https tasks that have no group yet are grouped by host and limited. Local
        // and caller-made sources keep their task settings.
        if ((scheme == ImageRequest.UrlScheme.HttpScheme || scheme == ImageRequest.UrlScheme.HttpsScheme)
            && !boxRequest.task.hasGroup()) {
            applyHostLimit(boxRequest.url, taskBuilder)
        }
        // The wrapper drops the map entry when the task reports state 7, then forwards every state
        // to the original callback.
        taskBuilder.callback = { state ->
            // 7: the task is released (done or cancelled)
            if (state == 7) {
                removeRequestById(taskId)
            }
            onTaskFinish?.invoke(state)
        }
        taskBuilder.action(requestTask::run)
        // Registration happens before submit, so the task can never run against an unregistered
        // id.
        requestTask.requestId = boxRequest.registerRequest()
        // Returns the id from Scheduler.submit, which callers pass to cancel.
        return Scheduler.submit(taskBuilder.build())
    }

    /**
     * 解码请求结果：依次查询内存缓存、磁盘缓存，最后请求网络或本地资源
     *
     * @param requestId 图片请求 ID
     * @param params 缓存 URL 结构
     * @return 请求结果
     */
    private fun decodeResult(requestId: Int, params: BitmapRequestParams): BitmapRequest.Result? {
        // A request cancelled before its task ran returns null without delivering anything.
        val request = getRequest(requestId) ?: return null
        // redirectHandler may swap in another request. A different one is stored under the same
        // id, so later getRequest calls return the replacement, while realRequest keeps the one
        // chosen here.
        val transformer = request.redirectHandler
        val realRequest = if (transformer != null) {
            transformer(request)?.let { transformed ->
                if (transformed != request) {
                    // 替换后的请求沿用原请求的 ID
                    transformed.resourceId = request.resourceId
                    transformed.registerRequest()
                    transformed
                } else {
                    request
                }
            } ?: request
        } else {
            request
        }
        // "error!" is what failure listeners receive when nothing later sets a more specific
        // message, for example when the disk read fails and no network step runs.
        val resultHolder = ResultHolder(requestId)
        resultHolder.errMsg = "error!"
        var cell: CacheCell? = null
        // 结果已按当前尺寸存在内存缓存中时无需再次写入
        var cached = false
        // NoStore and Offline policies skip both the memory and the disk lookups and go straight
        // to loading.
        if (realRequest.cachePolicy != ImageRequest.CachePolicy.NoStorePolicy
            && realRequest.cachePolicy != ImageRequest.CachePolicy.OfflinePolicy) {
            if (realRequest.useMemoryCache) {
                // Tries the default key, then the original-size key, and stops at the first key
                // that has a cell. The exact size key was already checked in loadImage.
                for (key in arrayOf(params.defaultCacheUrl, params.originalCacheUrl)) {
                    val hit = getDiskCache().getCell(key) ?: continue
                    val hitBitmap = hit.bitmap
                    val hitAnimation = hit.animationData
                    if (hitBitmap != null) {
                        // A bitmap hit is resized to the target. cached is true only when resizing
                        // returned the same bitmap, so no scaled copy needs storing under the size
                        // key later.
                        val bitmap = BitmapUtils2.resizeBitmap(hitBitmap, params.maxWidth, params.maxHeight, realRequest)
                        cell = CacheCell.create(bitmap, hit.bytes)
                        cached = hitBitmap == bitmap
                    } else if (hitAnimation != null) {
                        // Animation data is reused as is. It counts as already cached only when it
                        // came from the default key, under which animations are stored.
                        cell = CacheCell.create(hitAnimation, hit.bytes)
                        cached = key == params.defaultCacheUrl
                    }
                    break
                }
            }
            if (cell == null) {
                // The disk is read only under the default key, and "from" reports whether the data
                // came from memory (High) or disk (Normal).
                cell = loadFromDiskCache(params.defaultCacheUrl, params.maxWidth, params.maxHeight, realRequest)
                if (cell != null) {
                    resultHolder.from = ImageRequest.Priority.NormalPriority
                }
            } else {
                resultHolder.from = ImageRequest.Priority.HighPriority
            }
        }

        var response: Response? = null
        try {
            if (cell == null) {
                // Caller-made sources skip all I/O and use the maker branch below.
                if (!ImageRequest.UrlScheme.MakeScheme.matchesScheme(realRequest.url)) {
                    val cacheKey = params.defaultCacheUrl
                    // Checks for cancellation again before any I/O. The registered request can
                    // differ from realRequest if a redirect replaced it.
                    val liveRequest = getRequest(requestId) ?: throw IOException("Canceled")
                    // no-cache and no-store keep OkHttp's own cache out of this request. The data
                    // is persisted only through MemoryDiskCache, by way of CachingResponseBody.
                    val cacheControl = CacheControl.Builder().noCache().noStore().build()
                    var currentResponse: Response
                    if (isLocalResource(liveRequest)) {
                        currentResponse = executeLocalRequest(liveRequest)
                    } else {
                        val clientRequest = buildRequest(liveRequest, cacheControl) ?: throw IOException("params error")
                        // newBuilder shares the shared client's pool, dispatcher and interceptors.
                        // A separate client is built only when some per-request option below is
                        // set.
                        val builder = getHttpClient().newBuilder()
                        // 请求有自定义配置时使用单独的客户端
                        var customized = false
                        // Timeouts are in milliseconds and apply only when positive. Zero keeps
                        // the shared client's 10-second values.
                        if (liveRequest.connectTimeout > 0) {
                            builder.connectTimeout(liveRequest.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
                            customized = true
                        }
                        if (liveRequest.readTimeout > 0) {
                            builder.readTimeout(liveRequest.readTimeout.toLong(), TimeUnit.MILLISECONDS)
                            customized = true
                        }
                        if (liveRequest.writeTimeout > 0) {
                            builder.writeTimeout(liveRequest.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
                            customized = true
                        }
                        liveRequest.proxy?.let {
                            builder.proxy(it)
                            customized = true
                        }
                        val sslSocketFactory = liveRequest.socketFactory
                        if (sslSocketFactory != null) {
                            val trustManager = liveRequest.trustManager
                            if (trustManager != null) {
                                builder.sslSocketFactory(sslSocketFactory, trustManager)
                            } else {
                                builder.sslSocketFactory(sslSocketFactory)
                            }
                            customized = true
                        }
                        val hostnameVerifier = liveRequest.hostnameVerifier
                        if (hostnameVerifier != null) {
                            builder.hostnameVerifier(hostnameVerifier)
                            customized = true
                        }
                        // ClientAddon is added only here, so progress reporting needs a customized
                        // client. It reads eventListener back through the request tag.
                        if (liveRequest.eventListener != null) {
                            builder.addInterceptor(getClientAddon())
                            customized = true
                        }
                        val client = if (customized) builder.build() else getHttpClient()
                        val call = client.newCall(clientRequest)
                        // Storing the Call lets cancel() abort a blocking execute from another
                        // thread.
                        liveRequest.target = call
                        currentResponse = call.execute()
                    }
                    // If the request was cancelled while the call ran, the response is closed
                    // before giving up, so the connection is released.
                    val checkedRequest = getRequest(requestId)
                    if (checkedRequest == null) {
                        BitmapUtils2.closeQuietly(currentResponse)
                        throw IOException("Canceled")
                    }
                    var options: BitmapFactory.Options? = null
                    var orientation: ExifOrientation? = null
                    if (currentResponse.isSuccessful()) {
                        val body = currentResponse.body() ?: throw IOException("response body is null!")
                        // Only local resources get the bounds, type and EXIF pass. Their streams
                        // cannot be rewound, so each pass reopens the resource with
                        // executeLocalRequest.
                        if (isLocalResource(checkedRequest)) {
                            // 本地资源先读取尺寸与类型，每次读取后重新打开数据流
                            val decodeOptions = BitmapFactory.Options()
                            // This pass consumes the stream, which is why the response is closed
                            // and rebuilt right after.
                            BitmapUtils2.decodeBounds(body.byteStream(), null, decodeOptions, 0)
                            BitmapUtils2.closeQuietly(currentResponse)
                            currentResponse = executeLocalRequest(checkedRequest)
                            var localBody = currentResponse.body() ?: throw IOException("response body is null!")
                            // When the bounds pass left no MIME type, the stream is sniffed for
                            // one and then reopened for the decode.
                            if (decodeOptions.outMimeType.isNullOrEmpty()) {
                                val mimeType = BitmapUtils2.getStreamMimeType(localBody.byteStream())
                                if (mimeType != null) {
                                    decodeOptions.outMimeType = mimeType
                                }
                                BitmapUtils2.closeQuietly(currentResponse)
                                currentResponse = executeLocalRequest(checkedRequest)
                                localBody = currentResponse.body() ?: throw IOException("response body is null!")
                            }
                            // The content type of the synthetic body is the last fallback. Content
                            // and raw-resource bodies have none, while asset bodies carry the type
                            // guessed from the path.
                            val contentType = localBody.contentType()
                            if (decodeOptions.outMimeType.isNullOrEmpty() && contentType != null) {
                                decodeOptions.outMimeType = contentType.toString()
                            }
                            // File URLs read EXIF from the path without touching the stream. Other
                            // schemes read it from the stream and must reopen the resource
                            // afterward.
                            val exif = if (ImageRequest.UrlScheme.FileScheme.matchesScheme(checkedRequest.url)) {
                                BitmapUtils2.readExif(ImageRequest.UrlScheme.FileScheme.stripScheme(checkedRequest.url))
                            } else {
                                val streamExif = BitmapUtils2.readExifStream(localBody.byteStream())
                                BitmapUtils2.closeQuietly(currentResponse)
                                currentResponse = executeLocalRequest(checkedRequest)
                                if (currentResponse.body() == null) {
                                    throw IOException("response body is null!")
                                }
                                streamExif
                            }
                            orientation = if (exif != null) BitmapUtils2.parseOrientation(exif) else null
                            options = decodeOptions
                        }
                    }
                    if (currentResponse.isSuccessful()) {
                        val body = currentResponse.body() ?: throw IOException("response body is null!")
                        // The body is wrapped so that reading it also writes the default-key disk
                        // entry. The editor is requested only for cacheable requests, with the
                        // request's maxAge.
                        val cachingBody = CachingResponseBody(
                            body,
                            if (checkedRequest.isCacheable) getDiskCache().getEditor(cacheKey, checkedRequest.maxAge) else null
                        )
                        cachingBody.options = options
                        cachingBody.orientation = orientation
                        currentResponse = currentResponse.newBuilder().body(cachingBody).build()
                    }
                    // Kept outside the try so failRequest can close it if anything later throws.
                    response = currentResponse
                    var decodedCell: CacheCell? = null
                    val decodeRequest = getRequest(requestId) ?: throw IOException("Canceled")
                    // The HTTP code becomes the error text, so a 404 is delivered to failure
                    // listeners as "404".
                    resultHolder.errMsg = currentResponse.code().toString()
                    if (currentResponse.isSuccessful()) {
                        // Every successful body was wrapped just above, so the cast only fails if
                        // the body was null.
                        val cachingBody = currentResponse.body() as? CachingResponseBody
                            ?: throw IOException("response body is null!")
                        val bodyOptions = cachingBody.options
                        // Options exist only for local resources. Network data takes the else
                        // branch without a format check.
                        if (bodyOptions != null) {
                            // Formats other than GIF and WebP are decoded scaled to the size from
                            // resolveTargetSize, taking the EXIF orientation into account.
                            if (!BitmapUtils2.isGifMimeType(bodyOptions.outMimeType) && !BitmapUtils2.isWebpMimeType(bodyOptions.outMimeType)) {
                                val size = BitmapUtils2.resolveTargetSize(
                                    bodyOptions, cachingBody.orientation, params.maxWidth, params.maxHeight, decodeRequest
                                )
                                val bitmap = BitmapUtils2.decodeScaled(
                                    cachingBody.byteStream(),
                                    null,
                                    size,
                                    decodeRequest,
                                    bodyOptions,
                                    cachingBody.original.contentType()?.toString(),
                                    cachingBody.orientation,
                                    0
                                )
                                // Closing the wrapper before its stream is fully read tries to
                                // drain the rest briefly and otherwise aborts the disk entry, so a
                                // partial decode does not leave a truncated cache file.
                                Util.closeQuietly(cachingBody)
                                if (bitmap != null) {
                                    decodedCell = CacheCell.create(bitmap)
                                }
                            } else if (decodeRequest.playAnimation) {
                                // Reading all bytes runs the caching source to its end, which
                                // commits the disk entry.
                                val content = cachingBody.bytes()
                                Util.closeQuietly(cachingBody)
                                decodedCell = CacheCell.create(content)
                            } else {
                                val bitmap = BitmapUtils2.decodeAnimated(
                                    cachingBody.byteStream(), params.maxWidth, params.maxHeight, decodeRequest
                                )
                                Util.closeQuietly(cachingBody)
                                decodedCell = CacheCell.create(bitmap)
                            }
                        } else {
                            // 网络数据按目标尺寸直接解码
                            resultHolder.headers = currentResponse.headers()
                            // Network data of every format goes through decodeAnimated at the
                            // target bounds, and its headers are kept for the failure result.
                            val bitmap = BitmapUtils2.decodeAnimated(
                                cachingBody.byteStream(), params.maxWidth, params.maxHeight, decodeRequest
                            )
                            Util.closeQuietly(cachingBody)
                            decodedCell = CacheCell.create(bitmap)
                        }
                    } else {
                        // Failed responses are closed here. decodedCell stays null, and the code
                        // set above becomes the delivered error.
                        BitmapUtils2.closeQuietly(currentResponse)
                    }
                    cell = decodedCell
                } else {
                    // 自定义资源由调用方提供的 maker 生成
                    val maker = realRequest.transformer
                    val makerParam = realRequest.tag
                    if (maker == null || makerParam == null) {
                        throw IOException("maker or makerParam can not be null")
                    }
                    // A maker result that is not a Bitmap gives no cell, so the request ends in
                    // dispatchResult with the generic message.
                    val bitmap = maker(makerParam) as? Bitmap
                    if (bitmap != null) {
                        val scaled = BitmapUtils2.resizeBitmap(bitmap, params.maxWidth, params.maxHeight, realRequest)
                        cell = CacheCell.create(scaled)
                        if (realRequest.isCacheable) {
                            // Caller-made bitmaps are stored as PNG under the default key, so
                            // later loads find them through loadFromDiskCache.
                            MemoryDiskCache.storeBitmap(getDiskCache(), params.defaultCacheUrl, scaled, Bitmap.CompressFormat.PNG)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including the "Canceled" IOExceptions, ends the request here. For
            // cancellations the id is already gone, so nothing is delivered.
            failRequest(resultHolder, response, e)
            return null
        }

        try {
            val decoded = cell
            if (decoded != null) {
                // If the request was cancelled after decoding, the cell is left unchanged and the
                // block below returns without delivery.
                val liveRequest = getRequest(requestId)
                if (liveRequest != null) {
                    var processed: CacheCell = decoded
                    val animationData = decoded.animationData
                    // Animation data is stored in memory under the default key in the activity's
                    // group. cached becomes true only when the size key is that same default key,
                    // as with 0×0 requests.
                    if (animationData != null) {
                        if (!cached && liveRequest.useMemoryCache) {
                            getDiskCache().addCell(params.defaultCacheUrl, liveRequest.task.policy?.activityId ?: 0, decoded)
                            cached = params.curCacheUrl == params.defaultCacheUrl
                        }
                        if (!realRequest.playAnimation) {
                            // 不播放动图时取首帧作为静态图
                            val sequence = FrameSequence.decodeByteArray(animationData)
                            val frame = BitmapUtils2.decodeFrameSequence(sequence)
                            val scaled = BitmapUtils2.resizeBitmap(frame, liveRequest.width, liveRequest.height, realRequest)
                            if (frame != scaled) {
                                frame.recycle()
                            }
                            processed = CacheCell.create(scaled, decoded.bytes)
                        }
                    }
                    val bitmap = processed.bitmap
                    cell = if (bitmap != null) {
                        val url = liveRequest.url
                        var transformed: Any = bitmap
                        // The session's decoder gets a chance to transform the bitmap unless the
                        // Scheduler is paused.
                        if (!Scheduler.isPaused()) {
                            val callback = liveRequest.session
                            if (callback is BitmapRequest) {
                                transformed = callback.decoder?.invoke(url, bitmap) ?: bitmap
                            } else if (callback is MultiBitmapRequest) {
                                transformed = callback.decoder?.invoke(url, bitmap) ?: bitmap
                            }
                        }
                        // A decoder that returns something other than a Bitmap throws here. The
                        // catch below turns that into a failure delivery.
                        val finalBitmap = transformed as Bitmap
                        // A new cell is built only when the decoder returned a different bitmap,
                        // and it keeps the original bytes.
                        if (bitmap != finalBitmap) {
                            CacheCell.create(finalBitmap, decoded.bytes)
                        } else {
                            processed
                        }
                    } else {
                        processed
                    }
                }
            }
            val finalCell = cell
            if (finalCell != null) {
                val liveRequest = getRequest(requestId)
                if (liveRequest != null) {
                    // Bitmaps are stored under the size key unless already present. A 200×100
                    // network load is stored under base+"_200*100", so the next loadImage for that
                    // size hits at the synchronous lookup.
                    if (finalCell.bitmap != null && !cached && liveRequest.useMemoryCache) {
                        getDiskCache().addCell(params.curCacheUrl, liveRequest.task.policy?.activityId ?: 0, finalCell)
                    }
                    // A cell without a bitmap is only a result when playback is wanted. Otherwise
                    // the null result makes deliverResult report a failure.
                    val result = if (finalCell.bitmap == null && !liveRequest.playAnimation) {
                        null
                    } else {
                        // Headers are present only when a response was obtained. Memory and disk
                        // hits deliver null headers.
                        BitmapRequest.Result(
                            liveRequest.url,
                            response?.headers(),
                            resultHolder.from,
                            finalCell.bitmap,
                            finalCell.animationData,
                            finalCell.bytes
                        )
                    }
                    resultHolder.result = result
                    deliverResult(liveRequest, resultHolder)
                    return result
                }
                return null
            }
            // Nothing was found or decoded, so the error message set earlier is dispatched, for
            // example "404" or "error!".
            dispatchResult(resultHolder)
            return null
        } catch (e: Throwable) {
            failRequest(resultHolder, response, e)
            return null
        }
    }

    /**
     * 请求失败时关闭响应并分发错误
     */
    private fun failRequest(resultHolder: ResultHolder, response: Response?, error: Throwable) {
        // The message is the throwable's toString, e.g. "java.io.IOException: params error". It is
        // delivered only if the request is still registered.
        BitmapUtils2.closeQuietly(response)
        resultHolder.errMsg = error.toString()
        resultHolder.result = null
        dispatchResult(resultHolder)
    }

    /**
     * 从磁盘缓存中加载
     *
     * @param key 缓存 key
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @param request 图片请求
     * @return 匹配的 CacheCell
     */
    private fun loadFromDiskCache(key: String, targetWidth: Int, targetHeight: Int, request: ImageRequest): CacheCell? {
        var stream: InputStream? = null
        try {
            // getStream returns null on a miss or an expired entry, and the caller then loads from
            // the network.
            stream = getDiskCache().getStream(key, request.maxAge)
            if (stream == null) {
                return null
            }
            // 先读取尺寸与类型，每次读取后重新打开数据流
            val options = BitmapFactory.Options()
            // The bounds pass consumes the stream, so the entry is reopened after it. The raw
            // bytes are also fetched, so cells built here carry them.
            BitmapUtils2.decodeBounds(stream, null, options, 0)
            Util.closeQuietly(stream)
            val bytes = getDiskCache().getBytes(key, request.maxAge)
            stream = getDiskCache().getStream(key, request.maxAge)
            // MIME sniffing also consumes the stream, so the entry is opened a third time when
            // sniffing was needed.
            if (options.outMimeType.isNullOrEmpty()) {
                val mimeType = BitmapUtils2.getStreamMimeType(stream)
                if (mimeType != null) {
                    options.outMimeType = mimeType
                }
                Util.closeQuietly(stream)
                stream = getDiskCache().getStream(key, request.maxAge)
            }
            // GIF and WebP skip EXIF and the scaled decode and go to the animation branches below.
            if (!BitmapUtils2.isGifMimeType(options.outMimeType) && !BitmapUtils2.isWebpMimeType(options.outMimeType)) {
                var orientation: ExifOrientation? = null
                // EXIF is read only on request. The stored file's path, from getString, is the
                // fallback when the stream yields none.
                if (request.readExif && stream != null) {
                    var exif = BitmapUtils2.readExifStream(stream)
                    if (exif == null) {
                        val path = getDiskCache().getString(key)
                        exif = if (path != null) BitmapUtils2.readExif(path) else null
                    }
                    Util.closeQuietly(stream)
                    stream = getDiskCache().getStream(key, request.maxAge)
                    orientation = if (exif != null) BitmapUtils2.parseOrientation(exif) else null
                }
                val size = BitmapUtils2.resolveTargetSize(options, orientation, targetWidth, targetHeight, request)
                val bitmap = BitmapUtils2.decodeScaled(stream, null, size, request, options, null, orientation, 0)
                Util.closeQuietly(stream)
                return if (bitmap != null) CacheCell.create(bitmap, bytes) else null
            }
            // With playback, the whole entry is returned as animation bytes without decoding.
            if (request.playAnimation) {
                val source = Okio.buffer(Okio.source(stream!!))
                val animationData = source.readByteArray()
                Util.closeQuietly(source)
                return CacheCell.create(animationData, bytes)
            }
            val bitmap = BitmapUtils2.decodeAnimated(stream!!, targetWidth, targetHeight, request)
            Util.closeQuietly(stream)
            return CacheCell.create(bitmap, bytes)
        } catch (e: Throwable) {
            // Any failure here is only logged and returns null, which makes decodeResult fall back
            // to loading the source.
            e.printStackTrace()
            return null
        } finally {
            // Closes whatever stream is current if an early return or throw skipped the explicit
            // closes. closeQuietly also tolerates the already-closed ones.
            BitmapUtils2.closeQuietly(stream)
        }
    }

    /**
     * 分发图片结果
     *
     * @param resultHolder 请求结果
     */
    private fun dispatchResult(resultHolder: ResultHolder) {
        // Cancelled requests get no delivery, success or failure.
        val request = getRequest(resultHolder.requestId)
        if(request == null) {
            return
        }
        deliverResult(request, resultHolder)
    }

    /**
     * 发送图片加载结果
     *
     * @param iRequest 图片请求
     * @param resultHolder 请求结果
     */
    private fun deliverResult(iRequest: ImageRequest, resultHolder: ResultHolder) {
        val bitmapRequestResult = resultHolder.result
        if (bitmapRequestResult == null) {
            // A failure with no dispatcher is dropped silently.
            val errorListener = iRequest.dispatcher ?: return
            // Multi-path requests report their path list's toString as the URL. A non-null but
            // empty list delivers nothing at all.
            val url = if (iRequest.paths != null) {
                val urls = iRequest.paths
                if (urls.isNullOrEmpty()) {
                    return
                }
                urls.toString()
            } else {
                iRequest.url
            }
            errorListener.deliver(FailureRequest.FailureResult(url, resultHolder.headers, resultHolder.from, resultHolder.errMsg))
            return
        }
        val key: Any = if (iRequest.paths != null) {
            val urls = iRequest.paths
            if (urls.isNullOrEmpty()) {
                return
            }
            urls
        } else {
            iRequest.url
        }
        // responseFactory is invoked only for single-URL requests, because a path list is not a
        // String.
        val url = key as? String
        if (url != null) {
            iRequest.responseFactory?.invoke(url, bitmapRequestResult.from, bitmapRequestResult.headers)
        }
        // The session receives every successful result, after the responseFactory has been called.
        iRequest.session.execute(bitmapRequestResult)
    }

    /**
     * 按 host 限制并发数
     *
     * @param url 请求地址
     * @param builder 任务构造器
     * @return 任务构造器
     */
    private fun applyHostLimit(url: String, builder: BusyTask.TaskBuilder): BusyTask.TaskBuilder {
        // HttpUrl.parse returns null for text it cannot parse. The try also covers any exception,
        // and in both cases the builder is returned unchanged.
        val httpUrl = try {
            HttpUrl.parse(url)
        } catch (e: Exception) {
            null
        }
        val host = httpUrl?.host()
        if (host != null) {
            // Every request to the same host shares one group, keyed by the host's hashCode. A
            // host whose hash is 0 throws out of loadImage.
            builder.groupId = host.hashCode()
            if (builder.groupId == 0) {
                throw IllegalArgumentException("msgCode can't be set to 0")
            }
            val dispatcher = getHttpClient().dispatcher()
            val maxRequestsPerHost = dispatcher.getMaxRequestsPerHost()
            // The group runs in a serial pool whose limit follows the dispatcher's per-host
            // maximum, which is 5 unless the dispatcher was changed, and never less than 1.
            builder.kind = BusyTask.PoolType.serial
            builder.limit = Math.max(1, maxRequestsPerHost)
        }
        return builder
    }

    /**
     * 清理缓存
     *
     * @param group 分组，0 表示全部
     */
    fun clearCache(group: Int) {
        // Returns early so that clearing never creates a disk cache that was never used.
        if(diskCache == null) {
            return
        }
        val cache = getDiskCache()
        // Locks on the lock object MemoryDiskCache exposes, so the LRU, weak and group maps are
        // cleared together.
        synchronized(MemoryDiskCache.lock) {
            try {
                //全部清理
                if(group == 0) {
                    if (cache.lruCache.size() > 0) {
                        cache.lruCache.evictAll()
                    }
                    cache.weakCache.clear()
                    cache.groupKeys.clear()
                } else {
                    // A known group removes each of its keys from both layers and then the group
                    // itself. An unknown group changes nothing.
                    val keys = cache.groupKeys.get(group)
                    if(keys != null) {
                        keys.forEach {
                            cache.lruCache.remove(it)
                            cache.weakCache.remove(it)
                        }
                        cache.groupKeys.remove(group)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 带标签的请求以标签地址作为缓存 key
     */
    private class TagCacheInterceptor(private val original: InternalCache) : InternalCache {

        override fun get(request: Request): Response? {
            val tagged = (request.tag() as? ImageRequest)?.takeIf { !TextUtils.isEmpty(it.label) }
            if (tagged != null) {
                val response = original.get(request.newBuilder().url("http://tag.cache.url/tag?tag_cache=" + tagged.label).build())
                if (response != null) {
                    return response.newBuilder().request(request).build()
                }
                return null
            }
            return original.get(request)
        }

        /**
         * Labelled responses are stored under the tag URL, so any later request with the same
         * label finds them whatever its real URL.
         */
        override fun put(response: Response): CacheRequest? {
            val clientRequest = response.request()
            if (clientRequest != null) {
                val tagged = (clientRequest.tag() as? ImageRequest)?.takeIf { !TextUtils.isEmpty(it.label) }
                if (tagged != null) {
                    return original.put(
                        response.newBuilder().request(response.request().newBuilder().url("http://tag.cache.url/tag?tag_cache=" + tagged.label).build()).build()
                    )
                }
            }
            return original.put(response)
        }

        /**
         * Removal uses the same key rewrite as get and put, so a labelled entry is removed under
         * its tag URL.
         */
        override fun remove(request: Request) {
            val tagged = (request.tag() as? ImageRequest)?.takeIf { !TextUtils.isEmpty(it.label) }
            if (tagged != null) {
                original.remove(request.newBuilder().url("http://tag.cache.url/tag?tag_cache=" + tagged.label).build())
                return
            }
            original.remove(request)
        }

        /**
         * Both responses are rewritten only when the network response has a request. Otherwise the
         * update is passed on unchanged.
         */
        override fun update(cached: Response, network: Response) {
            val tagged = (cached.request()?.tag() as? ImageRequest)
                ?.takeIf { network.request() != null && !TextUtils.isEmpty(it.label) }
            if (tagged != null) {
                val cacheUrl = "http://tag.cache.url/tag?tag_cache=" + tagged.label
                original.update(
                    cached.newBuilder().request(cached.request().newBuilder().url(cacheUrl).build()).build(),
                    network.newBuilder().request(network.request().newBuilder().url(cacheUrl).build()).build()
                )
                return
            }
            original.update(cached, network)
        }

        /**
         * Hit and strategy statistics are passed through, so the Cache's counters stay correct
         * with the wrapper in place.
         */
        override fun trackConditionalCacheHit() {
            original.trackConditionalCacheHit()
        }

        override fun trackResponse(cacheStrategy: CacheStrategy) {
            original.trackResponse(cacheStrategy)
        }
    }

    /**
     * loadImage fills defaultCacheUrl with the label tag URL or the plain URL. originalCacheUrl is
     * that value plus "_originalSize", and curCacheUrl is whichever key the requested size
     * selects.
     */
    data class BitmapRequestParams(
        val maxWidth: Int,
        val maxHeight: Int,

        /**
         *          默认的原始缓存key
         *           该key下，缓存的是原始图片，无进行任何压缩
         */
        val defaultCacheUrl: String,

        //原始图片缓存key，处理view 未准备好的时候加载结果用
        val originalCacheUrl: String,

        /**
         *          当前缩放尺寸的缓存key
         */
        val curCacheUrl: String,
    )

    /**
     * 请求任务
     */
    abstract class RequestTask : Runnable {
        /**
         * The notNull delegate throws IllegalStateException if the task runs before loadImage
         * assigns the id.
         */
        internal var requestId: Int by Delegates.notNull()
    }

    /**
     * Id 0 marks a synchronous memory hit. "from" stays LowPriority unless a memory or disk hit
     * sets it.
     */
    data class ResultHolder(
        val requestId: Int = 0,
        var from: ImageRequest.Priority = ImageRequest.Priority.LowPriority,
        var headers: Headers? = null,
        var result: Result? = null,
        var errMsg: String = ""
    )

    /**
     * 请求带进度监听时，把请求体与响应体换成报告上传、下载进度的包装
     */
    class ClientAddon : Interceptor {
        /**
         * Only requests tagged with an ImageRequest that has an eventListener are wrapped. All
         * others pass through untouched.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val progress = (request.tag() as? ImageRequest)?.eventListener ?: return chain.proceed(request)
            val body = request.body()
            // The request body is wrapped only when there is one, so GET and HEAD requests proceed
            // unchanged.
            val response = chain.proceed(
                if (body != null) request.newBuilder().method(request.method(), ProgressRequestBody(body, progress)).build() else request
            )
            val responseBody = response.body() ?: return response
            // The download wrapper is given the upload length, or 0 when there was no body.
            return response.newBuilder().body(ProgressResponseBody(responseBody, progress, body?.contentLength() ?: 0L)).build()
        }
    }

    /**
     * 读取响应体的同时写入磁盘缓存：读完时提交，未读完就关闭时放弃
     */
    class CachingResponseBody(val original: ResponseBody, private val editor: DiskLruCache.Editor?) : ResponseBody() {
        /**
         * decodeResult sets these only for local resources, and their presence is how it chooses
         * the format-specific decode path.
         */
        var options: BitmapFactory.Options? = null
        var orientation: ExifOrientation? = null

        /**
         * Created once, on first use. Without an editor the upstream source is returned as is and
         * nothing is cached.
         */
        private val cachingSource: BufferedSource by lazy {
            val upstream = original.source()
            if (editor == null) upstream else Okio.buffer(object : Source {
                private val cacheOut = Okio.buffer(Okio.sink(editor.newOutputStream()))
                private var done = false

                // An upstream read failure aborts the disk entry before rethrowing, so a partial
                // download is never committed.
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = try {
                        upstream.read(sink, byteCount)
                    } catch (e: IOException) {
                        finish(false)
                        throw e
                    }
                    // Reaching the end of the data commits the entry exactly once, because finish
                    // checks done.
                    if (read == -1L) {
                        finish(true)
                        return -1L
                    }
                    // The bytes just read sit at the end of sink. If sink held 100 bytes after a
                    // 50-byte read, bytes 50 to 99 are copied into the cache buffer.
                    sink.copyTo(cacheOut.buffer(), sink.size() - read, read)
                    // Writes out only full segments, so the cache buffer stays small while the
                    // rest waits for the next read or close.
                    cacheOut.emitCompleteSegments()
                    return read
                }

                override fun timeout(): Timeout = upstream.timeout()

                override fun close() {
                    // Closing early tries to read the rest within 100 ms, which commits through
                    // the end-of-data path. If that fails the entry is aborted, and upstream is
                    // closed either way.
                    if (!done && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                        finish(false)
                    }
                    upstream.close()
                }

                // done makes commit or abort happen at most once, whichever of read, failure or
                // close gets there first.
                private fun finish(commit: Boolean) {
                    if (done) return
                    done = true
                    try {
                        cacheOut.close()
                        if (commit) editor.commit() else editor.abort()
                    } catch (e: IOException) {
                        // If closing the cache output or committing fails, the entry is aborted so
                        // no half-written file stays.
                        editor.abort()
                    }
                }
            })
        }

        override fun contentType(): MediaType? = original.contentType()

        override fun contentLength(): Long = original.contentLength()

        /**
         * Every read of this body goes through the caching source, so byteStream() and bytes()
         * also fill the disk entry.
         */
        override fun source(): BufferedSource = cachingSource
    }
}
