/*
 * Carries one download's progress snapshot and formats its byte counts for display with
 * MCommonFileUtils.byteToString.
 */
package com.sky.kotlin.network.entity

import com.sky.kotlin.common.utils.MCommonFileUtils
import java.io.File
import java.io.Serializable

class DownloadInfoEntity(private val totalFileSize: Long,
                         var currentSize: Long,
                         var currentProgress: Float,
                         var currentSpeed: Long) : Serializable {
    /*下载文件*/
    var file: File? = null
    /*下载文件名*/
    var fileName: String? = null
        get() = field ?: ""
    /*下载异常*/
    var throwable: Throwable? = null

    /**
     * 根据文件长度返回总大小
     */
    fun getTotalSize(): String {
        return MCommonFileUtils.instance.byteToString(totalFileSize)
    }

    /**
     * 根据文件长度返回已经下载的大小
     */
    fun getHasDownloadSize(): String {
        return MCommonFileUtils.instance.byteToString(currentSize)
    }

    /**
     * 根据文件长度返回下载的速度(/s)
     */
    fun getCurrentDownloadSpeed(): String {
        // currentSpeed is formatted like a file size and then given a /s suffix.
        return MCommonFileUtils.instance.byteToString(currentSpeed) + "/s"
    }
}
