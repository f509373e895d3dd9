/*
 * True only when an active network exists and reports that it is connected; with no active network
 * the result is false.
 */
package com.sky.kotlin.common.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * description: 网络状态工具类
 */
object MCommonNetworkUtils {

    fun isNetworkConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
