/*
 * One header name and value queued by setHttpHeader and applied by the header interceptor.
 */
package com.sky.kotlin.network.http

class HttpHeaderBean(
    var headerName: String,
    var headerValue: String
)
