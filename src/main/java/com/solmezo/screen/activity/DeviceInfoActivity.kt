/*
 * Shows the device's details as a list and fills in the values the server assigns after
 * registration. initView wires the RecyclerView and asks for READ_PHONE_STATE. Each onResume
 * rebuilds nine rows from local values, leaving device ID, screen name and store empty, and then
 * calls reqDeviceData. When the base class delivers a DeviceInfoEntity, reqDeviceInfoResult finds
 * those three rows by tag and hands the list back to the adapter. The close button, the back key
 * and a back press all go to the advertisement activity and finish this one.
 */
package com.solmezo.screen.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.KeyEvent

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solmezo.screen.R
import com.solmezo.screen.adapter.DeviceInfoListAdapter
import com.solmezo.screen.databinding.ActivityDeviceInfoBinding
import com.solmezo.screen.entity.DeviceInfoEntity
import com.solmezo.screen.utils.DeviceInfoUtils
import com.sky.kotlin.common.base.GridSpacingItemDecoration
import com.sky.kotlin.common.utils.MCommonSizeUtils
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.solmezo.screen.common.ARouterConstant

/**
 *@description: 设备信息收集界面
 */
@Route(path = ARouterConstant.ACT_DEVICE_INFO_ACTIVITY)
class DeviceInfoActivity : BaseDeviceActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    private var deviceInfoBinding: ActivityDeviceInfoBinding? = null
    private var deviceInfoListAdapter: DeviceInfoListAdapter? = null

    override fun getLayoutResId(): Int = R.layout.activity_device_info
    override fun isNeedCheckVersionUpdate(): Boolean = true

    override fun initView() {
        super.initView()
        // viewDataBinding comes from the base class inflating getLayoutResId; the nullable cast
        // means every later view access goes through ?.
        deviceInfoBinding = viewDataBinding as ActivityDeviceInfoBinding?
        val recyclerView = deviceInfoBinding?.deviceInfoList
        deviceInfoListAdapter = DeviceInfoListAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(this)
        deviceInfoListAdapter?.animationEnable = true
        // 9dp is turned into pixels for the spacing between rows, so the gap scales with screen
        // density.
        val dividerHeight = MCommonSizeUtils.dp2px(9f, this)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                dividerHeight,
                false,
                false
            )
        )
        recyclerView?.adapter = deviceInfoListAdapter
        // No separator is added, so version name 1.2.0 is shown as "VERSION1.2.0".
        deviceInfoBinding?.currentAppVersion?.text =
            "VERSION" + DeviceInfoUtils.getCurrentVersionName(this)
        // The answer arrives in onRequestPermissionsResult, which rebuilds the list only when the
        // permission is granted.
        checkPermission()
    }

    override fun initListener() {
        super.initListener()
        deviceInfoBinding?.closeBtn?.setOnClickListener {
            ARouter.getInstance().build(ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY).navigation()
            finish()
        }
    }

    override fun getFitsSystemWindows(): Boolean = false
    override fun getStatusBarColor(): Int = R.color.module_common_transparent

    override fun onResume() {
        super.onResume()
        // The list is rebuilt before the request, so the reply fills rows of the fresh list; until
        // it arrives, device ID, screen name and store show empty again on every resume.
        initDeviceInfoListData()
        reqDeviceData()
    }

    /**
     * 展示设备的基本信息，如IP地址、MAC地址、序列号、应用程序版本、分辨率和屏幕名称
     */
    private fun initDeviceInfoListData() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The pixel count, the same size that is sent to the server, whatever the density.
        val width = dm.widthPixels
        val height = dm.heightPixels
        // reqDeviceInfoResult finds rows by itemTag, not by position, so this order can change
        // without touching it.
        val deviceInfoList: MutableList<DeviceInfoListAdapter.DeviceInfoBean> = ArrayList()
        // Left empty here; reqDeviceInfoResult fills it from equipmentNo.
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "设备ID",
                itemValue = "",
                itemTag = DEVICE_ID
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "设备型号",
                itemValue = Build.MODEL,
                itemTag = DEVICE_MODEL
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "序列号",
                itemValue = DeviceInfoUtils.getDeviceSerial(this).toString(),
                itemTag = DEVICE_SERIAL
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "IP地址",
                itemValue = DeviceInfoUtils.getIPAddress(this).toString(),
                itemTag = DEVICE_IP
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "MAC地址",
                itemValue = DeviceInfoUtils.getMacAddress(this).toString(),
                itemTag = DEVICE_MAC
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "分辨率",
                itemValue = width.toString() + " X " + height.toString(),
                itemTag = DEVICE_RESOLUTION
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "应用版本",
                itemValue = DeviceInfoUtils.getCurrentVersionName(this).toString(),
                itemTag = APPLICATION_VERSION
            )
        )
        // Screen name and store start empty and are filled from equipmentName and storeName on a
        // successful reply.
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "屏幕名称",
                itemValue = "",
                itemTag = SCREEN_NAME
            )
        )
        deviceInfoList.add(
            DeviceInfoListAdapter.DeviceInfoBean(
                itemTitle = "门店",
                itemValue = "",
                itemTag = STORE_NAME
            )
        )
        // setList replaces whatever the adapter held, so earlier server values are lost until the
        // next reply.
        deviceInfoListAdapter?.setList(deviceInfoList)
    }

    /**
     * 检查应用程序是否具有读取电话状态的权限，没有则申请
     */
    private fun checkPermission() {
        // Runtime permission checks exist only from API 23 (M); on older versions the permission
        // is granted at install and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val needPhonePer =
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED
            if (needPhonePer) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    1008
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read because one permission was requested; on a denial or an
        // empty result, the list stays as built.
        if (requestCode == 1008 && grantResults.isNotEmpty() &&
            (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        ) {
            initDeviceInfoListData()
        }
    }

    override fun reqDeviceInfoResult(deviceInfoEntity: DeviceInfoEntity) {
        super.reqDeviceInfoResult(deviceInfoEntity)
        // The adapter's own rows are edited in place and then given back to setList to refresh the
        // display; an empty list is left alone.
        deviceInfoListAdapter?.data?.apply {
            if (this.size > 0) {
                for (deviceInfoBean in this) {
                    // Rows with any other tag keep the local values set in initDeviceInfoListData.
                    when (deviceInfoBean.itemTag) {
                        DEVICE_ID -> {
                            deviceInfoBean.itemValue = deviceInfoEntity.equipmentNo.toString()
                        }

                        SCREEN_NAME -> {
                            deviceInfoBean.itemValue =
                                MCommonStringUtils.reqStr(deviceInfoEntity.equipmentName).toString()
                        }

                        STORE_NAME -> {
                            deviceInfoBean.itemValue =
                                MCommonStringUtils.reqStr(deviceInfoEntity.storeName).toString()
                        }
                    }
                }
                deviceInfoListAdapter?.setList(this)
            }
        }
    }

    /**
     * Back leads to the advertisement screen, not the previous one, and this activity is closed.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build(ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY).navigation()
        finish()
    }

    /**
     * The back key is handled here as well, navigating and finishing before onBackPressed would
     * run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ARouter.getInstance().build(ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY).navigation()
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The first nine tags identify the list rows; DEVICE_INFO_ENTITY is the MMKV key that
     * BaseDeviceActivity writes and PrivacyAuthActivity reads.
     */
    companion object {
        const val DEVICE_ID = "deviceId"
        const val DEVICE_MODEL = "deviceModel"
        const val DEVICE_SERIAL = "deviceSerial"
        const val DEVICE_IP = "deviceIp"
        const val DEVICE_MAC = "deviceMac"
        const val DEVICE_RESOLUTION = "deviceResolution"
        const val APPLICATION_VERSION = "applicationVersion"
        const val SCREEN_NAME = "screenName"
        const val STORE_NAME = "storeName"
        const val DEVICE_INFO_ENTITY = "deviceInfoEntity"
    }
}
