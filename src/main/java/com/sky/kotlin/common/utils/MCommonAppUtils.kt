/*
 * Stateless helpers that ask the PackageManager or system services, through a given Context, about
 * the running app, other installed apps and the device screen, and that launch another app's
 * activity or wake the screen. Nothing is cached between calls, so each call queries again.
 * getScreenWidth and getScreenHeight are combined by judgeScreenSize to report orientation.
 */
package com.sky.kotlin.common.utils

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * description: 用于获取本应用的一些配置信息，包括版本号，版本名称等
 */
object MCommonAppUtils {

    /**
     * Reads the version code of this app's own package, asking for no extra PackageInfo flags.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionCode(context: Context): Int =
        context.applicationContext.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getAppVersionName(context: Context): String =
        context.applicationContext.packageManager.getPackageInfo(context.packageName, 0).versionName

    /**
     * Reads the CURRENT_CHANNEL entry from the application's manifest meta-data. The GET_META_DATA
     * flag is needed, because without it metaData is not filled in.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getCurrentChannel(context: Context): String =
        context.applicationContext.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString(
            "CURRENT_CHANNEL"
        ).toString()

    /**
     * description：软件内跳转其他app
     */
    fun jumpToOtherTaskActivity(
        context: Context,
        applicationId: String,
        targetActivityPath: String
    ) {
        // An explicit component names the exact target activity in the other package. If that
        // activity cannot be started, the exception from startActivity reaches the caller, because
        // no catch is used here.
        val name = ComponentName(applicationId, targetActivityPath)
        val intent = Intent()
        intent.component = name
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity, which then runs
        // in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * description：判断相应包名的应用是否已经安装
     */
    fun isInstalledApp(context: Context, packageName: String): Boolean {
        var result = false
        try {
            // Collects the names of all installed packages and checks membership. Any exception
            // while querying leaves the result false.
            val packageInfoList = context.packageManager.getInstalledPackages(0)
            val packageNames = ArrayList<String>()
            packageInfoList?.forEach { it -> packageNames.add(it.packageName) }
            if (packageNames.contains(packageName)) {
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * description：获取屏幕的宽度
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // Fills the metrics from the default display, so the result is in pixels.
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * description：获取屏幕的高度
     */
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    /**
     * description：判断应用是横屏还是竖屏
     */
    fun judgeScreenSize(context: Context): Int {
        var result: Int = 0
        // Returns 1 only when width is strictly greater than height. For example, 1920x1080 gives
        // 1, while a square screen gives 0.
        if (getScreenWidth(context) > getScreenHeight(context)) {
            //横屏
            result = 1
        } else {
            //竖屏
            result = 0
        }
        return result
    }

    /**
     * description：解锁并点亮屏幕，设备锁屏后要使用此方法
     */
    fun wakeUpAndUnlock(context: Context) {
        // Disables the keyguard and then briefly acquires a wake lock with ACQUIRE_CAUSES_WAKEUP
        // to turn the screen on. Failures, such as a missing permission, are printed instead of
        // thrown.
        try {
            //键盘锁
            val keyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val keyguardLock: KeyguardManager.KeyguardLock =
                keyguardManager.newKeyguardLock("unLock")
            //禁用键盘锁
            keyguardLock.disableKeyguard()

            //获取电源管理器对象
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val wakeLock: PowerManager.WakeLock =
                powerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "bright"
                )
            //获得设备电源锁,点亮屏幕
            wakeLock.acquire()
            //释放设备电源锁
            wakeLock.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
