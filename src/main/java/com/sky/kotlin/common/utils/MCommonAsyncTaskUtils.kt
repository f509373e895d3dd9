/*
 * Runs Runnables on one shared cached thread pool owned by a singleton. The pool creates threads
 * on demand and reuses idle ones, and executeTask returns immediately without a result.
 */
package com.sky.kotlin.common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MCommonAsyncTaskUtils private constructor() {

    companion object {
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = MCommonAsyncTaskUtils()
    }

    private var executorService: ExecutorService? = null

    init {
        //执行线程池
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool()
        }
    }

    fun executeTask(runnable: Runnable) {
        executorService!!.execute(runnable)
    }
}
