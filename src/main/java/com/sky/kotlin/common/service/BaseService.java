/*
 * An abstract Android service that builds and posts notifications through an IBaseServiceProvider
 * found by ARouter, passing its own channelId and channelName. onCreate calls the subclass's
 * setChannel after super.onCreate. This lets a subclass replace the "channelId" and "channelName"
 * defaults before any helper reads them.
 */
package com.sky.kotlin.common.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sky.kotlin.common.base.CommonRouteConfig;
import com.sky.kotlin.common.provider.IBaseServiceProvider;

public abstract class BaseService extends Service {

    protected String channelId = "channelId";
    protected String channelName = "channelName";
    /**
     * Resolved during field initialization, before onCreate, so ARouter must already be set up
     * when the service is instantiated. The cast assumes the route resolves to an
     * IBaseServiceProvider.
     */
    IBaseServiceProvider baseServiceProvider = (IBaseServiceProvider) ARouter.getInstance().build(CommonRouteConfig.PROVIDER_BASE_SERVICE).navigation();
    @Override
    public void onCreate() {
        super.onCreate();
        setChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes straight through to Service, so the return value is Service's default; subclasses
        // override this to change restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    protected Notification getNotification(String title, String content, Intent intent, long smallIcon) {
        return baseServiceProvider.getNotification(title, content, intent, smallIcon, channelId);
    }

    protected Notification getNormalNotification(String title, String content){
        return baseServiceProvider.getNormalNotification(title, content, channelId);
    }

    protected void sendNotify() {
        baseServiceProvider.sendNotify(channelId, channelName);
    }

    /**
     * Runs once from onCreate; assign channelId and channelName here, because every helper reads
     * them at call time.
     */
    protected abstract void setChannel();
}
