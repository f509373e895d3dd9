/*
 * Asks the user to accept the user and privacy agreements before going on. The checkbox flips
 * isAuth and its image, and the two agreement buttons open the web view activity with a URL and a
 * title. The confirm button refuses until the box is checked. It then stores the consent flag and
 * reads the device JSON cached by BaseDeviceActivity to choose the next screen: device info if no
 * store name is cached, otherwise the advertisement screen. Back ends the process.
 */
package com.solmezo.screen.activity

import android.os.Process
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solmezo.screen.AppApplication
import com.solmezo.screen.R
import com.solmezo.screen.databinding.ActivityPrivacyAuthBinding
import com.solmezo.screen.entity.DeviceInfoEntity
import com.sky.kotlin.common.utils.GsonUtils
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.sky.kotlin.common.utils.MCommonToastUtils
import com.solmezo.screen.common.ARouterConstant

/**
 *@description: APP隐私政策授权界面
 */
@Route(path = ARouterConstant.ACT_PRIVACY_AUTH_ACTIVITY)
class PrivacyAuthActivity : BaseDeviceActivity() {
    private var privacyAuthBinding: ActivityPrivacyAuthBinding? = null
    /**
     * Starts false, matching the unchecked image set in initView; each checkbox tap flips it and
     * swaps the image.
     */
    private var isAuth = false
    private var userAgreementUrl: String =
        "http://www.agreements.example:8888?contentId=788140945928355840"
    private var privacyAgreementUrl: String =
        "http://www.agreements.example:8888?contentId=788140184494407680"

    override fun getLayoutResId(): Int = R.layout.activity_privacy_auth

    override fun initView() {
        super.initView()
        privacyAuthBinding = viewDataBinding as ActivityPrivacyAuthBinding?
        privacyAuthBinding?.checkbox?.setImageResource(R.mipmap.unchecked_icon)
    }

    override fun initListener() {
        super.initListener()
        privacyAuthBinding?.sureBtn?.setOnClickListener { jumpToTargetActivity() }
        privacyAuthBinding?.checkbox?.setOnClickListener {
            isAuth = !isAuth
            if (isAuth) {
                privacyAuthBinding?.checkbox?.setImageResource(R.mipmap.checked_icon)
            } else {
                privacyAuthBinding?.checkbox?.setImageResource(R.mipmap.unchecked_icon)
            }
        }
        privacyAuthBinding?.privacyAgreementBtn?.setOnClickListener {
            ARouter.getInstance().build(ARouterConstant.ACT_WEB_VIEW_ACTIVITY)
                .withString(WebViewActivity.WEB_VIEW_URL, privacyAgreementUrl)
                .withString(WebViewActivity.WEB_VIEW_TITLE, "隐私协议").navigation()
        }
        privacyAuthBinding?.userAgreementBtn?.setOnClickListener {
            ARouter.getInstance().build(ARouterConstant.ACT_WEB_VIEW_ACTIVITY)
                .withString(WebViewActivity.WEB_VIEW_URL, userAgreementUrl)
                .withString(WebViewActivity.WEB_VIEW_TITLE, "用户协议").navigation()
        }
    }

    /**
     * 跳转到目标页面，根据用户的隐私授权状态和设备信息决定跳转到设备信息页面还是广告页面
     */
    private fun jumpToTargetActivity() {
        // Without consent, only a prompt is shown; nothing is stored and no screen changes.
        if (!isAuth) {
            MCommonToastUtils.showPrompt(this, "请先勾选同意协议内容");
            return
        }
        // Stays empty if mmkv is null, nothing is cached, parsing throws or the entity is null,
        // and each of these leads to the device info screen.
        var storeName = ""
        val mmkv = AppApplication.instance.mmkv
        if (mmkv != null) {
            try {
                // Consent is written before the cache is read, so it stays saved even if parsing
                // throws.
                mmkv.encode(PRIVACY_AUTH_STATUS, "1")
                // Defaults to "" when no registration reply has been cached yet.
                val deviceInfoEntityStr = mmkv.decodeString(DeviceInfoActivity.DEVICE_INFO_ENTITY, "").toString()
                if (!MCommonStringUtils.isEmpty(deviceInfoEntityStr)) {
                    val deviceInfoEntity = GsonUtils.parseJsonToBean(
                        deviceInfoEntityStr,
                        DeviceInfoEntity::class.java
                    )
                    if (deviceInfoEntity != null) {
                        storeName = deviceInfoEntity.storeName
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // For example, a cached entity with storeName "A" goes to the advertisement screen, while
        // an empty cache goes to device info.
        if (MCommonStringUtils.isEmpty(storeName)) {
            ARouter.getInstance().build(ARouterConstant.ACT_DEVICE_INFO_ACTIVITY).navigation()
        } else {
            ARouter.getInstance().build(ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY).navigation()
        }
        // Finishing removes this screen, so back from the next one does not return here.
        finish()
    }

    override fun getFitsSystemWindows(): Boolean = false
    override fun getStatusBarColor(): Int = R.color.module_common_transparent

    override fun onBackPressed() {
        // Back ends the whole app process instead of closing this screen.
        Process.killProcess(Process.myPid())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also ends the process, before onBackPressed is reached.
            Process.killProcess(Process.myPid())
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * MMKV key under which "1" is stored once the user confirms with the box checked.
         */
        const val PRIVACY_AUTH_STATUS = "privacyAuthStatus"
    }
}
