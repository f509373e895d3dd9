/*
 * Hides the keyboard through the window token of the focused view. With nothing focused, the call
 * returns before the input method manager is ever asked.
 */
package com.sky.kotlin.common.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * description: 软键盘工具类
 */
object MCommonSoftKeyBoardUtils {

    /** 若打开软键盘则隐藏 */
    fun hideSoftInput(activity: Activity) {
        val focusView = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focusView.windowToken, 0)
    }
}
