/*
 * A BLTextView that always reports itself as focused, the common Android way to keep a marquee
 * scrolling without real focus. Its constructors only pass their arguments through.
 */
package com.sky.kotlin.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sky.fly.viewbackgroundlib.view.BLTextView;

public class MCommonMarqueeTextView extends BLTextView {

    public MCommonMarqueeTextView(Context context) {
        super(context);
    }

    public MCommonMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MCommonMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because this ignores actual focus, focus moving elsewhere does not stop the scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
