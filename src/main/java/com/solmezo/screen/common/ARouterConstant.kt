/*
 * Route path strings for the app's activities, used as ARouter destinations; each must match the
 * path registered on its target activity.
 */
package com.solmezo.screen.common

object ARouterConstant {
    const val ACT_START_PAGE_ACTIVITY = "/act/StartPageActivity"
    const val ACT_ADVERTISEMENT_INFO_ACTIVITY = "/act/AdvertisingPageActivity"
    const val ACT_WEB_VIEW_ACTIVITY = "/act/WebViewActivity"
    const val ACT_DEVICE_INFO_ACTIVITY = "/act/DeviceInfoActivity"
    const val ACT_PRIVACY_AUTH_ACTIVITY = "/act/PrivacyAuthActivity"
}
