package com.sky.kotlin.common.base

/**
 *
 *  Description: 跨模块路由配置
 **/
object CommonRouteConfig {

    /**
     * 对外基础服务
     */
    const val PROVIDER_BASE_SERVICE = "/commonProvider/baseServiceProvider"

    /**
     * 平板终端相关对外提供服务
     */
    const val PROVIDER_PAD_TERMINAL_SERVICE = "/commonProvider/padTerminalProvider"

    /**
     * 对外公共基础服务
     */
    const val PROVIDER_COMMON_PROVIDER = "/commonBase/commonProviderService"

    /**
     * 对外支付服务
     */
    const val PROVIDER_PAYMENT_PROVIDER = "/paymentProvider/paymentProviderService"

}
