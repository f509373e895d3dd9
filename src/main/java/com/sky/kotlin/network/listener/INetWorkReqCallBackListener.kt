/*
 * Callback for a request's outcome: success with its tag and result, or a failure entity.
 */
package com.sky.kotlin.network.listener

import com.sky.kotlin.network.entity.NetWorkReqFailedEntity

/**
 * 网络请求结果回调
 */
interface INetWorkReqCallBackListener<T> {
    fun reqSuccess(reqTag: String, t: T)
    fun reqFailed(reqFailedEntity: NetWorkReqFailedEntity)
}
