/*
 * Lets a module receive the application instance and a debug flag.
 */
package com.sky.kotlin.common.listener

import com.sky.kotlin.common.BaseApplication

interface MCommonApplication {


    fun initApplication(application: BaseApplication?)
    fun isDebug(isDebug: Boolean)

}
