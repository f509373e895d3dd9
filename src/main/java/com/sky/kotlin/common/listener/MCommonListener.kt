package com.sky.kotlin.common.listener

/**
 * @description 通用请求返回监听器
 */
interface MCommonListener<T> {
    /**
     * 该函数是属于专门的数据判断
     */
    fun reqData(reqTag: String, params: Any): T?

    /**
     * 该函数用于一般数据请求
     */
    fun reqResult(tag: String, o: Any)



}
