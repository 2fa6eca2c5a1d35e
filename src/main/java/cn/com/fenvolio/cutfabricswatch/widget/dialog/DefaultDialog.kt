/*
 * Centred loading dialog that a touch outside it cannot dismiss. It shows a looping frame
 * animation and a message. setMessage returns the dialog, so it can be chained before show().
 */
package cn.com.fenvolio.cutfabricswatch.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.R

/**
 * context must be non-null, or the !! throws.
 */
class DefaultDialog(context: Context?) : Dialog(context!!, R.style.CustomProgressDialog) {

    private var mContext: Context? = null

    init {
        setContentView(R.layout.dialog_custom_progress)
        window!!.attributes.gravity = Gravity.CENTER
        setCanceledOnTouchOutside(false)
        mContext = context
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val view = findViewById<ImageView>(R.id.loadingImageView) as ImageView

        val background = view.background
        // The layout must give loadingImageView an AnimationDrawable background, or this cast
        // throws. The animation starts on every focus change, gained or lost, and isOneShot=false
        // keeps it looping.
        val drawable = background as AnimationDrawable
        drawable.isOneShot = false
        drawable.start()
    }


    fun setMessage(strMessage: String?):DefaultDialog{
        val view = findViewById<TextView>(R.id.id_tv_loadingmsg) as TextView
        view.text = strMessage
        return this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val clazzType = mContext!!.javaClass
            val methods = clazzType.declaredMethods
            for (i in methods.indices) {
                val method = methods[i]
                if (method.name == "onCustomProgressDialogBackKeyDown") {
                }
            }
        }

        // Every key, Back included, ends in the default Dialog handling.
        return super.onKeyDown(keyCode, event)
    }
}
