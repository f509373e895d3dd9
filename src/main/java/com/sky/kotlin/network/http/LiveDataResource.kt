/*
 * Wraps a status code, an optional message and a payload of any type; the factory methods fix the
 * status, and only error sets a message, while success and loading leave it null.
 */
package com.sky.kotlin.network.http

/**
 * livedata数据对象
 */
data class LiveDataResource<T : Any?>(val status:Int, val msg:String?, val data:T) {

    companion object{
        const val SUCCESS = 200
        const val FAILURE = 500
        const val LOADING = 400

        fun <T : Any?> success(data:T):LiveDataResource<T>{
            return LiveDataResource(SUCCESS, null, data)
        }

        fun <T : Any?> error(msg:String, data:T):LiveDataResource<T>{
            return  LiveDataResource(FAILURE, msg, data)
        }

        fun <T : Any?> loading(data:T):LiveDataResource<T> {
            return LiveDataResource(LOADING, msg = null, data = data)
        }
    }
}
