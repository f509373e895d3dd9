package com.sky.kotlin.common.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 *  Description: 列表通用ViewHolder
 **/
open class DataBindBaseViewHolder(view: View) : BaseViewHolder(view)
