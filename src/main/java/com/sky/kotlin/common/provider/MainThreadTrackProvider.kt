/*
 * Reports main-thread messages that run for 2 seconds or longer by hooking the main Looper's
 * message logging from a ContentProvider. When a message starts dispatching, a stack snapshot of
 * the main thread is scheduled on a background HandlerThread at 80% of the threshold. When the
 * message finishes, a pending snapshot is cancelled, the elapsed time is measured, and if it
 * reached the threshold the time and the captured stack are logged. The StringBuilder is filled by
 * the background thread and read by the main thread, so both sides lock it.
 */
package com.sky.kotlin.common.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

/**
 * @description 主线程监控
 */
class MainThreadTrackProvider : ContentProvider() {

    private val trackInfoStringBuilder = StringBuilder()
    /**
     * Threshold in milliseconds; the snapshot delay is derived from it, 2000 * 0.8 = 1600 ms.
     */
    private val maxBlockTime = 2000

    companion object {
        const val TAG = "MainThreadTrackProvider"
    }


    /**
     * Runs on the tracking thread while the main thread may still be blocked, so the stack shows
     * where the slow message currently is.
     */
    private val trackRunnable = Runnable {
        synchronized(trackInfoStringBuilder) {
            trackInfoStringBuilder.clear()
            Looper.getMainLooper().thread.stackTrace.forEach {
                trackInfoStringBuilder.append(it.toString())
                trackInfoStringBuilder.append("\n")
            }
        }
    }

    /**
     * 在Provider启动前期进行主线程监听，早于应用启动
     */
    override fun onCreate(): Boolean {


        // A separate thread is needed because a Runnable posted to the main thread could not run
        // until the blocking message ends.
        val trackThread = HandlerThread("trackHandleThread")
        trackThread.start()
        val trackHandle = Handler(trackThread.looper)
        logTrack(trackHandle)
        return true
    }


    private fun logTrack(trackHandle: Handler) {
        // The printer is called alternately at the start and end of each message, so this flag
        // tells the two calls apart.
        var printStart = true
        var printStartTime: Long = 0
        Looper.getMainLooper().setMessageLogging { s ->
            if (printStart) {
                printStart = false
                printStartTime = System.currentTimeMillis()
                trackHandle.postDelayed(trackRunnable, (maxBlockTime * 0.8).toLong())
            } else {
                printStart = true
                // A snapshot still pending belongs to this message only; it must not run later.
                trackHandle.removeCallbacks(trackRunnable)
                // For example, a 2500 ms message is logged as 2.5 s with the stack taken at 1600
                // ms, while a 1700 ms message has a snapshot taken but is not logged.
                val btime = System.currentTimeMillis() - printStartTime
                if (btime >= maxBlockTime) {
                    Log.d(TAG, "执行时间：${btime / 1000f}秒")
                    Log.d(TAG, synchronized(trackInfoStringBuilder) { trackInfoStringBuilder.toString() })
                }
            }
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }
}
