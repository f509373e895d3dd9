/*
 * Names accepted by BaseNetWorkProvider.buildInterceptor; any other string is only logged and adds
 * no interceptor.
 */
package com.sky.kotlin.network.http

/**
 * 拦截器类型
 */

object InterceptorType {
    const val HTTP_LOGGING = "httpLoggingInterceptor"//返回报文
    const val HTTP_NETWORK = "NetWorkInterceptor"//自定义统一拦截
    const val HTTP_CACHE = "CacheInterceptor"//缓存
    const val HTTP_HEADER = "HeaderInterceptor"//头部拦截
    const val HTTP_DOWNLOAD = "DownloadInterceptor"//下载拦截
}
