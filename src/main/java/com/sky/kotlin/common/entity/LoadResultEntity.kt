/*
 * Wraps a load result: state code, optional data, prompt text and response code, defaulting to
 * pre-loading with code 200.
 */
package com.sky.kotlin.common.entity

/**
 *
 *  Description: 加载结果
 **/
class LoadResultEntity<T>(
    var loadState: Int = PRE_LOADING, 
    var resultData: T? = null, 
    var promptMsg: String? = "加载中...", 
    var resCode: String? = "200") {

    companion object {
        const val PRE_LOADING = 1
        const val LOAD_SUCCESS = 2
        const val LOAD_FAILED = 3
        const val PARAMS_ERROR = 4
    }
}
