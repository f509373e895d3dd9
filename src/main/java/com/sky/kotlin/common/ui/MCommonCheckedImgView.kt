/*
 * An ImageView that flips a checked flag on each click and shows one of two drawable resources for
 * that flag. All constructors chain to the three-argument one, which registers the view as its own
 * click listener and reads both resource ids and the initial state from XML attributes.
 * refreshView picks the image from the current flag. setChecked changes the flag without notifying
 * the listener, while a click notifies the listener before the image is redrawn.
 */
package com.sky.kotlin.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.sky.kotlin.common.R

/**
 * 点击时在选中图片和普通图片之间切换的 ImageView
 */
class MCommonCheckedImgView : AppCompatImageView, View.OnClickListener {

    /**
     * Stays 0 unless the XML attribute sets it.
     */
    private var checkedResId: Int = 0
    private var normalResId: Int = 0
    private var isChecked: Boolean = false
    private var onCheckChangedListener: OnCheckChangedListener? = null
    private var indexTag: Int = 0

    constructor(context: Context) : this(context, null)

    /**
     * Defaults the style attribute to imageButtonStyle.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, R.attr.imageButtonStyle)

    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(context, attributeSet, style) {
        initView(context, attributeSet)
    }


    private fun initView(context: Context, attributeSet: AttributeSet?) {
        // Calling setOnClickListener later replaces this listener, and clicks then stop toggling
        // the state.
        setOnClickListener(this)
        initAttrs(context, attributeSet)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.module_common_CheckedView)
        if (typedArray.hasValue(R.styleable.module_common_CheckedView_module_common_checked_res_id)) {
            checkedResId = typedArray.getResourceId(R.styleable.module_common_CheckedView_module_common_checked_res_id, android.R.color.transparent)
        }
        if (typedArray.hasValue(R.styleable.module_common_CheckedView_module_common_normal_res_id)) {
            normalResId = typedArray.getResourceId(R.styleable.module_common_CheckedView_module_common_normal_res_id, android.R.color.transparent)
        }
        if (typedArray.hasValue(R.styleable.module_common_CheckedView_module_common_view_checked)) {
            isChecked = typedArray.getBoolean(R.styleable.module_common_CheckedView_module_common_view_checked, false)
        }
        // Applies the XML-provided state once, so the first image already matches it.
        refreshView()
        typedArray.recycle()
    }

    fun refreshView() {
        setImageResource(if (isChecked) checkedResId else normalResId)
    }


    fun isChecked(): Boolean {
        return isChecked
    }

    fun setChecked(checked: Boolean) {
        this.isChecked = checked
        refreshView()
    }


    override fun onClick(v: View?) {
        isChecked = !isChecked
        if (null != onCheckChangedListener) {
            // The listener receives the flipped state before the image changes; for example, false
            // becomes true and true is passed in.
            onCheckChangedListener!!.onCheckChanged(indexTag, this, isChecked)
        }
        refreshView()
    }

    fun getOnCheckChangedListener(): OnCheckChangedListener? {
        return onCheckChangedListener
    }

    /**
     * The index is passed back in every callback, so several views sharing one listener can be
     * told apart.
     */
    fun setOnCheckChangedListener(changedListener: OnCheckChangedListener, mIndexTag: Int) {
        this.onCheckChangedListener = changedListener
        indexTag = mIndexTag
    }


    interface OnCheckChangedListener {
        /**
         * Called when the checked state of the view has changed.
         *
         * @param mIndexTag Index tag set together with the listener.
         * @param view      The view whose state has changed.
         * @param isChecked The new checked state of the view.
         */
        fun onCheckChanged(
                mIndexTag: Int,
                view: View,
                isChecked: Boolean
        )
    }


}
