/*
 * A draggable floating button. It adds itself to the activity's window manager as an
 * application-level, non-focusable window placed at the top-left origin, then starts hidden with x
 * at the screen width and y at half the screen height. Callers toggle it with show and hide and
 * must call destroy to take the window off. onTouchEvent records the raw touch-down point, which
 * both the move and release checks compare against. Once the finger passes the touch slop on
 * either axis, the window follows it; a release within the slop on both axes becomes a click.
 */
package com.sky.kotlin.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sky.kotlin.common.R;
import com.sky.kotlin.common.utils.MCommonSizeUtils;

/**
 * 悬浮按钮
 */
public class MCommonDragFloatView extends RelativeLayout {

    /**
     * Screen size in pixels, read once in the constructor. It is used only to seed the starting x
     * and y.
     */
    private int screenWidth;
    private int screenHeight;
    private WindowManager.LayoutParams wmParams;
    private ImageView btnImageView;

    /**
     * Set from the scaled touch slop. A finger that stays within this many pixels on both axes
     * still counts as a click.
     */
    private int clickDistance = 0;/*设置点击的最大距离*/
    /**
     * Subtracted from the raw touch point so that the finger sits at the window's centre while
     * dragging.
     */
    private float widthOffset = 0;/*控件宽度的一半*/
    private float heightOffset = 0;/*控件高度的一半*/

    /**
     * Raw screen coordinates of the last ACTION_DOWN, shared by the move and up branches.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    private WindowManager wm;

    public MCommonDragFloatView(Activity context) {
        // Uses the common audio-record logo at 76 by 76 dp.
        this(context, R.mipmap.module_common_audio_record_logo, 76, 76);
    }

    public MCommonDragFloatView(Activity context, int imgLogo, int width, int height) {
        super(context);
        try {
            clickDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            LayoutInflater.from(context).inflate(R.layout.module_common_audio_record_logo_layout, this);

            btnImageView = findViewById(R.id.module_common_btnImageView);

            btnImageView.setImageResource(imgLogo);

            //赋值
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            //设置大小
            wmParams = new WindowManager.LayoutParams();
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;//应用级窗口
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;//设置悬浮窗口的方向
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不获取焦点
            // dp2px turns the dp size into pixels for the window. For example, if it yields 152
            // px, widthOffset becomes 76.0.
            wmParams.width = MCommonSizeUtils.INSTANCE.dp2px(width, context);/*自身的宽度*/
            wmParams.height = MCommonSizeUtils.INSTANCE.dp2px(height, context);/*自身高度*/
            widthOffset = wmParams.width / 2.0F;
            heightOffset = wmParams.height / 2.0F;
            //设置随着Y轴中间
            wmParams.y = screenHeight / 2;
            //设置初始位置为屏幕右侧
            wmParams.x = screenWidth;
            // The window is added while visible and then hidden, so it exists but shows nothing
            // until show() is called.
            wm.addView(this, wmParams);

            hide();

        } catch (Exception e) {
            // Any exception is only printed. The view may then have no window, which destroy
            // handles through its getParent check.
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the logo constructor, but inflates the caller's layout instead of setting an
     * image; w and h are in dp.
     */
    public MCommonDragFloatView(int layoutID, Activity context, int w, int h) {
        super(context);
        try {
            clickDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            LayoutInflater.from(context).inflate(layoutID, this);
            //赋值
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            //设置大小
            wmParams = new WindowManager.LayoutParams();
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;//应用级窗口
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;//设置悬浮窗口的方向
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不获取焦点
            wmParams.width = MCommonSizeUtils.INSTANCE.dp2px(w, context);/*自身的宽度*/
            wmParams.height = MCommonSizeUtils.INSTANCE.dp2px(h, context);/*自身高度*/
            widthOffset = wmParams.width / 2.0F;
            heightOffset = wmParams.height / 2.0F;
            //设置随着Y轴中间
            wmParams.y = screenHeight / 2;
            //设置初始位置为屏幕右侧
            wmParams.x = screenWidth;
            wm.addView(this, wmParams);

            hide();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        // Returns early when the view is already shown, so repeated calls do nothing.
        if (isShown()) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Must be called before the activity goes away so the window is not leaked; a view whose
     * window was never added is only hidden.
     */
    public void destroy() {
        hide();
        // removeViewImmediate detaches the window synchronously, before destroy returns.
        if (getParent() != null) wm.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen, so they stay steady while the window
                // under the finger moves.
                boolean isMovedX = Math.abs(mTouchStartX - event.getRawX()) > clickDistance;
                boolean isMovedY = Math.abs(mTouchStartY - event.getRawY()) > clickDistance;
                if (isMovedX || isMovedY) {
                    // For example, a touch at rawX 300 with widthOffset 76 puts the left edge at
                    // 224. A touch at 50 gives -26, which is clamped to 0.
                    float tempX = event.getRawX() - widthOffset;
                    if (tempX < 0) {
                        tempX = 0;
                    }
                    wmParams.x = (int) tempX;

                    // Only negative values are clamped; this method sets no upper bound on x or y.
                    float tempY = event.getRawY() - heightOffset ;
                    if (tempY < 0) {
                        tempY = 0;
                    }/*拉入你的边界*/
                    wmParams.y = (int) tempY;
                    // Moves the existing window in place rather than adding it again.
                    wm.updateViewLayout(this, wmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 8, a release 5 px right and 10 px down fails the y check and is
                // not a click.
                if (((this.isClickable() || this.isLongClickable()))) {
                    boolean isClickX = Math.abs(mTouchStartX - event.getRawX()) <= clickDistance;
                    boolean isClickY = Math.abs(mTouchStartY - event.getRawY()) <= clickDistance;
                    if (isClickX && isClickY) {
                        // Returning here keeps View's own up handling from firing a second click.
                        performClick();
                        return true;
                    }
                }
                // A drag ends as a cancel, so the view, which moved with the finger, does not click.
                event.setAction(MotionEvent.ACTION_CANCEL);
                break;
        }
        // Down and move events, and the rewritten cancel, still reach View's default handling,
        // which tracks the pressed state.
        return super.onTouchEvent(event);
    }
}
