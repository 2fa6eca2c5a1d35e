/*
 * Decides where the app goes at start. If auto-login is on and the first stored user has a
 * non-empty userKey, it opens MainActivity at once. Otherwise it opens the platform login screen
 * for a result and opens MainActivity only when that screen returns result code 1. In every case
 * this activity finishes.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.content.Intent
import android.os.Bundle
import cn.com.fenvolio.cutfabricswatch.BuildConfig
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.activity.login.LTLoginActivity
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.xutils.ex.DbException

class InitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A database error is printed and then falls through to the login screen.
            val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
            if (LTSharedPreUtil.get().autoLogin && user != null && user.userKey != null && "" != user.userKey) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                return
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
        toLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 110 is the request code passed in toLogin. Any other result code, including a cancelled
        // login, just closes this activity.
        if (requestCode == 110) {

            if (resultCode == 1) {
                startActivity(Intent(this@InitActivity, MainActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
    }

    private fun toLogin() {
        val loginIntent = Intent(this, LTLoginActivity::class.java)
        // The login screen receives the module id from the build configuration.
        loginIntent.putExtra("moduleId", BuildConfig.MODULEID)
        startActivityForResult(loginIntent, 110)
    }

}
