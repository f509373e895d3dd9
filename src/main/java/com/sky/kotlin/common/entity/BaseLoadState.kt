/*
 * Pairs a page load state code, taken from the constants below, with a message.
 */
package com.sky.kotlin.common.entity

/**
 *
 *  Description: 页面加载状态
 **/
class BaseLoadState(
    var loadState: Int,
    var showMsg: String) {

    companion object {
        const val LOADING = 1
        const val LOAD_SUCCESS = 2
        const val LOAD_FAILED = 3
        const val NO_MORE_DATA = 4
    }
}
