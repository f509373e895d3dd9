/*
 * Runs the device registration request on the IO dispatcher and turns any thrown exception into a
 * failure entity, so callers get a result instead of an exception.
 */
package com.solmezo.screen.model

import com.solmezo.screen.api.ApiServiceManager
import com.solmezo.screen.entity.DeviceInfoEntity
import com.sky.kotlin.network.entity.NetworkBaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

object DeviceModel : ApiServiceManager() {
    suspend fun reqDeviceInfo(reqParams: RequestBody) =
        withContext(Dispatchers.IO) {
            try {
                // Yields null when the service could not be created, which makes the function's
                // result nullable.
                apiService?.reqDeviceInfo(
                    reqParams
                )
            } catch (err: Exception) {
                // The fallback carries code "500", the exception message (the text "null" if it
                // has none) and an empty entity.
                return@withContext NetworkBaseEntity("500", err.message.toString(), 1, 0, DeviceInfoEntity())
            }
        }
}
