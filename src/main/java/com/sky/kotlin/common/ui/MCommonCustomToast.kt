/*
 * Builds toasts that show text in a custom centered layout and play a given window animation
 * style. Each factory inflates the layout, fills in the text, and puts that view into a toast made
 * by makeText. It then reaches through reflection to the toast's private "mTN" object and its
 * "mParams" window layout params to set windowAnimations. Reflection failures are printed and the
 * toast is still returned, just without the animation.
 */
package com.sky.kotlin.common.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.sky.kotlin.common.R

class MCommonCustomToast(context: Context?) : Toast(context) {

    companion object {
        fun makeTextAnim(
            context: Context?,
            text: CharSequence?,
            duration: Int,
            styleId: Int
        ): Toast {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.module_common_toast_view_center, null)
                val toastText: TextView? = view.findViewById(R.id.module_common_toastText)
                // Outside the try: if the layout has no such TextView, this throws to the caller.
                toastText!!.text = text

                val toast = makeText(context, text, duration)
                toast.view = view //设置自定义视图
                toast.duration = duration

            try {
                val mTN = getField(toast, "mTN")
                // Missing fields or a params object of another type are skipped, and the animation
                // is then not set.
                if (mTN != null) {
                    val mParams = getField(mTN, "mParams")
                    if (mParams != null && mParams is WindowManager.LayoutParams) {
                        //设置Window Animation
                        mParams.windowAnimations = styleId
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return toast
        }

        fun makeTextAnim(
            context: Context?,
            text: CharSequence?,
            duration: Int,
            styleId: Int,
            textColor: Int
        ): Toast {
            val view =
                LayoutInflater.from(context).inflate(R.layout.module_common_toast_view_center, null)
            val toastText: TextView? = view.findViewById(R.id.module_common_toastText)
            toastText!!.setTextColor(textColor)
            toastText.text = text

            val toast = makeText(context, text, duration)
            toast.view = view //设置自定义视图
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)

            try {
                val mTN = getField(toast, "mTN")
                // Unlike the overload above, a null or mistyped value throws here and is caught
                // below with the same result.
                val mParams = getField(mTN!!, "mParams") as WindowManager.LayoutParams
                //设置Window Animation
                mParams.windowAnimations = styleId
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return toast
        }

        /**
         * 利用反射获取隐藏属性
         *
         * @param fieldName 属性名称
         * @return 属性值
         */
        @Throws(NoSuchFieldException::class, IllegalAccessException::class)
        private fun getField(obj: Any, fieldName: String): Any? {
            //获取Field对象
            val field = obj.javaClass.getDeclaredField(fieldName)
            //设置权限，让JVM不再检查Java语言访问控制
            field.isAccessible = true
            // Field.get on the now-accessible field; it throws NoSuchFieldException when the class
            // does not declare that name.
            return field[obj]
        }
    }
}
