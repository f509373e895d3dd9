/*
 * OkHttp interceptor that lets an optional NetWorkRequestHandler rewrite the request before it
 * proceeds and replace the response afterwards; a null handler passes both through unchanged.
 */
package com.sky.kotlin.network.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class NetWorkInterceptor : Interceptor{
    private val handler: NetWorkRequestHandler?
    constructor(handler: NetWorkRequestHandler?){
        this.handler = handler
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        if (handler != null){
            request = handler.onBeforeRequest(request, chain)
        }
        // Exceptions thrown by proceed or by either handler call leave intercept uncaught.
        var proceed: Response = chain.proceed(request)
        if (handler != null){
            proceed = handler.onAfterRequest(proceed, chain)
        }
        return proceed
    }

}
