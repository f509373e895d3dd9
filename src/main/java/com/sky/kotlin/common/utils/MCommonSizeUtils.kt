/*
 * Multiplies dp by the screen density and adds 0.5 before truncating; for example, 3 dp at density
 * 1.5 gives 5 px.
 */
package com.sky.kotlin.common.utils

import android.content.Context

/**
 * description: 尺寸转换工具类
 */
object MCommonSizeUtils {

    fun dp2px(dpValue: Float, context: Context): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
