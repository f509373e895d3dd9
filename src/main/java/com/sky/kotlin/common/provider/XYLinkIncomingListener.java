/*
 * A callback that the incoming-call provider methods take, used to post and build notifications.
 * Its getNotification has no channel id, unlike the provider's.
 */
package com.sky.kotlin.common.provider;

import android.app.Notification;
import android.content.Intent;

public interface XYLinkIncomingListener {
    
    void sendNotify();

    Notification getNotification(String title, String content, Intent intent, long smallIcon);
}
