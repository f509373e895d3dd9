/*
 * Describes one failed request by tag, status code, message and cause, and logs the tag and
 * message through the debug-gated printer when it is created.
 */
package com.sky.kotlin.network.entity

import com.sky.kotlin.common.utils.MCommonSystemUtils

class NetWorkReqFailedEntity(
        /*请求标识*/
        var reqTag: String,
        /*网络状态*/
        var resCode: String,
        /*错误信息*/
        var failedMsg: String?,
        /*异常信息*/
        var throwable: Throwable?) {
    init {
        MCommonSystemUtils.printlnStr("=============NetWorkReqFailedEntity===================$reqTag--------------------------$failedMsg")
    }
}
