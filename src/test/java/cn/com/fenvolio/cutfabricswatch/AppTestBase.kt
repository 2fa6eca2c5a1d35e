/*
 * Gives every screen test a common base. fresh() starts the server before each test and wipes the
 * stored user, both auto-login flags and every stored choice. closeDbs() closes both databases
 * after each test. Tests call signIn and choose before launching MainActivity, then drive the
 * screens with scans, touches and the launch and follow helpers. await idles the main looper until
 * background answers arrive.
 */
package cn.com.fenvolio.cutfabricswatch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.platform.app.InstrumentationRegistry
import com.jcodecraeer.xrecyclerview.XRecyclerView
import org.robolectric.RuntimeEnvironment
import cn.com.fenvolio.cutfabricswatch.utils.BizDbUtil
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ErpServer

/**
 * Runs each test against the ERP stand-in over HTTPS, in the app as MyApplication sets it up, from
 * fresh server data and a fresh install (the app's singletons outlive Robolectric's application).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * start() runs before every test, while stop() runs only once, after the whole class.
     */
    companion object {
        @JvmStatic
        @AfterClass
        fun stopServer() = ErpServer.stop()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        ErpServer.start()
        // Deletes every stored user, so a test starts signed out whatever the previous test's
        // signIn saved.
        LTSysDbUtil.get().delete(UserEntity::class.java)
        // Both preference holders keep an autoLogin flag; both are reset so no test inherits an
        // automatic login.
        LTSharedPreUtil.get().autoLogin = false
        SharedPreUtils.get().run {
            autoLogin = false
            // Clears every stored choice and the djbh, so screens open with nothing chosen.
            ckCode = null; ckName = null; isEditKczl = null
            lydwCode = null; lydwName = null; cyytCode = null; cyytName = null; djbh = null
        }
        // Grants CAMERA up front, so permission checks pass without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun closeDbs() {
        // The database singletons outlive each test's application, so they are closed after every
        // test.
        LTSysDbUtil.get().close()
        BizDbUtil.get().close()
    }

    /** Stores a signed-in user as the login screen does, with a key the server issued. */
    fun signIn(login: String = "zhangsan", password: String = "123456", key: String? = ErpServer.issueKey(login)) {
        val user = UserEntity()
        user.userKey = key
        user.userName = login
        user.localUserName = login
        user.localPassword = password
        // fresh() emptied the table, so this is the only user that findFirst returns.
        LTSysDbUtil.get().saveOrUpdate(user)
    }

    /** The three choices the main screen asks for, as the choosers store them. */
    fun choose(ck: String = "W01", lydw: String = "L01", cyyt: String = "Y01") {
        // The warehouse gets its code as its name too, and isEditKczl "1"; only codes are set for
        // lydw and cyyt.
        SharedPreUtils.get().run { ckCode = ck; ckName = ck; isEditKczl = "1"; lydwCode = lydw; cyytCode = cyyt }
    }

    /** Lets xUtils' background requests answer on the main looper until [done] holds. */
    fun await(what: String, done: () -> Boolean) {
        // Waits up to 15 s of wall-clock time. Each pass runs queued main-looper work such as
        // xUtils callbacks, then sleeps 10 ms so background threads can progress.
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checks done once more, so a condition that becomes true at the deadline still passes.
        assertTrue("timed out waiting for $what", done())
    }

    fun awaitToast(text: String) = await("toast containing $text") {
        // Looks only at the latest toast, so a matching toast followed by another one does not
        // count.
        ShadowToast.getTextOfLatestToast()?.contains(text) == true
    }

    /** A scan from the handheld's scanner, as its broadcast brings it. */
    fun scan(code: String) {
        // Uses the platform's default-charset bytes; the broadcast carries them under barocode and
        // their count under length.
        val bytes = code.toByteArray()
        app.sendBroadcast(Intent("scan.rcv.message").putExtra("barocode", bytes).putExtra("length", bytes.size))
        // Idling delivers the broadcast to registered receivers before the method returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Pauses [screen] as the camera screen does, then resumes it: a scan meanwhile is not handled, one after it once. */
    fun scanAcrossPause(screen: Activity, code: String) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
        // Counts shown dialogs as requests; for example, 3 before means the paused scan must leave
        // 3 and the resumed scan must make 4.
        val requests = ShadowDialog.getShownDialogs().size
        scan(code)
        assertEquals("scan handled while paused", requests, ShadowDialog.getShownDialogs().size)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)
        scan(code)
        assertEquals("one scan, one request", requests + 1, ShadowDialog.getShownDialogs().size)
    }

    /** A finger's downward drag at the list's top. */
    fun pullDown(list: XRecyclerView) {
        // Both events share one down time. The up comes 50 ms later and 200 dp lower, for example
        // 600 px at density 3; the refresh tests rely on this drag.
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 200 * list.resources.displayMetrics.density, 0))
    }

    /** The bill row's state on the server. */
    fun state(rowGuid: String): String = ErpServer.row(rowGuid)!!["State"].asString

    /**
     * setup() runs the lifecycle through resume and makes the screen visible, so its first
     * requests are sent.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** What [from] started for a result, which must be [cls]. */
    fun startedForResult(from: Activity, cls: Class<*>): ShadowActivity.IntentForResult {
        // Takes the next started-for-result intent off the queue, so each call consumes one.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started?.intent?.component?.className)
        return started
    }

    /** Opens the screen [from] started, with the intent it started it with. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Takes the next started activity off from's queue and launches it with that intent, so
        // its extras reach the new screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return launch(cls, intent)
    }
}
