/*
 * Points the user at bad input. The EditText overloads set the field's error text and move focus
 * to that field, while ViewError shakes any view sideways and shows a toast message.
 */
package cn.com.fenvolio.cutfabricswatch.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import cn.fenvolio.ltplatform.utils.ToastUtil

object HintUtils {

    private var toast : Toast? = null

    fun setEditTextError(editText: EditText,string: String?){
        editText.error = string
        editText.requestFocus()
    }

    fun setEditTextError(context:Context,editText: EditText,stringId: Int){
        editText.error = context.getString(stringId)
        editText.requestFocus()
    }

    fun ViewError(context: Context,view:View?,stringId: Int) {
        // With a null view it returns at once, so no toast appears either.
        if(view == null) return
        view.requestFocus()
        // The view moves 0→10→0 px in 100 ms; repeatCount 3 with REVERSE plays this four times,
        // about 400 ms of shaking.
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, 10f, 0f)
                .setDuration(100)
        animator.repeatCount = 3
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
        ToastUtil.showToast(context.getString(stringId))
    }
}
