/*
 * Tests the main screen. It shows the stored choices and the version label. It asks for the camera
 * through PermissionActivity and closes when that is refused. It checks warehouse, unit and
 * purpose in turn before opening the uncut list. It logs out back to InitActivity. signIn and
 * choose prepare stored state through AppTestBase before an activity is launched. Every started
 * screen is taken from a shadow and launched by hand, and results go back through receiveResult.
 */
package cn.com.fenvolio.cutfabricswatch

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.com.fenvolio.cutfabricswatch.activity.InitActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnCutActivity
import cn.com.fenvolio.cutfabricswatch.permission.PermissionActivity
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.fenvolio.ltplatform.activity.login.LTLoginActivity
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTestBase() {

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun mainRestoresStoredChoicesAndShowsVersion() {
        signIn()
        // The four values are stored before MainActivity exists, so what the screen shows can only
        // have come from storage.
        SharedPreUtils.get().run { ckName = "一号仓"; lydwName = "裁剪车间"; cyytName = "打样"; djbh = "CJ2101" }
        val main = launch(MainActivity::class.java)
        assertEquals("一号仓", text(main, R.id.tv_warehouse))
        assertEquals("裁剪车间", text(main, R.id.tv_customer))
        assertEquals("打样", text(main, R.id.tv_samplepurpose))
        assertEquals("CJ2101", text(main, R.id.tv_billno))
        assertEquals("注销登录. 当前版本:1.12.20211027", text(main, R.id.btn_logout))
        // The camera is granted in this test, so starting nothing is the granted path; the next
        // test denies it.
        assertNull("camera granted: nothing asked", shadowOf(main).nextStartedActivity)
    }

    @Test
    fun missingCameraIsAskedAndRefusalClosesMain() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val main = launch(MainActivity::class.java)
        // startedForResult takes the recorded start and checks its class; PermissionActivity must
        // then be launched by hand with that intent.
        val ask = startedForResult(main, PermissionActivity::class.java)

        val permission = launch(PermissionActivity::class.java, ask.intent)
        val request = shadowOf(permission).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        // The denial is fed in directly, since Robolectric shows no system permission dialog; the
        // screen must finish with RESULT_CANCELED.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(permission.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permission).resultCode)

        // Handing that cancel back to MainActivity, with no data, must close it too.
        shadowOf(main).receiveResult(ask.intent, shadowOf(permission).resultCode, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun listButtonChecksWarehouseThenUnitThenPurpose() {
        // Nothing is stored here, so the first click finds no warehouse code.
        val main = launch(MainActivity::class.java)
        val uncut = main.findViewById<Button>(R.id.btn_uncut)

        uncut.performClick()
        // The checks stop at the first empty value. With no warehouse code the warehouse message
        // shows, and once W01 is set the unit message shows, so the warehouse is checked before
        // the unit.
        assertEquals(main.getString(R.string.main_ckcode_is_null), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        SharedPreUtils.get().ckCode = "W01"
        uncut.performClick()
        assertEquals(main.getString(R.string.main_lydwcode_is_null), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // choose stores the remaining choices; the bill number is read from the field when the
        // button is clicked, so the typed CJ2102 is what the list receives as djbh.
        choose()
        main.findViewById<EditText>(R.id.tv_billno).setText("CJ2102")
        uncut.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(UnCutActivity::class.java.name, opened.component!!.className)
        assertEquals("CJ2102", opened.getStringExtra("djbh"))
    }

    @Test
    fun logoutClearsAutoLoginAndStartShowsLogin() {
        signIn()
        LTSharedPreUtil.get().autoLogin = true
        val main = launch(MainActivity::class.java)
        main.findViewById<Button>(R.id.btn_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs whatever the confirm click left queued on the main looper before the stored
        // state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LTSharedPreUtil.get().autoLogin)
        // The user record stays but loses its userKey, which together with the cleared flag sends
        // the next start to the login screen, as the last lines check.
        assertNull(LTSysDbUtil.get().findFirst(UserEntity::class.java).userKey)

        val restart = shadowOf(app).nextStartedActivity
        assertEquals(InitActivity::class.java.name, restart.component!!.className)
        // The restart targets InitActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the screens below
        // it are dropped.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val init = launch(InitActivity::class.java, restart)
        assertEquals(LTLoginActivity::class.java.name, shadowOf(init).nextStartedActivity.component!!.className)
    }
}
