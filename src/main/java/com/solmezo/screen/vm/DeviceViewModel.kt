/*
 * Requests device information over the network and publishes the outcome through
 * reqDeviceInfoLiveData. reqDeviceInfo launches a coroutine that first posts an empty
 * LoadResultEntity and then calls DeviceModel.reqDeviceInfo with the given body. It converts the
 * response and posts either a LOAD_SUCCESS result or a LOAD_FAILED result carrying the exception
 * message. The launched job is handed to BaseViewModel's pushReqJob under the key reqDeviceInfo.
 */
package com.solmezo.screen.vm

import androidx.lifecycle.MutableLiveData

import com.solmezo.screen.entity.DeviceInfoEntity
import com.solmezo.screen.model.DeviceModel
import com.sky.kotlin.common.entity.LoadResultEntity
import com.sky.kotlin.network.entity.NetWorkReqFailedEntity
import com.sky.kotlin.network.http.HttpStatusCodeConstants
import com.sky.kotlin.network.vm.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.RequestBody

class DeviceViewModel: BaseViewModel() {
    /**
     * Holds the latest posted result: an empty entity at the start of a request, then a success or
     * failure entity. Because postValue is used, an observer may see only the later value if both
     * are posted before the main thread dispatches them.
     */
    val reqDeviceInfoLiveData = MutableLiveData<LoadResultEntity<DeviceInfoEntity>>()
    fun reqDeviceInfo(reqParams: RequestBody) {
        // GlobalScope jobs are not cancelled with the ViewModel's own scope. The returned Job is
        // kept so it can be passed to pushReqJob.
        val reqJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                reqDeviceInfoLiveData.postValue(LoadResultEntity())
                // Suspends until the model returns, and any exception it throws goes to the catch
                // block below.
                val reqResult = DeviceModel.reqDeviceInfo(reqParams)
                // A null response or null converted data still posts LOAD_SUCCESS with a null
                // entity.
                val entity = reqResult?.dataConvert()
                withContext(Dispatchers.Main) {
                    reqDeviceInfoLiveData.postValue(
                        LoadResultEntity(
                            LoadResultEntity.LOAD_SUCCESS,
                            entity, "success！"
                        )
                    )
                }
            } catch (e: Exception) {
                // Every exception, including conversion errors, is reported as LOAD_FAILED with
                // code HTTP_ERROR ("-400") and an empty DeviceInfoEntity.
                val failedEntity = NetWorkReqFailedEntity("reqDeviceInfo", HttpStatusCodeConstants.HTTP_ERROR, e.message, e)
                withContext(Dispatchers.Main) {
                    reqDeviceInfoLiveData.postValue(
                        LoadResultEntity(
                            LoadResultEntity.LOAD_FAILED,
                            DeviceInfoEntity(),
                            failedEntity.failedMsg
                        )
                    )
                }
            }
        }
        // Called right after launch, so the job is registered while the request is still running.
        pushReqJob("reqDeviceInfo", reqJob)
    }
}
