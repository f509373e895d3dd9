/*
 * Callbacks for a stream-to-file read/write: progress by target file with Int progress or by total
 * size with Float progress, then completion or error.
 */
package com.sky.kotlin.common.listener

import java.io.File

interface MCommonReadISToFileListener {
    //更新进度回调
    /**
     * 此处需要注意，如果会回调到主线程的话，
     * 可以用此种办法更新进度。
     * 若在当前回调的线程更新进度的话，
     * 可以调用另一种回调更新进度的办法降低消息抖动。
     */
    fun updateRWProgress(targetFile: File?, currentSpeed: Long, currentProgress: Int, hasRWSize: Long)
    //更新进度回调
    fun updateRWProgress(totalSize: Long, currentSpeed: Long, currentProgress: Float, hasRWSize: Long)

    //读写完成回调
    fun rwComplete(targetFile: File?)

    //读写异常回调
    fun rwError(error: Throwable?)
}
