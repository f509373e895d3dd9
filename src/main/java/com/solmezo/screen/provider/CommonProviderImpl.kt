/*
 * Supplies the app's implementation of the common provider interface, registered with ARouter
 * under the common provider route so shared modules can look it up. init stores the context. The
 * logout and SSL hooks only print a divider line, and the SSL hooks return null. getAppUpdateUrl
 * returns a fixed address.
 */
package com.solmezo.screen.provider

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.sky.kotlin.common.base.CommonRouteConfig
import com.sky.kotlin.common.provider.ICommonProvider
import com.sky.kotlin.common.utils.MCommonSystemUtils

import java.io.InputStream

import javax.net.ssl.SSLSocketFactory

/**
 * The route path must match the one callers pass to ARouter, or their lookup finds no provider.
 */
@Route(path = CommonRouteConfig.PROVIDER_COMMON_PROVIDER)
class CommonProviderImpl : ICommonProvider {
    /**
     * Set only in init, so reading it before init is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    override fun init(context: Context) {
        mContext = context
    }

    override fun logoutToHomePage(activity: Activity?) {
        MCommonSystemUtils.printlnStr("------------------------------")
    }

    /**
     * Returning null means callers receive no certificate, key or socket factory from any of these
     * three hooks.
     */
    override fun loadSSLCert(): InputStream? {
        MCommonSystemUtils.printlnStr("------------------------------")
        return null
    }

    override fun loadSSLCertKey(): InputStream? {
        MCommonSystemUtils.printlnStr("------------------------------")
        return null
    }

    override fun getSSlSocketFactory(): SSLSocketFactory? {
        MCommonSystemUtils.printlnStr("------------------------------")
        return null
    }

    override fun getAppUpdateUrl(): String {
        return "http://update.example:8081/screen-admin/app_edition/query_newAPP"
    }
}
