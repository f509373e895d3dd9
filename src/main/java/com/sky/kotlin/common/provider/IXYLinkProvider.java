/*
 * Extends the XYLink base provider with starting an audio record service and a statistics service,
 * and with showing a kick-out prompt.
 */
package com.sky.kotlin.common.provider;

import android.content.Intent;

public interface IXYLinkProvider extends IBaseXYLinkProvider{

    void isStartAudioRecordService(String loginUserId, boolean isDoctor);

    void startStatisticsService(String path, Intent intent);

    void showKickout();


}
