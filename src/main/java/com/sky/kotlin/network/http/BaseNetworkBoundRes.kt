/*
 * Drives a LiveData resource that first emits loading, then reads the database and lets the
 * subclass decide whether to fetch from the network. If the response code equals HTTP_SUCCESS, the
 * response is saved and a fresh database read is emitted as success. Any other code calls
 * onFetchFailed and re-emits the database data as an error with the response message. Subclasses
 * supply the four abstract hooks, which are called from the constructor.
 */
package com.sky.kotlin.network.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.sky.kotlin.network.entity.NetworkBaseEntity

/**
 * 请求结果缓存
 * 本地数据库与网络数据交互
 */

abstract class BaseNetworkBoundRes<T> {
    private val result = MediatorLiveData<LiveDataResource<NetworkBaseEntity<T>?>>()

    init {
        //LiveDataResource类，在活跃观察者中启用的事件源。
        result.value = LiveDataResource.loading(null)
        val dbSource = loadFromDb()

        dbSource?.let {  liveData ->
            result.addSource(liveData) {
                // Only the first database emission is used for the fetch decision.
                result.removeSource(liveData)
                if (shouldFetch(it)) {
                    //进行网络请求，根据我们传入的dbSource中的数据shouldFetch返回值决定进行网络请求或直接使用缓存
                    MCommonSystemUtils.printlnStr("=================网络请求=====================")
                    fetchFromNetwork(liveData)
                } else {
                    //使用db存储的数据
                    result.addSource(liveData) { newDbData ->
                        setValue(LiveDataResource.success(newDbData))
                    }
                }
            }
        }
    }

    private fun setValue(newValue: LiveDataResource<NetworkBaseEntity<T>?>) {
        // Equal values are skipped, so observers are not notified twice for the same state.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    /**
     * 网络请求接口
     */
    private fun fetchFromNetwork(dbSource:LiveData<NetworkBaseEntity<T>>) {
        val apiResponse = createNetWorkRequest()
        // 由于在上面调用进行了result.removeSource(dbSource)所以要重新在添加一下source
        result.addSource(dbSource) {
            // While the request is pending, database updates are shown as loading with the cached
            // data.
            setValue(LiveDataResource.loading(it))
        }
        apiResponse?.let { liveData ->
            result.addSource(liveData) { response ->
                result.removeSource(liveData)
                // Both sources are removed, so the old database LiveData stops emitting once the
                // response is handled.
                result.removeSource(dbSource)
                //根据请求结果进行交互

                if(response.code == HttpStatusCodeConstants.HTTP_SUCCESS){
                    saveNetWorkReqResult(response)

                    // A new database query is observed after saving, so success carries what was
                    // stored and not the raw response.
                    loadFromDb()?.let { liveDates ->
                        result.addSource(liveDates){
                            setValue(LiveDataResource.success(it))
                        }
                    }
                }else{
                    onFetchFailed()
                    result.addSource(dbSource) {
                        setValue(LiveDataResource.error(response.msg, it))
                    }
                }
            }
        }
    }

    /**
     * Exposes the mediator as plain LiveData; if loadFromDb returns null, it stays at
     * loading(null).
     */
    fun asLiveData() = result as LiveData<LiveDataResource<NetworkBaseEntity<T>?>>

    /**
     * 从本地数据库获取缓存
     */
    protected abstract fun loadFromDb(): LiveData<NetworkBaseEntity<T>>?

    /**
     * 根据dbSource的最新数据判断决定是否进行网络请求更新数据
     */
    protected abstract fun shouldFetch(data: NetworkBaseEntity<T>?): Boolean

    /**
     * 进行网络请求回调
     */
    protected abstract fun createNetWorkRequest(): LiveData<NetworkBaseEntity<T>>?

    protected abstract fun saveNetWorkReqResult(item: NetworkBaseEntity<T>)

    protected open fun onFetchFailed() {
    }
}
