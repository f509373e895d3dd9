/*
 * Declares an ARouter provider of app-wide services: logging out to the home page, streams for a
 * certificate and its key, an update URL, and an SSL socket factory.
 */
package com.sky.kotlin.common.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

public interface ICommonProvider extends IProvider {

    /*注销*/
    void logoutToHomePage(Activity context);

    /*证书*/
    InputStream loadSSLCert();

    /*证书秘钥*/
    InputStream loadSSLCertKey();

    /*平台升级*/
    String getAppUpdateUrl();

    SSLSocketFactory getSSlSocketFactory();
}
