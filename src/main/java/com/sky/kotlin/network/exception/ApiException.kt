package com.sky.kotlin.network.exception

import java.io.IOException

/**
 * 接口请求异常
 */

open class ApiException(
    msg: String
) : IOException(msg)
