package com.sky.kotlin.common.base

/**
 * Event keys shared between sender and receiver. Values must stay unique; LOGOUT_DISCONNECT_MQ
 * also starts with "login.".
 */
object BusUtilsTag {

    /***  NEW VERSION UPDATE */
    const val NEW_VERSION_UPDATE = "new.version.update"

    /*** MESSAGE COUNT */
    const val NEW_MESSAGE_RECEIVED = "new_message_received"

    /*** 登录MQTT SERVICE */
    const val LOGIN_CONNECT_MQ = "login.connect.mq"

    /*** 注销MQTT SERVICE */
    const val LOGOUT_DISCONNECT_MQ = "login.disconnect.mq"


}
