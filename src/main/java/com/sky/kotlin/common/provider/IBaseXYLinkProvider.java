/*
 * Declares the ARouter provider shared by both XYLink provider interfaces: cancel a notification
 * by id, toggle sound pool playback, and pass an incoming-call message string.
 */
package com.sky.kotlin.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBaseXYLinkProvider extends IProvider{

    void cancelNotify(int id);

    void soundPoolPlay(boolean active);

    void setIncomingCallEntity(String msg);
}
