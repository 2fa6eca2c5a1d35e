/*
 * Renders whatever screen the app reaches from its launcher activity and reports that screen both
 * as text and as a picture. The single test starts ErpServer and builds InitActivity. It then
 * builds the activity InitActivity asked to start, or keeps InitActivity when it started none.
 * Next it drains the main looper, lays the decor view out at the configured display size and draws
 * it into a bitmap. The After method stops the server after every run, also when launch throws.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.InitActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.ErpServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app for a person, outside the normal test run (the name matches no surefire include
 * pattern):  mvn -q test -Dtest=LaunchApp
 * Brings up the ERP stand-in, launches InitActivity through MyApplication as Android does, follows
 * the screen it opens (the login screen on a fresh install), prints that screen's views with their
 * texts and writes a PNG of it to -Dshot.path (default shot.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @After
    fun down() = ErpServer.stop()

    @Test
    fun launch() {
        ErpServer.start()
        // setup() takes the activity through create, start and resume, so any start it requests is
        // already recorded on its shadow.
        val init = Robolectric.buildActivity(InitActivity::class.java).setup().get()
        val next = shadowOf(init).nextStartedActivity
        // The recorded intent is passed on so the next screen gets its extras; its class is
        // resolved by name from the intent's component, which must be set.
        val screen: Activity = if (next == null) init else Robolectric.buildActivity(
            Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        // Idling runs the work both screens queued during start-up before anything is measured.
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.window.decorView
        val dm = root.resources.displayMetrics
        // The Config qualifiers fix the display: 360dp by 640dp at xhdpi (factor 2) gives 720 by
        // 1280 pixels, so the bitmap has that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, dm.widthPixels, dm.heightPixels)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("shot.path") ?: "shot.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== ${screen.javaClass.simpleName} (${screen.title})")
        dump(screen.findViewById<View>(android.R.id.content)!!, "")
        println("=== screenshot ${bitmap.width}x${bitmap.height} -> ${file.absolutePath}")
    }

    private fun dump(v: View, indent: String) {
        // Looking up a name throws for ids with no resource entry, such as generated ones;
        // runCatching turns that into no name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Only the printing depends on visibility; children are walked regardless, so a visible
        // child under a hidden parent is still listed.
        if (v.visibility == View.VISIBLE) println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
