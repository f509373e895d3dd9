/*
 * Binds each device-info row into a text view from the device_info_list_item layout, using the
 * quick adapter's convert callback once per title/value bean.
 */
package com.solmezo.screen.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solmezo.screen.R
import com.sky.fly.viewbackgroundlib.view.BLTextView
import com.sky.kotlin.common.adapter.DataBindBaseViewHolder

class DeviceInfoListAdapter :
    BaseQuickAdapter<DeviceInfoListAdapter.DeviceInfoBean, DataBindBaseViewHolder>(R.layout.device_info_list_item) {
    override fun convert(holder: DataBindBaseViewHolder, item: DeviceInfoBean) {
        val deviceInfoTv = holder.getView<BLTextView>(R.id.deviceInfoTv)
        deviceInfoTv.text = item.itemTitle + "：" + item.itemValue
        deviceInfoTv.setOnFocusChangeListener { _, _ ->

        }
    }

    class DeviceInfoBean(var itemTitle: String, var itemValue: String, var itemTag: String? = "")
}
