/*
 * Describes one image or HTTP load and classifies URI schemes. The constructor takes a concrete
 * HttpRequestBuilder subclass and snapshots its fields, calling its abstract build() for the
 * method and buildClient() for the session job. If the builder names a parent, the new request
 * appends itself to that parent's subRequests. The public var fields are per-request settings that
 * can change after construction, and isCacheable combines one of them with the fixed cachePolicy.
 * UrlScheme and its companion map a URI string to a scheme object by a case-insensitive prefix
 * match.
 */
package app.ads

import android.graphics.Bitmap
import java.io.File
import java.net.Proxy
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Property initializers run in declaration order, so builder.build() runs before urlString is
 * checked. A null urlString then throws NullPointerException after build() has already been
 * called.
 */
class ImageRequest(builder: ImageRequest.HttpRequestBuilder) {
    var cacheEnabled: Boolean = false
    var useMemoryCache: Boolean = false
    var bitmapConfig: Bitmap.Config? = null
    var centerCrop: Boolean = false
    var attributes: Map<String, Any>? = null
    var extraHeaders: Map<String, String>? = null
    var transformations: List<RequestBody>? = null
    var files: List<File>? = null
    var paths: MutableList<String>? = null
    var tag: Any? = null
    var transformer: ((Any) -> Any)? = null
    var sizeLimit: Int = -1
    var target: Call? = null
    var resourceId: Int = 0
    var label: String? = null
    var allowCache: Boolean = false
    var sequence: Int = -1
    var maxRetries: Int = -1
    var maxAge: Int = 0
    var priority: Int = 0
    var shouldNotify: Boolean = true
    var width: Int = 0
    var height: Int = 0
    var playAnimation: Boolean = false
    var readExif: Boolean = false
    val method: ImageRequest.Method2 = builder.build()
    val url: String = builder.urlString!!
    val requestHeaders: Headers = builder.headers
    val followRedirects: Boolean = builder.followRedirects
    val cachePolicy: ImageRequest.CachePolicy = builder.cachePolicy
    val connectTimeout: Int = builder.connectTimeout
    val readTimeout: Int = builder.readTimeout
    val writeTimeout: Int = builder.writeTimeout
    val proxy: Proxy? = builder.proxy
    val socketFactory: SSLSocketFactory? = builder.socketFactory
    val trustManager: X509TrustManager? = builder.trustManager
    val hostnameVerifier: HostnameVerifier? = builder.hostnameVerifier
    val retryOnConnectionFailure: Boolean = builder.retryOnConnectionFailure
    /**
     * Built from headersBuilder, separately from requestHeaders. OkHttp's Headers.Builder.build()
     * returns an immutable Headers, so adding to the builder later does not change this request.
     */
    val cookies: Headers = builder.headersBuilder.build()
    val dispatcher: FailureRequest? = builder.dispatcher
    val eventListener: ProgressRequest? = builder.authenticator
    /**
     * For Builder this is success!!, so constructing from a Builder whose success was never set
     * throws NullPointerException here.
     */
    val session: Job = builder.buildClient()
    val redirectHandler: ((ImageRequest) -> ImageRequest)? = builder.redirectHandler
    val responseFactory: ((String, ImageRequest.Priority, Headers?) -> Unit)? = builder.responseFactory
    /**
     * Starts empty and is filled only by the init blocks of later requests that name this one as
     * their parent.
     */
    val subRequests: MutableList<ImageRequest> = ArrayList()
    val task: BusyTask = builder.task.build()

    init {
        // Register this request with the parent it was derived from.
        val parent: ImageRequest? = builder.parent
        // Runs after every property above it is initialized, so the child is complete when the
        // parent can see it. A null parent adds nothing, and nothing prevents the same parent from
        // collecting many children.
        parent?.subRequests?.add(this)
    }

    /**
     * Policy wins over the flag: ForceCachePolicy or OnlyIfCachedPolicy give true even when
     * allowCache is false. DefaultPolicy with allowCache false gives false.
     */
    val isCacheable: Boolean
        get() = if (this.cachePolicy is ImageRequest.CachePolicy.ForceCachePolicy
            || this.cachePolicy is ImageRequest.CachePolicy.OnlyIfCachedPolicy
        ) {
            true
        } else {
            this.allowCache
        }

    /**
     * Uses reflection to find a (ImageRequest, primitive boolean) constructor on bClass and calls
     * it with this request and true. A missing constructor or an exception from newInstance is
     * printed, and the method returns null instead of throwing. The cast to B is unchecked because
     * of type erasure.
     */
    fun <B : ImageRequest.HttpRequestBuilder> newBuilder(bClass: Class<B>): B? {
        try {
            // Builders expose a (request, copy) constructor that copies the request's settings.
            val declaredConstructor = bClass.getDeclaredConstructor(
                ImageRequest::class.java,
                Boolean::class.javaPrimitiveType
            )
            declaredConstructor.isAccessible = true
            return declaredConstructor.newInstance(
                this,
                true
            ) as B
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Holds the settings the ImageRequest constructor reads. Subclasses supply the HTTP method
     * through build() and the session job through buildClient().
     */
    abstract class HttpRequestBuilder {
        var authenticator: ProgressRequest? = null
        var redirectHandler: ((ImageRequest) -> ImageRequest)? = null
        var responseFactory: ((String, Priority, Headers?) -> Unit)? = null
        var parent: ImageRequest? = null
        var urlString: String? = null
        var followRedirects: Boolean = false
        var connectTimeout: Int = 0
        var readTimeout: Int = 0
        var writeTimeout: Int = 0
        var proxy: Proxy? = null
        var socketFactory: SSLSocketFactory? = null
        var trustManager: X509TrustManager? = null
        var hostnameVerifier: HostnameVerifier? = null
        var retryOnConnectionFailure: Boolean = false
        var dispatcher: FailureRequest? = null
        /**
         * By default it holds only a User-Agent header. Assigning a new Headers replaces that
         * header instead of adding to it.
         */
        var headers: Headers = Headers.Builder()
            .add("User-Agent", BitmapUtils2.userAgent)
            .build()
        /**
         * With this default, isCacheable depends only on the request's allowCache field.
         */
        var cachePolicy: ImageRequest.CachePolicy = ImageRequest.CachePolicy.DefaultPolicy
        var headersBuilder: Headers.Builder = Headers.Builder()
        @JvmField var task: BusyTask.TaskBuilder = BusyTask.TaskBuilder()
        abstract fun build(): ImageRequest.Method2
        abstract fun buildClient(): Job
    }

    /** Builder of a GET load: success is the job that gets the result; DisplayRequest copies the cache flags onto the request. */
    class Builder : HttpRequestBuilder() {
        var success: Job? = null
        @JvmField var memoryCache: Boolean = false
        @JvmField var allowCache: Boolean = false
        @JvmField var cacheEnabled: Boolean = false
        @JvmField var refreshOnly: Boolean = false
        @JvmField var persist: Boolean = false
        @JvmField var startWhenIdle: Boolean = false
        @JvmField var fade: Boolean = false

        override fun build(): ImageRequest.Method2 = ImageRequest.Method2.GetMethod
        /**
         * Throws NullPointerException if success was not assigned before the request is
         * constructed.
         */
        override fun buildClient(): Job = success!!
    }

    /**
     * name holds the HTTP method token, for example "GET" for GetMethod.
     */
    sealed class Method2(val name: String) {
        object PatchMethod : ImageRequest.Method2("PATCH")
        object PostMethod : ImageRequest.Method2("POST")
        object DeleteMethod : ImageRequest.Method2("DELETE")
        object PutMethod : ImageRequest.Method2("PUT")
        object HeadMethod : ImageRequest.Method2("HEAD")
        object GetMethod : ImageRequest.Method2("GET")
    }

    sealed class CachePolicy {
        object OnlyIfCachedPolicy : ImageRequest.CachePolicy()
        object ForceCachePolicy : ImageRequest.CachePolicy()
        object OfflinePolicy : ImageRequest.CachePolicy()
        object NoStorePolicy : ImageRequest.CachePolicy()
        object DefaultPolicy : ImageRequest.CachePolicy()
    }

    sealed class Priority {
        object LowPriority : ImageRequest.Priority()
        object NormalPriority : ImageRequest.Priority()
        object HighPriority : ImageRequest.Priority()
    }

    sealed class UrlScheme protected constructor(private val scheme: String) {
        protected val prefix: String = scheme + "://"

        fun matchesScheme(uri: String): Boolean {
            val lowercased = uri.lowercase(Locale.US)
            return lowercased.startsWith(this.prefix)
        }

        fun stripScheme(uri: String): String {
            if (this.matchesScheme(uri)) {
                val path = uri.substring(this.prefix.length)
                return path
            } else {
                throw IllegalArgumentException(
                    String.format(
                        "URI [%1\$s] doesn't have expected scheme [%2\$s]",
                        uri,
                        this.scheme
                    )
                )
            }
        }

        open class PrefixScheme(scheme: String) :
            ImageRequest.UrlScheme(scheme) {
            fun resolve(path: String): String {
                val prefix = this.prefix
                return prefix + path
            }
        }

        /**
         * Does not extend PrefixScheme, so it can match and strip but has no resolve().
         */
        object ResScheme : ImageRequest.UrlScheme("res")

        /**
         * Its prefix is "://", so it matches only strings that start with "://". fromUrl also
         * returns it for null and for any URL that no other scheme matches.
         */
        object EmptyScheme : ImageRequest.UrlScheme("")

        object MakeScheme : ImageRequest.UrlScheme.PrefixScheme("make")

        object AssetsScheme : ImageRequest.UrlScheme.PrefixScheme("assets")

        object ContentScheme : ImageRequest.UrlScheme.PrefixScheme("content")

        object FileScheme : ImageRequest.UrlScheme.PrefixScheme("file")

        object HttpsScheme : ImageRequest.UrlScheme.PrefixScheme("https")

        object HttpScheme : ImageRequest.UrlScheme.PrefixScheme("http")

        companion object SchemeResolver {
            // The "make" scheme is not detected here; unmatched URLs map to the empty scheme.
            fun fromUrl(url: String?): ImageRequest.UrlScheme {
                return when {
                    url == null -> ImageRequest.UrlScheme.EmptyScheme
                    ImageRequest.UrlScheme.HttpScheme.matchesScheme(url) -> ImageRequest.UrlScheme.HttpScheme
                    ImageRequest.UrlScheme.HttpsScheme.matchesScheme(url) -> ImageRequest.UrlScheme.HttpsScheme
                    ImageRequest.UrlScheme.FileScheme.matchesScheme(url) -> ImageRequest.UrlScheme.FileScheme
                    ImageRequest.UrlScheme.ContentScheme.matchesScheme(url) -> ImageRequest.UrlScheme.ContentScheme
                    ImageRequest.UrlScheme.AssetsScheme.matchesScheme(url) -> ImageRequest.UrlScheme.AssetsScheme
                    ImageRequest.UrlScheme.ResScheme.matchesScheme(url) -> ImageRequest.UrlScheme.ResScheme
                    else -> ImageRequest.UrlScheme.EmptyScheme
                }
            }
        }
    }

    companion object {
        private val FORM_MEDIA_TYPE: MediaType? = MediaType.parse("application/x-www-form-urlencoded")
        private val JSON_MEDIA_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")
        private val MARKDOWN_MEDIA_TYPE: MediaType? =
            MediaType.parse("text/x-markdown; charset=utf-8")
        @JvmStatic
        val contactsBaseUrl: String = "content://com.android.contacts/"
    }
}
