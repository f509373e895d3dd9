/*
 * Extends the XYLink base provider with incoming-call handling: a login-state check, cache
 * handling, and posting call and message notifications. The caller supplies an
 * XYLinkIncomingListener with each notification request. It also exposes the logged-in user id and
 * an MMKV store.
 */
package com.sky.kotlin.common.provider;

import android.app.Notification;

import com.tencent.mmkv.MMKV;

public interface IXYLinkIncomingCallProvider extends IBaseXYLinkProvider{
    //判断已登录的账户是否一致
    void checkXyLoginState();

    void handleClickNumDataStatistics();

    void handleXYRecordCache();

    void handleMediateAudioCache();

    void callIncoming(String name, String id, int callType, XYLinkIncomingListener listener);

    void showNotify(Notification notification, int id);

    /**
     * Redeclared from IBaseXYLinkProvider with the same signature.
     */
    @Override
    void cancelNotify(int id);

    void sendCallNotify(String name, String id, int callType, XYLinkIncomingListener listener);

    void sendMsgNotify(String data, XYLinkIncomingListener listener);

    String getLoginUserId();

    MMKV getMmkv();
}
