/*
 * Base activity that logs the user out after a period without touch input and, if a subclass asks
 * for it, checks for app updates on resume. Every touch passes through dispatchTouchEvent, which
 * stamps lastTouchScreenTime. When a subclass opts in through isNeedOpenTouchScreenTimer, onResume
 * posts updateTimeThread to the main-thread Handler, which reposts itself each second while
 * isExecuteTimer is true. Once the idle time passes the limit minus five seconds, the runnable
 * stops its loop and shows a confirm dialog. The CANCEL result restarts the loop, and any other
 * result calls logoutToHomePage. onPause and onDestroy clear the flag and remove pending posts, so
 * the loop runs only while the activity is in the foreground.
 */
package com.sky.kotlin.common.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.sky.kotlin.common.dialog.MCommonConfirmFragmentDialog
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.provider.ICommonProvider
import com.sky.kotlin.common.utils.MCommonSoftKeyBoardUtils
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker

@SuppressLint("HandlerLeak")
open class BaseControllerActivity : AppCompatActivity() {

    /**
     * Handler() with no Looper binds to the looper of the thread that builds it, here the main
     * thread, so the runnable runs on the UI thread and can show the dialog.
     */
    var timeHandler: Handler = Handler()

    /**
     * 最后一次触摸屏幕时间戳，用于控制触摸屏幕时间期间，如果超出设置时间，将调用移动端弹框
     */
    var lastTouchScreenTime = System.currentTimeMillis()

    /**
     * Resolved through ARouter in onCreate; if the lookup throws it stays null, and the safe call
     * then skips logout.
     */
    protected var commonProvider: ICommonProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            commonProvider =
                ARouter.getInstance().build(CommonRouteConfig.PROVIDER_COMMON_PROVIDER)
                    .navigation() as ICommonProvider
        } catch (e: Exception) {
            e.printStackTrace()
        }

        lastTouchScreenTime = System.currentTimeMillis()

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Posts without removing an earlier post; only the dialog's cancel path calls it, after the
     * runnable has already stopped reposting itself.
     */
    fun startTimer() {
        timeHandler.postDelayed(updateTimeThread, 1000)
    }

    /** 定时器是否继续执行 */
    var isExecuteTimer = true
    private val updateTimeThread: Runnable = object : Runnable {
        override fun run() {
            try {
                // Idle seconds are truncated by integer division. With the default 30 s limit the
                // threshold is 25, so 26000 ms idle gives 26 > 25 and the dialog opens. The same 5
                // is passed to setLastTouchScreenTime.
                if (((System.currentTimeMillis() - lastTouchScreenTime) / 1000) > (getTimerValue() - 5)) {
                    // 判断是否到时间，则回到登陆界面.

                    // 1.关闭定时器
                    isExecuteTimer = false

                    // 2.启动弹框，提示用户是否需要继续操作
                    MCommonConfirmFragmentDialog.build()
                        .setLastTouchScreenTime(5)
                        .setReqResultListener(object : ReqResultListener {
                            override fun reqResult(tag: String?, obj: Any?) {
                                // Only the CANCEL tag resumes; the timestamp is reset before
                                // restarting so the next check does not fire at once.
                                if (MCommonStringUtils.equals(MCommonConfirmFragmentDialog.CANCEL, tag)) {
                                    // 如果不跳转登录页面,设置当前时间为最后触摸屏幕时间
                                    lastTouchScreenTime = System.currentTimeMillis()
                                    isExecuteTimer = true
                                    // 重给开启定时器
                                    startTimer()

                                } else {
                                    // 3.执行登出操作，返回登录页面
                                    commonProvider?.logoutToHomePage(this@BaseControllerActivity)
                                }
                            }
                        })
                        .show(supportFragmentManager, "MCommonConfirmFragmentDialog")
                }

                // 判断如果isExecuteTimer为true，则继续执行定时器
                if (isExecuteTimer) {
                    // Because isExecuteTimer was cleared above when the dialog opened, the loop
                    // ends in the same pass that shows it.
                    timeHandler.postDelayed(this, 1000)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 获取定时器时间间隔（最少5秒）,注：超过这个时间没有触发屏幕操作，将返回登陆界面 */
    private fun getTimerValue(): Long {
        // Clamps the subclass value to at least 5 s. For example, initTimerValue returning 3
        // yields 5, making the threshold 5 - 5 = 0, so the dialog opens after about one idle
        // second.
        var timerValue = initTimerValue()
        if (timerValue < 5) {
            timerValue = 5
        }
        return timerValue
    }

    /** 初始化定时器时长，单元：秒;最少5秒 */
    open fun initTimerValue(): Long {
        // Default idle limit in seconds; subclasses override it to change the limit.
        return 30
    }

    override fun onResume() {

        try {
            // 1.判断是否需要监听版本更新
            if (isNeedCheckVersionUpdate()) {
                checkVersionUpdate()
            }

            // 2.设置屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // 3.初始化定时器进行监听有无触摸屏幕
            if (isNeedOpenTouchScreenTimer()) {
                // Resetting the timestamp and flag and removing any pending post before posting
                // leaves a single pending check and a fresh idle window after returning to the
                // foreground.
                lastTouchScreenTime = System.currentTimeMillis()
                isExecuteTimer = true
                timeHandler.removeCallbacks(updateTimeThread)
                timeHandler.postDelayed(updateTimeThread, 1000)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onResume()
    }

    override fun onPause() {

        try {
            // 关闭屏幕常亮
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // 关闭定时器，暂停当前监听触摸屏幕操作行为
            isExecuteTimer = false
            // Clearing the flag alone would let an already queued post still run once; removing
            // the callback cancels it.
            timeHandler.removeCallbacks(updateTimeThread)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        super.onPause()
    }

    /** 版本更新检查 */
    private fun checkVersionUpdate() {
        // Sends a GET request to the provider's update URL. The anonymous checker overrides
        // nothing, so it behaves as DefaultUpdateChecker.
        XUpdate.newBuild(this)
            .isGet(true)
            .updateUrl(commonProvider?.appUpdateUrl.toString())
            .updateChecker(object : DefaultUpdateChecker() {

            }).update()
    }

    /** 是否需要监听版本更新，默认不需要监听 */
    open fun isNeedCheckVersionUpdate(): Boolean {
        return false
    }

    /** 是否需要打开触摸屏幕监听定时器;默认不需要 */
    open fun isNeedOpenTouchScreenTimer(): Boolean {
        return false
    }


    override fun onDestroy() {
        try {
            isExecuteTimer = false
            timeHandler.removeCallbacks(updateTimeThread)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches reach this method before any child view, so this is the single place that
        // refreshes the idle timestamp.
        lastTouchScreenTime = System.currentTimeMillis()

        // 若打开软键盘则隐藏键盘，否则不隐藏
        MCommonSoftKeyBoardUtils.hideSoftInput(this)

        return super.dispatchTouchEvent(ev)
    }
}
