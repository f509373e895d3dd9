/*
 * showLoadingDialog dismisses and drops any held dialog before it opens a new one with no title.
 * dismissLoadingDialog does nothing when no dialog is held.
 */
package com.sky.kotlin.common.utils

import android.app.ProgressDialog
import android.content.Context

/**
 * description: 加载框工具类，同一时间只显示一个加载框
 */
object MCommonLoadDialogUtils {

    private var loadingDialog: ProgressDialog? = null

    fun showLoadingDialog(context: Context, message: String) {
        dismissLoadingDialog()
        loadingDialog = ProgressDialog.show(context, null, message)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
