/*
 * Sets up the app-wide instance, the local key-value storage, the network library and the route
 * table when the process starts.
 */
package com.solmezo.screen

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.sky.kotlin.common.BaseApplication
import com.sky.kotlin.network.NetworkApplication
import com.solmezo.screen.router.registerRouteGroups
import com.tencent.mmkv.MMKV

class AppApplication : BaseApplication() {
    companion object {
        /**
         * Assigned first in onCreate; reading it before then throws, because it is lateinit.
         */
        lateinit var instance: AppApplication
            private set
    }

    //本地存储
    var mmkv: MMKV? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // MMKV must be initialized before defaultMMKV is requested. Until this line runs, mmkv is
        // null, which is why readers use ?.
        MMKV.initialize(this)
        mmkv = MMKV.defaultMMKV()
        //网络库读取版本号等信息
        NetworkApplication.instance.initApplication(this)
        //路由表由 arouter-compiler 生成（kapt, AROUTER_MODULE_NAME=app），arouter-api 自带 arouterapi 组
        registerRouteGroups(`ARouter$$Root$$arouterapi`(), `ARouter$$Root$$app`())
        ARouter.init(this)
    }
}
