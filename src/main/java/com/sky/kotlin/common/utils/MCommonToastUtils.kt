/*
 * Shows short, long or custom-length toasts through MCommonCustomToast, all with the same
 * animation style, and keeps only the latest toast in the shared instance field. Each show method
 * cancels and drops the previous toast before it builds and shows a new one, so rapid calls
 * replace messages rather than queue them. hideToast cancels the current toast on demand.
 */
package com.sky.kotlin.common.utils

import android.content.Context
import android.widget.Toast
import com.sky.kotlin.common.R
import com.sky.kotlin.common.ui.MCommonCustomToast

object MCommonToastUtils {

    /**
     * 吐丝
     */
    private var instance: Toast? = null
    /**
     * Short 显示
     */
    fun showShort(context: Context?, message: CharSequence) {
        // Text that MCommonStringUtils.isEmpty rejects returns early, before the old toast is
        // touched, so any toast already showing stays on screen.
        if (MCommonStringUtils.isEmpty(message.toString())) return
        // Cancelling first keeps the previous message from staying on screen behind or after the
        // new one.
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                message, Toast.LENGTH_SHORT,
                R.style.module_common_AnimationToast)
        instance!!.show()
    }

    /**
     * The resource-id overloads skip the empty check, and the old toast is cancelled before
     * getString resolves the id, so an unknown id throws only after that cancel.
     */
    fun showShort(context: Context, message: Int) {
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                context.resources.getString(message),
                Toast.LENGTH_SHORT,
                R.style.module_common_AnimationToast)
        instance!!.show()
    }

    fun showPrompt(context: Context?, content: String?) {
        if (MCommonStringUtils.isEmpty(content)) return
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                content, Toast.LENGTH_SHORT,
                R.style.module_common_AnimationToast)
        instance!!.show()
    }

    /**
     * Works like the two-argument showPrompt but also passes textColor on to makeTextAnim.
     */
    fun showPrompt(context: Context?, content: String?, textColor: Int) {
        if (MCommonStringUtils.isEmpty(content)) return
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                content, Toast.LENGTH_SHORT,
                R.style.module_common_AnimationToast, textColor)
        instance!!.show()
    }

    /**
     * Long 显示
     */
    fun showLong(context: Context?, message: CharSequence) {
        if (MCommonStringUtils.isEmpty(message.toString())) return
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                message, Toast.LENGTH_LONG,
                R.style.module_common_AnimationToast)
        instance!!.show()
    }

    fun showLong(context: Context, message: Int) {
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                context.resources.getString(message),
                Toast.LENGTH_LONG,
                R.style.module_common_AnimationToast)
        instance!!.show()
    }

    /**
     * 自定义 显示
     */
    fun show(context: Context?, message: CharSequence, duration: Int) {
        // The caller's duration goes to makeTextAnim unchanged, where the other methods pass a
        // fixed length constant.
        if (MCommonStringUtils.isEmpty(message.toString())) return
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                message, duration, R.style.module_common_AnimationToast)
        instance!!.show()
    }

    fun show(context: Context, message: Int, duration: Int) {
        if (instance != null) {
            instance?.cancel()
            instance = null
        }
        instance = MCommonCustomToast.makeTextAnim(context,
                context.resources.getString(message),
                duration, R.style.module_common_AnimationToast)
        instance!!.show()
    }

    /**
     * 特殊 Toast 隐藏
     */
    fun hideToast() {
        // Cancels the toast but keeps the reference, so the next show call cancels it again before
        // replacing it.
        instance?.let {
            it.cancel()
        }
    }
}
