/*
 * Shows a drawable's bitmap clipped to a circle inside a solid border ring, with an optional
 * blurred shadow around it. Construction reads border and shadow attributes and sets up the two
 * paints. onMeasure squares the view to its smaller measured side and derives the image diameter
 * from it. On every onDraw the drawable's bitmap is fetched again and center-cropped to that
 * diameter. It is then wrapped in a shader and drawn as two discs: the border-colored outer disc
 * with its shadow, and the image disc on top. The setters only update state and call invalidate.
 */
package com.sky.kotlin.common.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.sky.kotlin.common.R

/**
 * 自定义圆形ImageView，支持阴影和边框宽度、颜色设置
 */
class MCommonCircleImageView: AppCompatImageView {
    private var mBitmapPaint: Paint? = null
    private var mBitmap: Bitmap? = null
    private var mBitmapShader: BitmapShader? = null

    private var mBorderPaint: Paint? = null
    private var mBorderWidth = 0
    private var mBorderColor = Color.WHITE

    private var mHasShadow = false
    private var mShadowColor = Color.BLACK
    private var mShadowRadius = 4f

    private var widthOrHeight = 0

    private var mBitmapDiameter = 120f

    constructor(context: Context) : super(context) {
        initData(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initData(context, attrs)
    }

    /**
     * 初始化数据：获取自定义属性，设置初始数据
     * @param context Context
     * @param attrs AttributeSet?
     */
    private fun initData(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.module_common_RoundImageView
            )
            if (typedArray != null) {
                // Read with getInt and used directly as pixels in onMeasure and onDraw; the
                // defaults are the field values, so absent attributes keep them.
                mBorderWidth = typedArray.getInt(
                    R.styleable.module_common_RoundImageView_module_common_borderWidth,
                    mBorderWidth
                )
                mBorderColor = typedArray.getColor(
                    R.styleable.module_common_RoundImageView_module_common_borderColor,
                    mBorderColor
                )
                mHasShadow = typedArray.getBoolean(
                    R.styleable.module_common_RoundImageView_module_common_hasShadow,
                    mHasShadow
                )
                mShadowColor = typedArray.getColor(
                    R.styleable.module_common_RoundImageView_module_common_shadowColor,
                    mShadowColor
                )
                mShadowRadius = typedArray.getFloat(
                    R.styleable.module_common_RoundImageView_module_common_shadowRadius,
                    mShadowRadius
                )
                typedArray.recycle()
            }
        }
        mBitmapPaint = Paint()
        mBitmapPaint!!.isAntiAlias = true
        mBorderPaint = Paint()
        mBorderPaint!!.color = mBorderColor
        mBorderPaint!!.style = Paint.Style.FILL
        mBorderPaint!!.isAntiAlias = true
        // The shadow layer on a circle is not drawn by hardware acceleration on older Android
        // versions, so the view draws in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, mBorderPaint)
        if (mHasShadow) {
            mBorderPaint!!.setShadowLayer(mShadowRadius, 0f, 0f, mShadowColor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthOrHeight = measuredWidth.coerceAtMost(measuredHeight)
        // Border and shadow are subtracted on both sides; e.g. a 200x160 measurement gives side
        // 160, and with border 4 and shadow 4 the diameter is 160 - 8 - 8 = 144. A small view can
        // make this zero or negative, and the crop then leaves the bitmap as it is.
        mBitmapDiameter = (widthOrHeight - mBorderWidth * 2f - mShadowRadius * 2f)
        setMeasuredDimension(widthOrHeight, widthOrHeight)
    }

    override fun onDraw(canvas: Canvas) {
        loadBitmap()
        // mBitmap is reloaded from the drawable just before this, so repeated draws crop the
        // source again rather than an earlier crop.
        mBitmap = centerSquareScaleBitmap(mBitmap, mBitmapDiameter.toInt())
        if (mBitmap != null) {
            mBitmapShader = BitmapShader(mBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            //根据图片宽高（小的为直径）和控件大小缩放比例
            val scale = mBitmapDiameter / (mBitmap!!.height.coerceAtMost(mBitmap!!.width))
            //初始化矩阵
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            // The image circle starts inside the border and the shadow.
            matrix.postTranslate(mBorderWidth + mShadowRadius, mBorderWidth + mShadowRadius)
            if (mBitmapShader != null) {
                mBitmapShader!!.setLocalMatrix(matrix)
            }
            if (mBorderPaint != null) {
                // The border disc is drawn in the border color, not the image.
                mBorderPaint!!.shader = null
                // A zero radius clears any earlier shadow, so turning setHasShadow off takes
                // effect on the next draw.
                mBorderPaint!!.setShadowLayer(0f, 0f, 0f, mShadowColor)
                if (mHasShadow) {
                    mBorderPaint!!.setShadowLayer(mShadowRadius, 0f, 0f, mShadowColor)
                }
                //绘制背景：外圈边框及阴影
                canvas.drawCircle(
                    widthOrHeight / 2f,
                    widthOrHeight / 2f,
                    widthOrHeight / 2 - mShadowRadius,
                    mBorderPaint!!
                )
                //绘制内部图像
                canvas.save()
                // The bitmap paint fills the smaller inner radius with the same shader, so the image
                // covers everything inside the border ring.
                mBitmapPaint!!.shader = mBitmapShader
                // With diameter 144 the radius is 72, centered at 80, so its left edge is at 8,
                // where the shader was translated; the 4-pixel gap to radius 76 shows as the
                // border ring.
                canvas.drawCircle(
                    widthOrHeight / 2f,
                    widthOrHeight / 2f,
                    mBitmapDiameter / 2,
                    mBitmapPaint!!
                )
            }
        }
    }

    private fun loadBitmap() {
        // Only bitmap drawables are drawn; with none, or another drawable, nothing is drawn.
        val bd = drawable as? BitmapDrawable
        mBitmap = bd?.bitmap
    }

    /**
     * 根据指定的图像边长的最小值截取正中的正方形区域的图像
     *
     * @param bitmap         原图
     * @param edgeLength     截取后的边长
     * @return               Bitmap：正中区域的图像
     */
    private fun centerSquareScaleBitmap(bitmap: Bitmap?, edgeLength: Int): Bitmap? {
        // A missing bitmap or a non-positive edge is passed through unchanged.
        if (null == bitmap || edgeLength <= 0) {
            return bitmap
        }
        var result = bitmap
        val widthOrg = bitmap.width
        val heightOrg = bitmap.height
        // The source is never scaled up; if either side is shorter than the edge, the original is
        // returned and the shader scale in onDraw stretches it instead.
        if (widthOrg < edgeLength || heightOrg < edgeLength) {
            return result
        }
        /**
         * 压缩到一个最小长度边
         */
        val longSide = widthOrg.coerceAtLeast(heightOrg)//记录较长的边
        val shortLength = edgeLength//记录短边的长度
        // The short side is scaled to the edge and the long side keeps the aspect ratio with
        // integer division; e.g. 300x200 with edge 144 gives 300 * 144 / 200 = 216 by 144.
        val scaledWidth = if (widthOrg > heightOrg) {
            longSide * shortLength / widthOrg.coerceAtMost(heightOrg)//计算长边，并呈指定比例放大
        } else {
            shortLength
        }
        val scaledHeight = if (widthOrg > heightOrg) {
            shortLength
        } else {
            longSide * shortLength / widthOrg.coerceAtMost(heightOrg)
        }
        val scaledBitmap: Bitmap
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
        } catch (e: Exception) {
            return result
        }
        /**
         * 从图中截取正中间的正方形部分。
         */
        val xTopLeft = (scaledWidth - edgeLength) / 2
        val yTopLeft = (scaledHeight - edgeLength) / 2
        try {
            result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength)
            // Either call may hand back its own input: the drawable's bitmap or the result stays.
            if (scaledBitmap != bitmap && scaledBitmap != result) scaledBitmap.recycle()
        } catch (e: Exception) {
            // If the crop fails, the unscaled source is returned.
            return bitmap
        }
        return result
    }

    // 设置边框宽度
    fun setBorderWidth(borderWidth: Int) {
        mBorderWidth = borderWidth
        invalidate()
    }

    //设置边框颜色
    fun setBorderColor(borderColor: Int) {
        // Writes straight to the paint used for the outer disc in onDraw.
        if (mBorderPaint != null) mBorderPaint!!.color = borderColor
        invalidate()
    }

    //设置是否显示阴影
    fun setHasShadow(hasShadow: Boolean) {
        // onDraw applies or clears the shadow layer from this flag on every draw.
        mHasShadow = hasShadow
        invalidate()
    }

    //设置阴影颜色
    fun setShadowColor(shadowColor: Int) {
        mShadowColor = shadowColor
        invalidate()
    }

    //设置阴影圆半径
    fun setShadowRadius(shadowRadius: Float) {
        mShadowRadius = shadowRadius
        invalidate()
    }
}
