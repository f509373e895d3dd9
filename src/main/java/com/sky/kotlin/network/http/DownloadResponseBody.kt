/*
 * Wraps a response body so that reading it reports download progress to a listener. The source is
 * wrapped once and cached. Each read adds to a running byte count and turns it into a percentage
 * of the content length. At most about once a second, or on reaching 100, it passes progress,
 * speed and size to the listener.
 */
package com.sky.kotlin.network.http

import com.sky.kotlin.network.entity.DownloadInfoEntity
import com.sky.kotlin.network.listener.NetworkDownloadListener

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * 进度回调
 */

class DownloadResponseBody(
    var downloadListener:NetworkDownloadListener ?,
    var responseBody:ResponseBody ?
) :ResponseBody() {
    private var bufferedSource:BufferedSource ?= null

    //返回MediaType
    override fun contentType(): MediaType? = responseBody?.contentType()

    override fun contentLength(): Long = responseBody?.contentLength()!!


    override fun source(): BufferedSource {
        if(bufferedSource == null){
            // Created on the first call and returned on every later call, so all readers share one
            // counting stream.
            bufferedSource = Okio.buffer(buildSource(responseBody?.source()!!))
        }
        return bufferedSource!!
    }

    private fun buildSource(source: Source): Source {
        return object :ForwardingSource(source){
            var totalBytesRead = 0L
            var contentLength:Long ?= responseBody?.contentLength()
            var startTime = System.currentTimeMillis()
            var readByte = 0L
            var lastProgress = 0.0f
            /**
             * One entity is changed and sent again on every report, so the listener always
             * receives the same instance.
             */
            var downloadInfoEntity = DownloadInfoEntity(contentLength!!,0,0f,0)

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                readByte += bytesRead
                totalBytesRead += if(bytesRead != -1L) bytesRead else 0L
                //不等于-1说明没下载完成
                if(bytesRead != -1L){
                    //下载进度
                    var currentProgress = ((totalBytesRead.toFloat() * 100f / contentLength!!))
                    // For example, 1200 bytes read of 1000 gives 120, which is clamped to 100.
                    currentProgress = if(currentProgress > 100) 100.0f else currentProgress//防止下载进度大于100
                    val currentTimeMillis = System.currentTimeMillis()//系统毫秒
                    // Whole seconds by integer division: 1999 ms gives 1 and 999 ms gives 0.
                    val analyzeCost = (currentTimeMillis - startTime)/1000 //解析耗时

                    if(analyzeCost >= 1 || currentProgress -100 == 0f){
                        val analyzeTime = if(analyzeCost < 1) 1 else analyzeCost
                        // For example, 500 bytes over 2 seconds gives 250 bytes per second; under
                        // one second the divisor is forced to 1.
                        val pastSpeed = (readByte/analyzeTime)  //解析Byte/S

                        // Only changed, non-zero progress is reported, and the speed window then
                        // restarts.
                        if(currentProgress > 0 && currentProgress != lastProgress){
                            readByte = 0
                            lastProgress = currentProgress
                            startTime = currentTimeMillis

                            downloadInfoEntity.currentProgress = currentProgress
                            downloadInfoEntity.currentSpeed = pastSpeed
                            downloadInfoEntity.currentSize = totalBytesRead
                            downloadListener?.updateProgress(downloadInfoEntity)
                        }
                    }
                }

                return bytesRead
            }
        }
    }
}
