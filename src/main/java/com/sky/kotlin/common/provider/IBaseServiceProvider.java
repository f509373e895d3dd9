/*
 * Declares an ARouter provider that builds notifications for a given channel id and posts one for
 * a channel id and name. BaseService passes its notification calls through to it.
 */
package com.sky.kotlin.common.provider;

import android.app.Notification;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBaseServiceProvider extends IProvider {

    Notification getNotification(String title, String content, Intent intent, long smallIcon, String channelId);

    Notification getNormalNotification(String title, String content, String channelId);

    void sendNotify(String channelId, String channelName);
}
