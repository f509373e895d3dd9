/*
 * Holds the server base URL and the relative endpoint paths that Retrofit resolves against it.
 */
package com.solmezo.screen.api

object ApiUrl {
    const val BASE_URL = "http://screen-api.example:8081/"
    const val REQ_DEVICE_INFO = "/screen-client/screenEquipment/registerEquipmentInfo"
    const val REQ_NEW_VERSION = "screen-admin/app_edition/query_newAPP"
}
