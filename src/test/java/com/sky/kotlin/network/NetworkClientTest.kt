/*
 * Tests the network library as RetrofitClientUtils assembles it, with a local mock web server
 * replying in an envelope of code, msg, page, totals and data. The tests cover the client cache
 * and request headers, the tag-keyed SingleManager for requests and downloads, the view model's
 * cleanup of jobs and tags, the network-bound resource's load, cache and fetch states, and the SSL
 * factory and hostname check. Each test queues its replies in the order its requests are made,
 * because the server answers them first in, first out.
 */
package com.sky.kotlin.network

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.sky.kotlin.common.provider.ICommonProvider
import com.sky.kotlin.common.utils.MCommonFileUtils
import com.sky.kotlin.network.entity.DownloadInfoEntity
import com.sky.kotlin.network.entity.NetWorkReqFailedEntity
import com.sky.kotlin.network.entity.NetworkBaseEntity
import com.sky.kotlin.network.exception.HttpReqException
import com.sky.kotlin.network.http.BaseNetWorkProvider
import com.sky.kotlin.network.http.BaseNetworkBoundRes
import com.sky.kotlin.network.http.LiveDataResource
import com.sky.kotlin.network.http.RetrofitClientUtils
import com.sky.kotlin.network.http.SSLUtils
import com.sky.kotlin.network.http.SingleManager
import com.sky.kotlin.network.listener.INetWorkReqCallBackListener
import com.sky.kotlin.network.listener.NetworkDownloadListener
import com.sky.kotlin.network.vm.BaseViewModel
import com.solmezo.screen.testing.handInProvider
import com.solmezo.screen.testing.resetARouter
import com.solmezo.screen.testing.waitUntil
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET
import retrofit2.http.Streaming
import java.io.File
import java.io.InputStream
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory

/**
 * A Retrofit interface for the two endpoints the tests queue replies for; download streams its
 * body instead of buffering it.
 */
interface TestApi {
    @GET("info") fun info(): Single<NetworkBaseEntity<String>>
    @Streaming @GET("file") fun download(): Observable<ResponseBody>
}

/** The library as RetrofitClientUtils joins it, against a server double on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    /**
     * Binds to the loopback interface on a free port chosen at start.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val app get() = RuntimeEnvironment.getApplication()
    private val baseUrl get() = server.url("/").toString()

    @After fun tearDown() {
        server.shutdown()
        resetARouter()
    }

    /**
     * Passing a download listener also switches the client into download mode.
     */
    private fun api(download: NetworkDownloadListener? = null) =
        RetrofitClientUtils.instance.getRetrofitClient(app, download, download != null, baseUrl)!!.create(TestApi::class.java)

    /**
     * The msg field is the code with m in front, so code 500 gives m500, which the failure reports
     * carry.
     */
    private fun reply(code: String = "200", data: String = "\"d\"") =
        MockResponse().setBody("""{"code":"$code","msg":"m$code","page":0,"totals":0,"data":$data}""")

    /**
     * Flattens each callback into one string: tag and value on success; tag, code and message on
     * failure.
     */
    private class Recorder : INetWorkReqCallBackListener<String> {
        val results = mutableListOf<String>()
        override fun reqSuccess(reqTag: String, t: String) { results += "$reqTag:$t" }
        override fun reqFailed(reqFailedEntity: NetWorkReqFailedEntity) {
            results += "${reqFailedEntity.reqTag}:${reqFailedEntity.resCode}:${reqFailedEntity.failedMsg}"
        }
    }

    @Test
    fun clientFactoryHeadersHttpErrorsAndCache() {
        val utils = RetrofitClientUtils.instance
        val client = utils.getRetrofitClient(app, null, false, baseUrl)
        // The same context, mode and base URL return the cached instance; a download client is
        // built fresh and leaves that cache entry in place, and a different base URL gets a new
        // client.
        assertSame(client, utils.getRetrofitClient(app, null, false, baseUrl))
        assertNotSame(client, utils.getRetrofitClient(app, null, true, baseUrl))
        assertSame("a download client is not cached", client, utils.getRetrofitClient(app, null, false, baseUrl))
        assertNotSame(client, utils.getRetrofitClient(app, null, false, "http://127.0.0.1:1/"))
        assertEquals("an empty baseUrl gets the default host", "203.0.113.10", utils.getRetrofitClient(app, null, false, "")!!.baseUrl().host())

        server.enqueue(reply())
        assertEquals("d", api().info().blockingGet().data)
        // The request as the server saw it, used to check the headers the client adds.
        val request = server.takeRequest()
        assertEquals("application/json", request.getHeader("Content-Type"))
        assertEquals("application/json", request.getHeader("Accept"))
        assertEquals("PHONE", request.getHeader("clientName"))
        assertEquals("1.0", request.getHeader("CurrentVersion"))
        val cache = File(MCommonFileUtils.instance.getCacheDirectory(app), "retrofitCache")
        // OkHttp's disk cache keeps a response body in a file whose name ends in .1, so the reply
        // was cached.
        assertTrue(cache.list()!!.any { it.endsWith(".1") })

        server.enqueue(MockResponse().setResponseCode(404))
        // A non-2xx status is expected to arrive as an HttpReqException whose entity code is that
        // status.
        val error = api().info().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()
        assertEquals("404", (error as HttpReqException).baseBean.code)
    }

    @Test
    fun singleManagerReportsByTagAndDisposes() {
        val recorder = Recorder()
        // Four replies, in request order: success, an error code inside the envelope, an HTTP 503,
        // and a body that is not JSON.
        server.enqueue(reply(data = "\"ok\""))
        server.enqueue(reply(code = "500"))
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setBody("not json"))
        SingleManager.addSingle("a", api().info(), recorder)
        waitUntil { recorder.results.size == 1 }
        // dataConvert throws on code 500, which turns the envelope's error into a failure report
        // with its code and msg.
        SingleManager.addSingle("b", api().info().map { it.dataConvert(); it }, recorder)
        waitUntil { recorder.results.size == 2 }
        SingleManager.addSingle("c", api().info(), recorder)
        waitUntil { recorder.results.size == 3 }
        SingleManager.addSingle("d", api().info(), recorder)
        waitUntil { recorder.results.size == 4 }
        // An HTTP error is reported with its status code, and a parse failure with code -400 and a
        // message that is not checked here.
        assertEquals(listOf("a:ok", "b:500:m500", "c:503:服务器请求错误！503"), recorder.results.take(3))
        assertTrue(recorder.results[3].startsWith("d:-400:"))

        var subscribed = 0
        var disposed = 0
        val never = Single.never<NetworkBaseEntity<String>>().doOnSubscribe { subscribed++ }.doOnDispose { disposed++ }
        SingleManager.addSingle("e", never, recorder)
        waitUntil { subscribed == 1 }
        // Adding again under a tag still in use disposes the earlier subscription before
        // subscribing the new one.
        SingleManager.addSingle("e", never, recorder)
        waitUntil { disposed == 1 && subscribed == 2 }
        // Releasing the tag disposes its current request.
        SingleManager.releaseReqResList(arrayOf("e"))
        waitUntil { disposed == 2 }
    }

    @Test
    fun downloadReportsProgressWritesAndCompletes() {
        // 5000 bytes, which getTotalSize below formats as 5000 / 1024 = 4.88 KB.
        val content = "x".repeat(5000)
        server.enqueue(MockResponse().setBody(content))
        server.enqueue(MockResponse().setResponseCode(404))
        val dir = File(app.cacheDir, "downloads").path
        val events = mutableListOf<Any>()
        val listener = object : NetworkDownloadListener {
            // Returns no target file of its own, yet the download lands at dir/f.txt, as asserted
            // below.
            override fun getTargetFile(): File? = null
            override fun updateProgress(downloadInfoEntity: DownloadInfoEntity) { events += downloadInfoEntity.currentProgress }
            override fun downloadComplete(targetFile: File) { events += targetFile }
            override fun downloadError(throwable: Throwable) { events += throwable }
        }
        SingleManager.addDownloadObservable("dl", api(listener).download(), dir, "f.txt", listener)
        waitUntil { events.lastOrNull() is File }
        // The event just before completion is the final progress, 100.
        assertEquals(100f, events[events.size - 2])
        assertEquals(content, (events.last() as File).readText())
        assertEquals(File(dir, "f.txt"), events.last())
        assertEquals("4.88 KB", DownloadInfoEntity(5000, 0, 0f, 0).getTotalSize())

        // The same tag again, now answered with 404, ends in an error callback.
        SingleManager.addDownloadObservable("dl", api(listener).download(), dir, "g.txt", listener)
        waitUntil { events.last() is Throwable }
    }

    @Test
    fun viewModelCancelsReplacedAndClearedJobsAndReleasesTags() {
        val model = object : BaseViewModel() {}
        val first: Job = GlobalScope.launch { kotlinx.coroutines.delay(60_000) }
        val second: Job = GlobalScope.launch { kotlinx.coroutines.delay(60_000) }
        // Pushing a second job under the same tag cancels the first.
        model.pushReqJob("t", first)
        model.pushReqJob("t", second)
        assertTrue(first.isCancelled)
        assertFalse(second.isCancelled)
        var subscribed = false
        var disposed = false
        val never = Single.never<NetworkBaseEntity<String>>().doOnSubscribe { subscribed = true }.doOnDispose { disposed = true }
        SingleManager.addSingle("rx", never, Recorder())
        // Ties the SingleManager tag to the model, so clearing the model disposes that request.
        model.pushReqTag("rx")
        waitUntil { subscribed }
        // Clearing cancels the remaining job and releases the pushed tags.
        model.onCleared()
        assertTrue(second.isCancelled)
        waitUntil { disposed }
    }

    @Test
    fun networkBoundResourceLoadsCachesFetchesAndFails() {
        // Builds a resource over a stored value, a fetch decision and an optional network reply,
        // and returns each state it emits, starting with the one present before anyone observes.
        fun run(stored: NetworkBaseEntity<String>, fetch: Boolean, response: NetworkBaseEntity<String>?): List<LiveDataResource<NetworkBaseEntity<String>?>> {
            val db = MutableLiveData(stored)
            val states = mutableListOf<LiveDataResource<NetworkBaseEntity<String>?>>()
            val res = object : BaseNetworkBoundRes<String>() {
                override fun loadFromDb() = db
                override fun shouldFetch(data: NetworkBaseEntity<String>?) = fetch
                override fun createNetWorkRequest() = response?.let { MutableLiveData(it) }
                override fun saveNetWorkReqResult(item: NetworkBaseEntity<String>) { db.value = item }
                override fun onFetchFailed() { states += LiveDataResource.error("onFetchFailed", null) }
            }
            // The value held before any observer is the loading state.
            states += res.asLiveData().value!!
            res.asLiveData().observeForever { states += it }
            // Runs the loading, fetching and saving work posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            return states
        }
        val cached = NetworkBaseEntity("200", "", 0, 0, "cached")
        val fromCache = run(cached, false, null)
        assertEquals(LiveDataResource.LOADING, fromCache.first().status)
        // Without a fetch, the stored value comes back as success.
        assertEquals(LiveDataResource.success(cached), fromCache.last())

        val fresh = NetworkBaseEntity("200", "", 0, 0, "fresh")
        // With a fetch, the reply is saved into the stored data and then emitted as success.
        assertEquals(LiveDataResource.success(fresh), run(cached, true, fresh).last())

        // Code 500 counts as a failure: onFetchFailed runs, and the final state is an error with
        // the reply's msg and the stored data.
        val failed = run(cached, true, NetworkBaseEntity("500", "bad", 0, 0, ""))
        assertTrue(failed.any { it.msg == "onFetchFailed" })
        assertEquals(LiveDataResource.error("bad", cached), failed.last())
    }

    /**
     * Hands the library a certificate from test resources and an empty key store, and builds its
     * socket factory from the two.
     */
    class SslProvider : ICommonProvider {
        override fun init(context: android.content.Context) {}
        override fun logoutToHomePage(context: android.app.Activity?) {}
        override fun loadSSLCert(): InputStream = javaClass.getResourceAsStream("/screen-test-cert.pem")!!
        override fun loadSSLCertKey(): InputStream = emptyKeyStore()
        override fun getAppUpdateUrl() = ""
        override fun getSSlSocketFactory(): SSLSocketFactory? = SSLUtils.getSSLSocketFactory(loadSSLCert(), loadSSLCertKey())
    }

    @Test
    fun sslFactoryFromCertificateAndInstalledByProvider() {
        // A parseable certificate gives a factory, while text that is not a certificate gives null
        // rather than an exception.
        assertNotNull(SSLUtils.getSSLSocketFactory(SslProvider().loadSSLCert(), emptyKeyStore()))
        assertNull(SSLUtils.getSSLSocketFactory("not a certificate".byteInputStream(), emptyKeyStore()))

        // the library's caller hands in its ICommonProvider under the path BaseNetWorkProvider asks
        handInProvider("/commonBase/commonProviderService", SslProvider::class.java)
        // Builds the OkHttp client from the provider's builder, after the provider has been handed
        // in.
        val client = BaseNetWorkProvider(app).builder().build()
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(SslProvider().loadSSLCert())
        // A dynamic proxy session that answers only getPeerCertificates, with the test
        // certificate, and returns null for every other method.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, method, _ ->
            if (method.name == "getPeerCertificates") arrayOf(certificate) else null
        } as SSLSession
        assertFalse("a certificate for screen.test does not pass for another host", client.hostnameVerifier().verify("any.host", session))
    }
}

/**
 * Writes a freshly initialized key store that has no entries into bytes and opens them as a
 * stream, so loadSSLCertKey has something to read.
 */
fun emptyKeyStore(): InputStream = java.io.ByteArrayOutputStream().also {
    java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType()).apply { load(null, null) }.store(it, CharArray(0))
}.toByteArray().inputStream()
