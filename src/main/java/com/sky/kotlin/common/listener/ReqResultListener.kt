package com.sky.kotlin.common.listener

/**
 * @description 统一返回结果回到监听器
 */
interface ReqResultListener {

    /**
     * 将返回结果的 Flag Tag 和最终结果传递出去
     */
    fun reqResult(tag: String?, o: Any?)
}
