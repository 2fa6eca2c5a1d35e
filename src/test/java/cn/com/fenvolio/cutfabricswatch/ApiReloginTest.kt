/*
 * Checks the automatic re-login. A request made with a key the server rejects should make the app
 * log in again with the stored name and password, store the new key and repeat the request. A
 * second rejection should end in an error toast.
 */
package cn.com.fenvolio.cutfabricswatch

import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.ChooseSamplePurposeActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.ErpServer

class ApiReloginTest : AppTestBase() {

    /**
     * Opening the purpose chooser from the main screen sends a request under the stored key;
     * returns the chooser's list.
     */
    private fun openPurposes(): ListView {
        val main = launch(MainActivity::class.java)
        main.findViewById<TextView>(R.id.tv_samplepurpose).performClick()
        return follow(main, ChooseSamplePurposeActivity::class.java).findViewById(R.id.lv_samplepurpose)
    }

    @Test
    fun keyNeverIssuedIsRenewedAndRequestRepeated() {
        // The server never issued this key, so the first request made with it is rejected.
        signIn(key = "never-issued")
        val lv = openPurposes()
        await("purposes after re-login") { lv.adapter.count == 2 }
        val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
        // Re-login replaced the key, and the typed name and password stayed stored for later
        // re-logins.
        assertNotEquals("never-issued", user.userKey)
        assertTrue(!user.userKey.isNullOrEmpty())
        assertEquals("zhangsan", user.localUserName)
        assertEquals("123456", user.localPassword)
    }

    @Test
    fun keyRefusedAgainAfterReloginEndsInError() {
        val first = ErpServer.issueKey("zhangsan")
        signIn(key = first)
        // With a zero lifetime every key is refused at once, including the one re-login gets, so
        // the repeated request fails too.
        ErpServer.keyLifetimeMillis = 0
        val lv = openPurposes()
        awaitToast("登录状态异常，自动重登录后仍失败，请注销后重新登录")
        assertEquals(0, lv.adapter.count)
        // The key was still replaced before the repeated request failed.
        assertNotEquals("re-login stored a new key before the second 030", first,
            LTSysDbUtil.get().findFirst(UserEntity::class.java).userKey)
    }
}
