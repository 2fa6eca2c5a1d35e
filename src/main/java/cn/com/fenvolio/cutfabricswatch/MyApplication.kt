/*
 * Starts the app by first running the platform setup, then the shared-preferences helper, then the
 * business database.
 */
package cn.com.fenvolio.cutfabricswatch

import cn.com.fenvolio.cutfabricswatch.utils.BizDbUtil
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.fenvolio.ltplatform.LTApplication
import cn.fenvolio.ltplatform.utils.LogUtil

class MyApplication:LTApplication(){
    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so that the platform setup is done before these helpers start.
        SharedPreUtils.onCreate(this)
        LogUtil.d("正在初始化：BizDbUtil...")
        BizDbUtil.onCreate()
    }
}
