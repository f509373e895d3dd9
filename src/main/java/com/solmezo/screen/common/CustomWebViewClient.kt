/*
 * Turns WebView page events into two listener calls per load. Any main-frame error from
 * onReceivedError is held and passed on with the finish call.
 */
package com.solmezo.screen.common

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sky.kotlin.common.listener.ReqResultListener

/**
 * 页面开始加载时回调 pageLoadStart；加载结束时回调 pageLoadFinished，第二个参数为加载错误信息，无错误时为 null
 */
class CustomWebViewClient(private val reqResultListener: ReqResultListener) : WebViewClient() {
    private var loadError: String? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Clearing the error here keeps an error from the previous page out of this page's finish
        // report.
        loadError = null
        reqResultListener.reqResult("pageLoadStart", url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Errors on images, scripts and other subresources are skipped, so a page whose main
        // document loads still reports null.
        if (request?.isForMainFrame == true) {
            loadError = error?.description?.toString()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        reqResultListener.reqResult("pageLoadFinished", loadError)
    }
}
