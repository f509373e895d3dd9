/*
 * Registers the device with the server and passes the reply on to subclasses. initView creates the
 * DeviceViewModel and attaches the result observer, and only then can reqDeviceData send anything.
 * reqDeviceData posts the MAC, serial, IP, screen pixels and app version as one JSON body. A
 * successful reply is cached in MMKV as JSON, and its equipmentNo is kept. The open hooks
 * reqDeviceInfoResult and reqDeviceInfoError then hand the outcome to subclasses.
 */
package com.solmezo.screen.activity

import androidx.lifecycle.ViewModelProvider

import com.solmezo.screen.AppApplication
import com.solmezo.screen.entity.DeviceInfoEntity
import com.solmezo.screen.utils.DeviceInfoUtils
import com.solmezo.screen.vm.DeviceViewModel
import com.sky.kotlin.common.base.CommonBaseActivity
import com.sky.kotlin.common.entity.LoadResultEntity
import com.sky.kotlin.common.utils.GsonUtils

import okhttp3.MediaType
import okhttp3.RequestBody

abstract class BaseDeviceActivity : CommonBaseActivity() {
    /**
     * Stays null until initView runs, so an earlier reqDeviceData sends nothing because the
     * request call is null-safe.
     */
    var deviceViewModel: DeviceViewModel? = null
    /**
     * Empty until the first successful reply, then holds that reply's equipmentNo as text.
     */
    private var deviceId: String = ""

    override fun initView() {
        super.initView()
        deviceViewModel = ViewModelProvider(this).get(DeviceViewModel::class.java)
        // The observer is attached once, right after the view model exists, so every later
        // reqDeviceData reply reaches the hooks.
        reqDeviceInfoListener()
    }

    /**
     * DeviceInfoActivity calls this on every onResume, so each resume sends a fresh report.
     */
    fun reqDeviceData() {
        reqDeviceInfo()
    }

    /**
     * 设备信息上报注册接口
     */
    private fun reqDeviceInfo() {
        // Each value passes through toString(), so a null from DeviceInfoUtils is sent as the text
        // "null" and the key is never missing.
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["equipmentMac"] = DeviceInfoUtils.getMacAddress(this).toString()
        paramsMap["equipmentIndex"] = DeviceInfoUtils.getDeviceSerial(this).toString()
        paramsMap["equipmentIp"] = DeviceInfoUtils.getIPAddress(this).toString()
        val metrics = resources.displayMetrics
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        // For example, a 1920 by 1080 display is sent as "1920 X 1080".
        paramsMap["equipmentPixel"] =
            widthPixels.toString() + " X " + heightPixels.toString()
        paramsMap["equipmentVersion"] = DeviceInfoUtils.getCurrentVersionName(this).toString()
        // The map becomes a flat JSON object of string fields, sent with a UTF-8 JSON media type.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(paramsMap)
        )
        deviceViewModel?.reqDeviceInfo(body)
    }

    private fun reqDeviceInfoListener() {
        // LOAD_SUCCESS carries a DeviceInfoEntity; LOAD_FAILED and PARAMS_ERROR both forward
        // promptMsg to reqDeviceInfoError. Other states are ignored.
        deviceViewModel?.reqDeviceInfoLiveData?.observe(this, { result ->
            when (result.loadState) {
                LoadResultEntity.LOAD_SUCCESS -> {
                    val deviceInfo = result.resultData
                    // A success with null resultData is dropped, and no hook is called.
                    if (deviceInfo != null) {
                        // The cache lets PrivacyAuthActivity read storeName later; if mmkv is
                        // null, caching is skipped but the hook still runs.
                        AppApplication.instance.mmkv?.encode(
                            DeviceInfoActivity.DEVICE_INFO_ENTITY,
                            GsonUtils.toJson(deviceInfo)
                        )
                        deviceId = deviceInfo.equipmentNo.toString()
                        reqDeviceInfoResult(deviceInfo)
                    }
                }

                LoadResultEntity.LOAD_FAILED -> {
                    reqDeviceInfoError(result.promptMsg.toString())
                }

                LoadResultEntity.PARAMS_ERROR -> {
                    reqDeviceInfoError(result.promptMsg.toString())
                }
            }
        })
    }

    /**
     * Both hooks are empty by default, so a subclass overrides only the outcome it cares about.
     */
    open fun reqDeviceInfoResult(deviceInfoEntity: DeviceInfoEntity) {}

    open fun reqDeviceInfoError(errorMsg: String) {}

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A rotation keeps the view model and its request for the new activity.
            if (!isChangingConfigurations) deviceViewModel?.onCleared()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
