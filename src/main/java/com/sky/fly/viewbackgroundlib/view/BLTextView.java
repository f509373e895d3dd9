/*
 * Adds no behaviour to AppCompatTextView; each constructor passes its arguments on to the matching
 * parent constructor.
 */
package com.sky.fly.viewbackgroundlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 背景库的TextView，本项目只用到它的文字显示
 */
public class BLTextView extends AppCompatTextView {

    public BLTextView(Context context) {
        super(context);
    }

    /**
     * XML inflation uses this constructor, so the layout's attributes reach the parent through it.
     */
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
