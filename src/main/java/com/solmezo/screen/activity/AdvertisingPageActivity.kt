/*
 * Shows a full-screen WebView created in code and loads the url from the device information that
 * is stored as JSON in MMKV.
 */
package com.solmezo.screen.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.solmezo.screen.AppApplication
import com.solmezo.screen.common.ARouterConstant
import com.solmezo.screen.common.CustomWebViewClient
import com.solmezo.screen.entity.DeviceInfoEntity
import com.sky.kotlin.common.base.BaseControllerActivity
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.utils.GsonUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils

/**
 * 广告页：全屏展示设备注册结果中的广告地址
 */
@Route(path = ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY)
class AdvertisingPageActivity : BaseControllerActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设备注册时缓存的设备信息
        val deviceInfoEntity = GsonUtils.parseJsonToBean(
            AppApplication.instance.mmkv?.decodeString(DeviceInfoActivity.DEVICE_INFO_ENTITY, ""),
            DeviceInfoEntity::class.java
        )
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // The client is set before loadUrl, so the first page's start and finish already reach the
        // listener. The listener prints only the tag and ignores the url or error passed with it.
        webView.webViewClient = CustomWebViewClient(object : ReqResultListener {
            override fun reqResult(tag: String?, o: Any?) {
                MCommonSystemUtils.printlnStr("-----------------$tag---------------------")
            }
        })
        setContentView(webView)
        // The entity comes from a lookup that gives null when mmkv is null, followed by a parse
        // whose result is used as nullable. With no entity or no url, an empty string is loaded.
        webView.loadUrl(deviceInfoEntity?.url ?: "")
    }
}
