/*
 * Builds a TLS socket factory that trusts the X.509 certificate from the first stream, stored
 * under alias ca in a key store read from the second; any failure is printed and yields null.
 */
package com.sky.kotlin.network.http

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

object SSLUtils {
    fun getSSLSocketFactory(certificateIs: InputStream, keyInputStream: InputStream): SSLSocketFactory? {
        var sslContext: SSLContext
        var certificateFactory: CertificateFactory
        try {
            certificateFactory = CertificateFactory.getInstance("X.509")
            sslContext = SSLContext.getInstance("TLS")
            val certificate = certificateFactory.generateCertificate(certificateIs)
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // A null password loads the store without an integrity check; neither stream is closed
            // here, so the caller owns both.
            keyStore.load(keyInputStream, null)
            keyStore.setCertificateEntry("ca", certificate)
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            // Passing null key managers means no client certificate is offered.
            sslContext.init(null, trustManagerFactory.trustManagers, null)
            return sslContext.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
