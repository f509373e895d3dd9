package com.sky.kotlin.network.exception

import com.sky.kotlin.network.entity.NetworkBaseEntity

/**
 * 携带请求返回实体的接口异常
 */

class HttpReqException(
    var baseBean: NetworkBaseEntity<Any>
) : ApiException(baseBean.msg)
