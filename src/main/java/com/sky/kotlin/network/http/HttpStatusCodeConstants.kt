/*
 * Codes are strings; BaseNetworkBoundRes compares the response code with HTTP_SUCCESS.
 */
package com.sky.kotlin.network.http

/**
 * Http请求结果state状态类型
 */

object HttpStatusCodeConstants {
    ///成功
    const val HTTP_SUCCESS = "200"
    const val HTTP_ERROR = "-400"//非200
}
