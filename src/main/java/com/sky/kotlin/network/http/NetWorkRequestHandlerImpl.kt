/*
 * Handler that leaves requests untouched and turns any response outside the 2xx range into an
 * HttpReqException, whose NetworkBaseEntity holds the status code as a string.
 */
package com.sky.kotlin.network.http

import com.sky.kotlin.network.entity.NetworkBaseEntity
import com.sky.kotlin.network.exception.HttpReqException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class NetWorkRequestHandlerImpl : NetWorkRequestHandler{
    override fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request {
        return request
    }

    @Throws(IOException::class)
    override fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response {
        if (!response.isSuccessful){
            var baseEntity = NetworkBaseEntity<Any>(response.code().toString(), "服务器请求错误！"+response.code(), 0, 0, "")
            // The response is closed before the throw because no caller receives it to release its
            // body.
            response.close()
            throw HttpReqException(baseEntity)
        }
        return response
    }

}
