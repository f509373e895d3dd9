/*
 * Configures one shared OkHttp client builder. The setters record timeouts, headers and a download
 * listener; buildInterceptor attaches named interceptors; builder() applies the timeouts and any
 * custom SSL socket factory before handing the builder back. Each setter and buildInterceptor
 * return the provider, so calls can be chained. Timeouts are copied onto the builder only when
 * builder() runs, so set them before calling it. Interceptors are added to the builder at once, in
 * the order buildInterceptor is called.
 */
package com.sky.kotlin.network.http

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.sky.kotlin.common.base.CommonRouteConfig
import com.sky.kotlin.common.provider.ICommonProvider
import com.sky.kotlin.common.utils.MCommonAppUtils
import com.sky.kotlin.common.utils.MCommonFileUtils
import com.sky.kotlin.common.utils.MCommonNetworkUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.sky.kotlin.network.NetworkApplication
import com.sky.kotlin.network.common.HttpConfig
import com.sky.kotlin.network.listener.NetworkDownloadListener

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 网络请求具体实现类
 */

class BaseNetWorkProvider(
    var mContext:Context
) : NetWorkProvider {
    /**
     * Read each time a download response passes the download interceptor, so it can be set before
     * or after that interceptor is added.
     */
    private var downloadListener:NetworkDownloadListener ?= null
    private val builder: OkHttpClient.Builder
    /**
     * Header pairs kept in insertion order; the header interceptor reads this list on every
     * request, so headers added after the interceptor still apply.
     */
    private val httpHeaderList = mutableListOf<HttpHeaderBean>()
    /**
     * Defaults in seconds, copied onto the builder only inside builder().
     */
    private var connectTimeOut = 30L    //请求超时时间,秒
    private var readTimeOut = 60L       //请求超时时间,秒
    private var writeTimeOut = 60L      //请求超时时间,秒
    /**
     * Looked up through ARouter on the first builder() call and reused on later calls.
     */
    private var commonProvider: ICommonProvider? = null

    init {
        builder = OkHttpClient.Builder()
    }

    /**
     * 获取builder
     */
    override fun builder(): OkHttpClient.Builder {
        // Each call reapplies the current timeout fields to the same builder, so a setter followed
        // by another builder() call changes it.
        builder.connectTimeout(connectTimeOut, TimeUnit.SECONDS)
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeOut, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)

        if (commonProvider == null) {
            commonProvider = ARouter.getInstance()
                .build(CommonRouteConfig.PROVIDER_COMMON_PROVIDER)
                .navigation() as ICommonProvider
        }

        // When the common provider supplies a socket factory, OkHttp's own hostname verifier is
        // set with it; otherwise OkHttp's defaults stay.
        val sSlSocketFactory = commonProvider?.getSSlSocketFactory()
        if(sSlSocketFactory != null){
            //设置自定义证书
            builder.sslSocketFactory(sSlSocketFactory)
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE)
        }

        return builder
    }

    /**
     * 构建拦截器
     */
    override fun buildInterceptor(interceptorName: String):NetWorkProvider {
        // Any exception while adding an interceptor is printed and swallowed, and the provider is
        // still returned.
        try {
            // Interceptors accumulate on the one builder, so calling with the same name twice adds
            // that interceptor twice.
            when (interceptorName) {
                //打印网络请求返回结果
                InterceptorType.HTTP_LOGGING -> {
                    val debug = NetworkApplication.isDebug
                    MCommonSystemUtils.printlnStr("========isDebug========$debug")
                    // Body-level logging is added only when debug is on; otherwise this name adds
                    // nothing.
                    if (debug) {
                        val loggingInterceptor = HttpLoggingInterceptor()
                        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                        builder.addInterceptor(loggingInterceptor)
                    }
                }

                //统一处理网络请求
                InterceptorType.HTTP_NETWORK -> {
                    builder.addInterceptor(NetWorkInterceptor(NetWorkRequestHandlerImpl()))
                }

                //缓存
                InterceptorType.HTTP_CACHE -> {
                    val httpCacheDirectory =
                        File(MCommonFileUtils.instance.getCacheDirectory(mContext), "retrofitCache")
                    // The cache is capped at 1024 * 1024 * 20 = 20971520 bytes (20 MiB) in the app
                    // cache directory.
                    val cache = Cache(httpCacheDirectory, 1024 * 1024 * 20)
                    builder.cache(cache).addInterceptor(getCacheInterceptor(mContext))
                }

                //头部请求参数
                InterceptorType.HTTP_HEADER -> {
                    builder.addInterceptor(getHeaderInterceptor())
                }

                //下载拦截器
                InterceptorType.HTTP_DOWNLOAD -> {
                    // Added as a network interceptor, so it wraps the raw network response body,
                    // and progress is reported while the caller reads that body.
                    builder.addNetworkInterceptor { chain ->
                        val response = chain.proceed(chain.request())
                        response.newBuilder()
                            .body(DownloadResponseBody(downloadListener,response.body()))
                            .build()
                    }
                }

                else ->{
                    // Unrecognised names are only logged.
                    MCommonSystemUtils.printStr("拦截器名称：$interceptorName")
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        return this
    }

    override fun setDownloadListener(listener: NetworkDownloadListener):NetWorkProvider {
        downloadListener = listener
        return this
    }

    override fun setHttpHeader(headerName: String, headerValue: String):NetWorkProvider {
        val httpBean = HttpHeaderBean(headerName, headerValue)
        httpHeaderList.add(httpBean)
        return this
    }

    override fun setConnectTimeoutSecs(timeOut: Long):NetWorkProvider {
        connectTimeOut = timeOut
        return this
    }

    override fun setReadTimeoutSecs(timeOut: Long):NetWorkProvider {
        readTimeOut = timeOut
        return this
    }

    override fun setWriteTimeoutSecs(timeOut: Long):NetWorkProvider {
        writeTimeOut = timeOut
        return this
    }

    /**
     * 请求头部拦截
     */
    private fun getHeaderInterceptor(): Interceptor {
        return Interceptor {
            val request = it.request()
            val headerBuilder = request.newBuilder()
            // header() replaces any earlier value with the same name, so for duplicate names in
            // the list the last one wins.
            for (httpHeader in httpHeaderList) {
                headerBuilder.header(httpHeader.headerName, httpHeader.headerValue)
            }
            //设置当前版本号
            val currentVersion = NetworkApplication.instance.getContext()?.let { it1 ->
                MCommonAppUtils.getAppVersionName(it1)
            }
            MCommonSystemUtils.printlnStr("=========currentVersion=========$currentVersion")
            // Also stored in HttpConfig for other code to read.
            HttpConfig.CurrentVersionValue = currentVersion
            headerBuilder.header(HttpConfig.IHttpConfig.HeaderCurrentVersionName, currentVersion.toString())
            // Keeps the original method and body; only the headers change.
            headerBuilder.method(request.method(), request.body())

            it.proceed(headerBuilder.build())
        }
    }


    /**
     * 返回缓存拦截器
     */
    private fun getCacheInterceptor(context: Context):Interceptor {
        return Interceptor {
            var request = it.request()
            //无网时强制读取缓存
            if (!MCommonNetworkUtils.isNetworkConnected(context)) {
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }
            val response = it.proceed(request)
            //有网络时缓存时间为0；无网络时，缓存过期时间设置为4周
            if (MCommonNetworkUtils.isNetworkConnected(context)) {
                // max-age=0 makes the stored copy stale at once, so online requests revalidate
                // instead of reading it.
                val maxAge = 0
                // 有网络时 设置缓存超时时间0个小时,意思就是不读取缓存数据,只对get有用,post请求头里无法设置
                response.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .removeHeader("Pragma")// 清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                    .build()
            } else {
                // 无网络时，缓存过期时间设置为4周
                val maxStale = 60 * 60 * 24 * 7 * 4
                // max-stale is 60*60*24*7*4 = 2419200 seconds (four weeks); with only-if-cached, a
                // stored response may be served for that long after it expires.
                response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .removeHeader("Pragma")
                    .build()
            }
        }
    }
}
