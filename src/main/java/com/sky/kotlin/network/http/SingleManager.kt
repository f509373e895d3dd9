/*
 * Subscribes RxJava requests on the io scheduler, delivers results on the Android main thread and
 * tracks each live subscription by a caller-chosen tag. Starting a request under a tag already in
 * use disposes the earlier one, so this API runs at most one request per tag. Every terminal event
 * frees its tag before the listener is called.
 */
package com.sky.kotlin.network.http

import com.sky.kotlin.common.utils.MCommonFileUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.sky.kotlin.network.entity.NetWorkReqFailedEntity
import com.sky.kotlin.network.entity.NetworkBaseEntity
import com.sky.kotlin.network.exception.HttpReqException
import com.sky.kotlin.network.listener.INetWorkReqCallBackListener
import com.sky.kotlin.network.listener.NetworkDownloadListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStream
import java.util.HashMap

object SingleManager {

    /**
     * Maps each tag to the Disposable of its running request; entries are added in onSubscribe and
     * removed on success, error, completion or release.
     */
    internal val disposableMap: MutableMap<String, Disposable> = HashMap()

    fun <T> addSingle( reqTag: String, single: Single<NetworkBaseEntity<T>>, reqCallBackListener: INetWorkReqCallBackListener<in T>){
        if (disposableMap.containsKey(reqTag)){
            disposableMap[reqTag]?.dispose()
            disposableMap.remove(reqTag)
        }

        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( object : SingleObserver<NetworkBaseEntity<T>>{
                    override fun onSuccess(t: NetworkBaseEntity<T>) {
                        releaseReqResources(reqTag)
                        // Only the payload reaches the listener; the envelope's code and message
                        // are dropped on success.
                        reqCallBackListener.reqSuccess(reqTag, t.data)
                    }
                    override fun onSubscribe(d: Disposable) {
                        // onSubscribe runs during subscribe on the caller's thread, so the tag is
                        // registered before any result and an early release can cancel it.
                        SingleManager.disposableMap[reqTag] = d
                    }
                    override fun onError(e: Throwable) {
                        releaseReqResources(reqTag)
                        if (e is HttpReqException){
                            // Keeps the code and message NetWorkRequestHandlerImpl stored for a
                            // non-2xx status.
                            reqCallBackListener.reqFailed(NetWorkReqFailedEntity(reqTag, e.baseBean.code, e.baseBean.msg, e))
                        } else {
                            // Errors that are not HttpReqException, such as IO failures, all
                            // report code HTTP_ERROR ("-400").
                            reqCallBackListener.reqFailed(NetWorkReqFailedEntity(reqTag, HttpStatusCodeConstants.HTTP_ERROR, e.message, e))
                        }
                    }
                })
    }

    fun addDownloadObservable(reqTag: String, observable: Observable<ResponseBody>?, destDir: String, fileName: String, downloadListener: NetworkDownloadListener){
        if (disposableMap.containsKey(reqTag)){
            disposableMap[reqTag]?.dispose()
            disposableMap.remove(reqTag)
        }
        // A null observable subscribes nothing and never calls the listener, although any earlier
        // request with this tag has already been disposed.
        observable?.subscribeOn(Schedulers.io())
            ?.map { responseBody -> responseBody.byteStream() }
            ?.doOnNext { inputStream ->
                MCommonFileUtils.instance.writeIsToFile(inputStream, destDir, fileName)
                MCommonSystemUtils.printlnStr("===========doOnNext============")
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object: Observer<InputStream>{
                override fun onComplete() {
                    releaseReqResources(reqTag)
                    // The listener's own target file takes priority; otherwise the file is
                    // fileName inside destDir.
                    downloadListener.downloadComplete(downloadListener.getTargetFile() ?: File(destDir, fileName))
                }

                override fun onSubscribe(d: Disposable) {
                    disposableMap[reqTag] = d
                }
                override fun onNext(inputStream: InputStream) {
                }

                override fun onError(e: Throwable) {
                    releaseReqResources(reqTag)
                    downloadListener.downloadError(e)
                }
            })
    }

    /**
     * Unknown tags are ignored, so releasing twice or after completion does nothing.
     */
    internal fun releaseReqResources(reqTag: String){
        if (disposableMap.containsKey(reqTag)){
            disposableMap[reqTag]?.dispose()
            disposableMap.remove(reqTag)
        }
    }

    fun releaseReqResList(reqTags: Array<String>){
        // For an empty array the range is 0..-1 and no iteration runs.
        for (i in 0..(reqTags.size - 1)){
            releaseReqResources(reqTags[i])
        }
    }
}
