/*
 * Chainable contract for configuring an OkHttp client: every setter and buildInterceptor return
 * the provider, and interceptors are picked by name. RetrofitClientUtils makes these calls first
 * and then calls builder() last to get the OkHttpClient.Builder it builds.
 */
package com.sky.kotlin.network.http

import com.sky.kotlin.network.listener.NetworkDownloadListener
import okhttp3.OkHttpClient

interface NetWorkProvider {

    /**
     * 注册http头信息
     */
    fun setHttpHeader(headerName: String, headerValue: String): NetWorkProvider

    /**
     * 注册连接超时时间
     */
    fun setConnectTimeoutSecs(connectTimeOut: Long): NetWorkProvider

    /**
     * 注册写入超时时间
     */
    fun setWriteTimeoutSecs(writeTimeOut: Long): NetWorkProvider

    /**
     * 注册下载进度监听回调
    */

    fun setDownloadListener(downloadListener: NetworkDownloadListener): NetWorkProvider

    /**
     * 注册读取超时时间
     */

    fun setReadTimeoutSecs(readTimeOut: Long): NetWorkProvider
    /**
     * 按名称构建拦截器
     */
    fun buildInterceptor(interceptorName: String): NetWorkProvider

    /**
     * 构建provider 相关参数
     */
    fun builder(): OkHttpClient.Builder
}
