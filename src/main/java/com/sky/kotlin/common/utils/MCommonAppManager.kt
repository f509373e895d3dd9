/*
 * Keeps a process-wide list of open Activity instances so that callers can finish one activity,
 * every activity of a class, all but one class, or all of them and then end the process. The list
 * lives in the companion object and is only created by addActivity. Every other method uses it
 * with `!!` inside a try block, so calling them before any addActivity throws an exception that is
 * caught and printed, and nothing happens. Every public method catches its own exceptions and
 * prints them. CopyOnWriteArrayList lets the loops below remove entries while they iterate,
 * because forEach walks a snapshot taken when the loop starts.
 */
package com.sky.kotlin.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

/**
 * description: 应用管理类，用于管理开启应用的Activity界面
 */
class MCommonAppManager private constructor() {

    companion object {
        /**
         * Shared by the whole process through the companion object, and null until the first
         * addActivity call.
         */
        private var activityStack: CopyOnWriteArrayList<Activity>? = null
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = MCommonAppManager()
    }

    /**
     * Keeps at most one tracked instance per exact runtime class, with the newest at the end. For
     * example, [A1, B1] plus A2 becomes [B1, A2].
     */
    fun addActivity(activity: Activity) {
        try {
            if (activityStack == null) {
                activityStack =
                    CopyOnWriteArrayList<Activity>()
            }
            //遍历activityStack，去除相同类名的Activity
            activityStack!!.forEach { it ->
                if (it.javaClass == activity.javaClass) {
                    // The older instance is dropped from the list but not finished, so it stays
                    // open untracked.
                    activityStack!!.remove(it)
                }
            }
            activityStack?.add(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLastActivity() {
        try {
            activityStack!!.last()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The last entry is the most recently added activity. An empty list throws
     * NoSuchElementException, which is caught, and nothing is finished.
     */
    fun finishLastActivity() {
        try {
            val activity = activityStack!!.last()
            // The activity is removed before finish() so that the list no longer holds it even if
            // finish() throws.
            activityStack!!.remove(activity)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishActivity(activity: Activity) {
        try {
            activityStack!!.remove(activity)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeActivity(activity: Activity) {
        try {
            activityStack!!.remove(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Matches by exact runtime class, so subclasses of clazz are not finished. Every matching
     * instance is removed and finished.
     */
    fun finishActivity(clazz: Class<*>) {
        try {
            activityStack!!.forEach { it ->
                if (it.javaClass == clazz) {
                    activityStack!!.remove(it)
                    it.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishActivityList(clazzList: ArrayList<Class<*>>) {
        try {
            clazzList.forEach { clazz ->
                activityStack!!.forEach { activity ->
                    if (activity.javaClass == clazz) {
                        // This inner try lets a failure on one activity skip only that one, while
                        // the remaining classes and activities are still processed.
                        try {
                            activityStack!!.remove(activity)
                            activity.finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishAllActivity() {
        try {
            // Iterates a snapshot, so each entry is removed and finished once and the list ends
            // empty.
            activityStack!!.forEach { it ->
                activityStack!!.remove(it)
                it.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearAllActivity(clazz: Class<*>) {
        try {
            // Finishes everything except instances of clazz. For example, [A, B, C] with clazz = B
            // leaves [B].
            activityStack!!.forEach { it ->
                if (it.javaClass != clazz) {
                    activityStack!!.remove(it)
                    it.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exitApp(context: Context) {
        try {
            // Activities are finished first, then the package restart is requested, then
            // exitProcess(0) ends the process, so the catch block only sees failures from the
            // earlier steps.
            finishAllActivity()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).restartPackage(
                context.packageName
            )
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
