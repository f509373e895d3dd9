/*
 * Wraps a server response of code, message, paging numbers and payload; dataConvert returns the
 * payload only when the code matches the success code.
 */
package com.sky.kotlin.network.entity

import com.sky.kotlin.common.utils.MCommonStringUtils
import com.sky.kotlin.network.exception.HttpReqException
import com.sky.kotlin.network.http.HttpStatusCodeConstants

class NetworkBaseEntity<T>(var code: String,
                           var msg: String,
                           var page: Int,
                           var totals: Int,
                           var data: T) {
    /**
     * 检测返回的数据有效性，有效则返回数据
     */
    @Throws(HttpReqException::class)
    fun dataConvert(successCode: String = HttpStatusCodeConstants.HTTP_SUCCESS): T {
        // When the codes differ, the method throws a copy whose data is an empty string, so
        // catchers get the code and msg but not the payload.
        if (!MCommonStringUtils.equals(code, successCode)) throw HttpReqException(NetworkBaseEntity(code, msg, page, totals, ""))
        return data
    }
}
