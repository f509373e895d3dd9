/*
 * Adapter for a header carousel. Each item in data becomes one page inflated from layoutResId;
 * Glide loads the item's image into it and its title is set as text.
 */
package com.sky.kotlin.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sky.kotlin.common.R
import com.sky.kotlin.common.entity.BaseHeadBannerEntity

/**
 *
 *  Description: 头部Banner适配器，每页一张图片和标题
 **/
class BaseHeaderBannerAdapter(private val context: Context, private val layoutResId: Int) :
    RecyclerView.Adapter<DataBindBaseViewHolder>() {

    /**
     * Replacing or editing this list does not notify the adapter, so callers must call a notify
     * method afterwards.
     */
    var data: MutableList<BaseHeadBannerEntity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindBaseViewHolder =
        DataBindBaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false))

    /**
     * The layout from layoutResId must hold views with both ids used below.
     */
    override fun onBindViewHolder(holder: DataBindBaseViewHolder, position: Int) {
        val item = data[position]
        Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.module_common_banner_img))
        holder.setText(R.id.module_common_banner_title, item.titleTip)
    }

    override fun getItemCount(): Int = data.size
}
