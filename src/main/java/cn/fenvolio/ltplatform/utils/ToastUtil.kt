/*
 * Offers two ways to toast: without a context it relies on ToastUtils' global setup, and with one
 * it shows a short platform Toast.
 */
package cn.fenvolio.ltplatform.utils

import android.content.Context
import android.widget.Toast
import com.hjq.toast.ToastUtils

/**
 * 提示工具：without a context the text goes through ToastUtils, which the application initialises.
 */
object ToastUtil {
    fun showToast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun showToast(context: Context, text: CharSequence?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
