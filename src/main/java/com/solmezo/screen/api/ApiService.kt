/*
 * Declares the Retrofit endpoint that posts a raw request body to the device registration path and
 * suspends until the wrapped DeviceInfoEntity arrives.
 */
package com.solmezo.screen.api

import com.solmezo.screen.entity.DeviceInfoEntity
import com.sky.kotlin.network.entity.NetworkBaseEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST(ApiUrl.REQ_DEVICE_INFO)
    suspend fun reqDeviceInfo(@Body params: RequestBody): NetworkBaseEntity<DeviceInfoEntity>
}
