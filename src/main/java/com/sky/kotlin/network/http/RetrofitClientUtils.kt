/*
 * Keeps one process-wide Retrofit instance and builds clients on demand. An empty baseUrl falls
 * back to the default address, and a non-empty one reuses the cached client only when the URLs
 * match. Each build sets up a new BaseNetWorkProvider. Normal builds get JSON headers and header,
 * network, cache and logging interceptors; downloads with a listener get logging and download
 * interceptors. The resulting OkHttp client is then wrapped with RxJava2 and coroutine call
 * adapters and a Gson converter. Only non-download builds replace the cached instance.
 */
package com.sky.kotlin.network.http

import android.content.Context
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.sky.kotlin.network.listener.NetworkDownloadListener
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.HttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClientUtils {
    companion object{
        private const val DEFAULT_BASE_URL = "https://203.0.113.10:1883"
        /**
         * The holder is a Kotlin object, so the single instance is created on first access to
         * instance.
         */
        val instance: RetrofitClientUtils
        get() = SingletonHolder.holder
    }
    object SingletonHolder{
        val holder = RetrofitClientUtils()
    }
    /**
     * Null until the first successful non-download build; any later failed build leaves it
     * unchanged.
     */
    private var retrofitClient: Retrofit? = null
    private constructor()

    /**
     * Returns null when building fails, so callers must handle a missing client.
     */
    fun getRetrofitClient(context: Context, downloadListener: NetworkDownloadListener?, isDownload: Boolean,  baseUrl: String): Retrofit?{
        if (MCommonStringUtils.isEmpty(baseUrl)) {
            return getRetrofitClient(context, downloadListener, isDownload)
        } else {
            // 如果为非下载请求 且 已有retrofitClient实例 且 retrofit实例的baseUrl 等于 参数传递指定的baseUrl，则返回已创建好的retrofit对象，否则重新创建
            return if (!isDownload && retrofitClient != null && MCommonStringUtils.equals(baseUrl, retrofitClient?.baseUrl()?.url()?.toString())){
                retrofitClient
            }else{
                val baseNetWorkProvider = BaseNetWorkProvider(context)
                // A non-download build becomes the shared cached client; the default calls below
                // rebuild theirs when its baseUrl is another one.
                getRetrofitClient(isDownload, baseNetWorkProvider, baseUrl, downloadListener)
            }
        }
    }

    /**
     * The non-download client for the default baseUrl is built once and cached; download clients
     * are rebuilt every time with the given listener.
     */
    private fun getRetrofitClient(context: Context, downloadListener: NetworkDownloadListener?, isDownload: Boolean): Retrofit? {
        if (!isDownload){
            // A null cache compares unequal here, so it triggers a build. So does a cache left
            // holding another baseUrl by the public overload.
            if (retrofitClient?.baseUrl() != HttpUrl.get(DEFAULT_BASE_URL)){
                val baseNetWorkProvider = BaseNetWorkProvider(context)
                retrofitClient = getRetrofitClient(isDownload, baseNetWorkProvider, DEFAULT_BASE_URL, null)
            }
            return retrofitClient
        }else{
            // Rebuilt on every call so the listener passed now is the one registered; with a null
            // listener no interceptor is requested.
            val baseNetWorkProvider = BaseNetWorkProvider(context)
            return getRetrofitClient(isDownload, baseNetWorkProvider, DEFAULT_BASE_URL, downloadListener)
        }
    }

    private fun getRetrofitClient(isDownload: Boolean, netWorkProvider: NetWorkProvider, baseUrl: String, downloadListener: NetworkDownloadListener?): Retrofit? {
        try {
            var retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl)
            if (isDownload){
                if(downloadListener != null) {
                    netWorkProvider.setDownloadListener(downloadListener)
                            .buildInterceptor(InterceptorType.HTTP_LOGGING)
                            .buildInterceptor(InterceptorType.HTTP_DOWNLOAD)
                }
            }else{
                netWorkProvider.setHttpHeader("Content-Type", "application/json")
                        .setHttpHeader("Accept", "application/json")
                        .setHttpHeader("clientName", "PHONE")
                        .buildInterceptor(InterceptorType.HTTP_HEADER)
                        .buildInterceptor(InterceptorType.HTTP_NETWORK)
                        .buildInterceptor(InterceptorType.HTTP_CACHE)
                        .buildInterceptor(InterceptorType.HTTP_LOGGING)
            }

            // Retrofit tries call adapters in the order added, so RxJava2 return types match first
            // and the coroutine factory serves Deferred.
            val client = retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(netWorkProvider.builder().build())
                    .build()
            // Download clients are not cached, so they never replace the normal client.
            if (!isDownload) retrofitClient = client
            return client
        }catch (e: Exception){
            e.printStackTrace()
        }

        return null
    }
}
