/*
 * Sets up the app-wide services once when the process starts: the xUtils runtime with debug output
 * off, then LTSysDbUtil, LTSharedPreUtil and ToastUtils, so every screen can use them.
 */
package cn.fenvolio.ltplatform

import android.app.Application
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import cn.fenvolio.ltplatform.utils.LogUtil
import com.hjq.toast.ToastUtils
import org.xutils.x

open class LTApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        LogUtil.d("正在初始化：xUtils...")
        x.Ext.init(this)
        x.Ext.setDebug(false)
        LogUtil.d("正在初始化：LTSysDbUtil...")
        LTSysDbUtil.onCreate()
        LogUtil.d("正在初始化：LTSharedPreUtil...")
        LTSharedPreUtil.onCreate(this)
        LogUtil.d("正在初始化：ToastUtils...")
        ToastUtils.init(this)
    }
}
