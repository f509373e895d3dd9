/*
 * Listener for a file download that supplies the target file, then receives progress updates,
 * completion or an error.
 */
package com.sky.kotlin.network.listener

import com.sky.kotlin.network.entity.DownloadInfoEntity

import java.io.File

interface NetworkDownloadListener {
    fun getTargetFile(): File?
    fun updateProgress(downloadInfoEntity: DownloadInfoEntity)
    fun downloadComplete(targetFile: File)
    fun downloadError(throwable: Throwable)
}
