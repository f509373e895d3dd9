/*
 * Builds the Retrofit-backed ApiService lazily on first access, once per manager instance; the
 * property holds null if no client was created.
 */
package com.solmezo.screen.api

import com.solmezo.screen.AppApplication
import com.sky.kotlin.network.http.RetrofitClientUtils

open class ApiServiceManager {
    val apiService: ApiService? by lazy {
        RetrofitClientUtils.instance.getRetrofitClient(
            AppApplication.instance, null, false, ApiUrl.BASE_URL
        )?.create(ApiService::class.java)
    }
}
