/*
 * Checks where InitActivity goes at start and what a successful login leaves stored. Without a
 * stored auto-login user it starts LTLoginActivity for a result, and it moves to MainActivity only
 * once that screen answers 1. With such a user it goes to MainActivity at once. The login test
 * submits the correct password with auto-login ticked. It then checks the stored user and the
 * autoLogin flag.
 */
package cn.com.fenvolio.cutfabricswatch

import cn.com.fenvolio.cutfabricswatch.activity.InitActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.activity.login.LTLoginActivity
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import cn.fenvolio.ltplatform.R
import org.robolectric.Shadows.shadowOf

class StartAndLoginTest : AppTestBase() {

    @Test
    fun startGoesToLoginThenMainOnResultOne() {
        val init = launch(InitActivity::class.java)
        val login = startedForResult(init, LTLoginActivity::class.java)
        assertEquals("STK.CutFabricSwatch", login.intent.getStringExtra("moduleId"))
        // Result code 1 is the login screen's success answer; InitActivity then starts
        // MainActivity and finishes itself.
        shadowOf(init).receiveResult(login.intent, 1, null)
        assertEquals(MainActivity::class.java.name, shadowOf(init).nextStartedActivity.component!!.className)
        assertTrue(init.isFinishing)
    }

    @Test
    fun startWithStoredAutoLoginUserGoesStraightToMain() {
        // The stored user and the autoLogin flag are both needed; logout clears the flag and the
        // userKey, and a start then shows login again.
        signIn()
        LTSharedPreUtil.get().autoLogin = true
        val init = launch(InitActivity::class.java)
        assertEquals(MainActivity::class.java.name, shadowOf(init).nextStartedActivity.component!!.className)
        assertTrue(init.isFinishing)
    }

    @Test
    fun loginStoresUserAndAnswersOne() {
        val login = follow(launch(InitActivity::class.java), LTLoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_login_username).setText("zhangsan")
        login.findViewById<EditText>(R.id.et_login_password).setText("123456")
        login.findViewById<CheckBox>(R.id.cb_auto_login).isChecked = true
        login.findViewById<Button>(R.id.btn_login).performClick()
        // The login finishes only after the server answers, so the test waits on isFinishing
        // before reading the result code.
        await("login to finish") { login.isFinishing }
        assertEquals(1, shadowOf(login).resultCode)
        val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
        assertEquals("张三", user.userName)
        assertEquals("zhangsan", user.localUserName)
        // The userKey comes with the server's login answer and is what logout later clears.
        assertTrue(user.userKey!!.isNotEmpty())
        assertTrue(LTSharedPreUtil.get().autoLogin)
    }
}
