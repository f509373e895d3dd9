package com.sky.kotlin.network.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 在Request请求前后处理
 */
interface NetWorkRequestHandler {

    /**
     * 自定义接口url
     */
    fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request

    /**
     *请求自定义异常
     */
    fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response
}
