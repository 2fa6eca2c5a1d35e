/*
 * Drives the login screen and its SMS verification screen against ErpServer. lisiToVerify goes
 * from InitActivity to the login screen, submits lisi's credentials and returns the login activity
 * together with the verification start it recorded. Robolectric does not start activities by
 * itself, so the tests launch the verification screen with that intent. They hand its answer back
 * to the login screen with receiveResult. The checks cover the extras given to verification, the
 * send-code countdown, the stored user, an empty code and a wrong password.
 */
package cn.com.fenvolio.cutfabricswatch

import android.widget.Button
import android.widget.EditText
import cn.com.fenvolio.cutfabricswatch.activity.InitActivity
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.R
import cn.fenvolio.ltplatform.activity.login.LTLoginActivity
import cn.fenvolio.ltplatform.activity.login.LTLoginVerifyActivity
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowToast
import standin.ErpServer

class LoginVerifyTest : AppTestBase() {

    /**
     * Fills both fields and clicks login; the outcome comes back from the server later, so callers
     * wait for it.
     */
    private fun typeAndLogin(login: LTLoginActivity, name: String, password: String) {
        login.findViewById<EditText>(R.id.et_login_username).setText(name)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
    }

    /** Logs lisi in from the start screen's login screen; returns it and the verification it started. */
    private fun lisiToVerify(): Pair<LTLoginActivity, IntentForResult> {
        // nextStartedActivityForResult removes the recorded start from the shadow, so it can be
        // taken only once.
        val toLogin = shadowOf(launch(InitActivity::class.java)).nextStartedActivityForResult
        val login = launch(LTLoginActivity::class.java, toLogin.intent)
        typeAndLogin(login, "lisi", "654321")
        // peek leaves the start recorded so the next line can still take it; the wait is needed
        // because the verification start only follows the server's answer to the login.
        await("verification screen") { shadowOf(login).peekNextStartedActivityForResult() != null }
        return login to shadowOf(login).nextStartedActivityForResult
    }

    @Test
    fun lisiVerifiesBySmsAndLoginStoresHim() {
        val (login, started) = lisiToVerify()
        assertEquals(120, started.requestCode)
        assertEquals(LTLoginVerifyActivity::class.java.name, started.intent.component!!.className)
        assertEquals("13900139000", started.intent.getStringExtra("Phone"))
        assertEquals("STK.CutFabricSwatch", started.intent.getStringExtra("ModuleId"))
        assertTrue(started.intent.getStringExtra("UserKey")!!.isNotEmpty())

        val verify = launch(LTLoginVerifyActivity::class.java, started.intent)
        // The phone is shown masked: of 13900139000 the first three and the last four digits stay,
        // and the four in between become stars.
        assertEquals("139****9000", verify.findViewById<EditText>(R.id.et_login_phonenumber).text.toString())
        val send = verify.findViewById<Button>(R.id.btn_sendcatpcha)
        send.performClick()
        // While the countdown runs, the send button stays disabled, so a second code cannot be
        // requested at once.
        await("countdown on the send button") { send.text.toString() == "60秒后重新发送" }
        assertFalse(send.isEnabled)
        // The code is read back from ErpServer, as the user would read it from the SMS.
        val code = ErpServer.captchaOf("lisi")!!

        verify.findViewById<EditText>(R.id.et_login_catpcha).setText(code)
        verify.findViewById<Button>(R.id.btn_verify).performClick()
        await("verification to finish") { verify.isFinishing }
        assertEquals(1, shadowOf(verify).resultCode)

        // The login screen only stores the user and finishes with 1 after this answer arrives; the
        // stored record keeps the typed name and password as its local credentials.
        shadowOf(login).receiveResult(started.intent, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        assertTrue(login.isFinishing)
        assertEquals(1, shadowOf(login).resultCode)
        val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
        assertEquals("李四", user.userName)
        assertEquals("lisi", user.localUserName)
        assertEquals("654321", user.localPassword)
    }

    @Test
    fun emptyCodeToastsAndSendsNothing() {
        val (_, started) = lisiToVerify()
        val verify = launch(LTLoginVerifyActivity::class.java, started.intent)
        // With the code field left empty, verify must be refused on the device with the not-input
        // message.
        verify.findViewById<Button>(R.id.btn_verify).performClick()
        assertEquals(verify.getString(R.string.login_verify_notinput), ShadowToast.getTextOfLatestToast())
        // A later request's round trip: had the empty code gone out, the server's refusal would toast too.
        val send = verify.findViewById<Button>(R.id.btn_sendcatpcha)
        send.performClick()
        // Waiting for the disabled button means the send round trip is over before the toasts are
        // counted.
        await("countdown") { !send.isEnabled }
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(verify.isFinishing)
    }

    @Test
    fun wrongPasswordToastsAndStays() {
        val login = follow(launch(InitActivity::class.java), LTLoginActivity::class.java)
        typeAndLogin(login, "zhangsan", "wrong")
        // awaitToast is needed because the refusal arrives with the server's answer; afterwards
        // the screen stays, starts nothing and stores no user.
        awaitToast(login.getString(R.string.login_userpassword))
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(LTSysDbUtil.get().findFirst(UserEntity::class.java))
    }
}
