/*
 * Holds the network module's shared Application reference and debug flag in companion fields,
 * which initApplication and isDebug set and which getContext or the companion read back.
 */
package com.sky.kotlin.network

import com.sky.kotlin.common.BaseApplication
import com.sky.kotlin.common.listener.MCommonApplication

class NetworkApplication : BaseApplication(), MCommonApplication {
    companion object {
        var mApplication: BaseApplication? = null
        var isDebug = true
        val instance: NetworkApplication = NetworkApplication()

        fun setIsDebug(mIsDebug: Boolean) {
            NetworkApplication.isDebug = mIsDebug
        }
    }

    /**
     * Application
     */
    fun getContext(): BaseApplication? {
        return mApplication
    }

    /**
     * 初始化 Application
     */
    override fun initApplication(application: BaseApplication?) {
        mApplication = application
    }

    /**
     * 是否Debug模式
     */
    override fun isDebug(isDebug: Boolean) {
        // Writes only the companion flag, so every instance shares one value.
        NetworkApplication.setIsDebug(isDebug)
    }
}
