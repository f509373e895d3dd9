/*
 * Base ViewModel that records its network requests: tags in a list and coroutine jobs in a
 * concurrent map keyed by tag. Pushing a job under a tag already in the map cancels and replaces
 * the older job. On clearing, it hands all recorded tags to SingleManager, then cancels every
 * tracked job.
 */
package com.sky.kotlin.network.vm

import androidx.lifecycle.ViewModel

import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.sky.kotlin.network.http.SingleManager

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Job

// 网络请求vm
open class BaseViewModel : ViewModel() {
    // 记录网络请求
    private val reqTagList: MutableList<String> = arrayListOf()

    // 记录协程
    private val jobMap = ConcurrentHashMap<String, Job>()

    // 设置job
    fun pushReqJob(reqTag: String, job: Job) {
        // Only the newest job per tag is kept running.
        if (jobMap.containsKey(reqTag)) {
            jobMap[reqTag]?.cancel()
            jobMap.remove(reqTag)
        }
        jobMap[reqTag] = job
    }

    // 添加请求记录
    fun pushReqTag(reqTag: String) {
        if (!reqTagList.contains(reqTag)) {
            reqTagList.add(reqTag)
        }
    }

    // 释放单个网络数据资源
    private fun releaseReqResources(reqTag: String) {
        if (jobMap.containsKey(reqTag)) {
            jobMap[reqTag]?.cancel()
            jobMap.remove(reqTag)
        }
    }

    // 进行reqTag的批量取消操作
    fun releaseReqResList(reqTags: Array<String>) {
        for (reqTag in reqTags) {
            releaseReqResources(reqTag)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        MCommonSystemUtils.printlnStr("=============onCleared===================")
        // 取消请求队列
        SingleManager.releaseReqResList(reqTagList.toTypedArray())
        reqTagList.clear()
        // 取消协程
        for ((key, _) in jobMap) {
            releaseReqResources(key)
        }
    }
}
