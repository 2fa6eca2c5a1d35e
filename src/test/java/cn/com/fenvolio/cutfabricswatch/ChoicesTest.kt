/*
 * Tests the three choosers opened from the main-screen labels. Each chooser lists the server's
 * rows; tapping one stores its name and code in SharedPreUtils and finishes with RESULT_OK. Once
 * that result is handed back, the main screen shows the chosen name. Another test checks that the
 * loading dialog is shown while rows load and closed afterwards.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.ChooseCustomerActivity
import cn.com.fenvolio.cutfabricswatch.activity.ChooseSamplePurposeActivity
import cn.com.fenvolio.cutfabricswatch.activity.ChooseWarehouseActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.cutfabricswatch.model.NameAndValue
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChoicesTest : AppTestBase() {

    /**
     * Opens the chooser from the main label, checks the server's rows, taps the second one and
     * hands the chooser's result back to the main screen, which is returned.
     */
    private fun <T : Activity> pickSecond(label: Int, cls: Class<T>, list: Int, names: List<String>): MainActivity {
        // Signed in with no choices stored.
        signIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<TextView>(label).performClick()
        val chooser = follow(main, cls)
        val lv = chooser.findViewById<ListView>(list)
        // Waits until the adapter holds as many rows as the names expected from the server, then
        // compares titles in order.
        await("rows from the server") { lv.adapter.count == names.size }
        assertEquals(names, (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as NameAndValue).title })

        // performItemClick needs a row view; getView without a convertView builds one for position
        // 1.
        lv.performItemClick(lv.adapter.getView(1, null, lv), 1, lv.adapter.getItemId(1))
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        // Robolectric does not carry results between activities, so the chooser's result intent is
        // handed to main by hand, matched by the intent main started.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        return main
    }

    @Test
    fun warehouseTapStoresNameCodeAndWeightFlag() {
        val main = pickSecond(R.id.tv_warehouse, ChooseWarehouseActivity::class.java, R.id.lv_warehouse, listOf("一号仓", "二号仓"))
        SharedPreUtils.get().run {
            // The second warehouse's isEditKczl is "0", unlike the "1" that choose() stores.
            assertEquals("二号仓", ckName); assertEquals("W02", ckCode); assertEquals("0", isEditKczl)
        }
        assertEquals("二号仓", main.findViewById<TextView>(R.id.tv_warehouse).text.toString())
    }

    @Test
    fun customerTapStoresNameAndCode() {
        val main = pickSecond(R.id.tv_customer, ChooseCustomerActivity::class.java, R.id.lv_customer, listOf("裁剪车间", "样衣间"))
        SharedPreUtils.get().run { assertEquals("样衣间", lydwName); assertEquals("L02", lydwCode) }
        assertEquals("样衣间", main.findViewById<TextView>(R.id.tv_customer).text.toString())
    }

    @Test
    fun samplePurposeTapStoresNameAndCode() {
        val main = pickSecond(R.id.tv_samplepurpose, ChooseSamplePurposeActivity::class.java, R.id.lv_samplepurpose, listOf("打样", "客供"))
        SharedPreUtils.get().run { assertEquals("客供", cyytName); assertEquals("Y02", cyytCode) }
        assertEquals("客供", main.findViewById<TextView>(R.id.tv_samplepurpose).text.toString())
    }

    @Test
    fun loadingDialogShowsWhileRowsLoadAndClosesAfter() {
        signIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<TextView>(R.id.tv_warehouse).performClick()
        // Only onCreate: the main looper is not idled, so the request cannot have answered yet.
        val chooser = Robolectric.buildActivity(ChooseWarehouseActivity::class.java, shadowOf(main).nextStartedActivity).create().get()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is already showing before any answer has arrived.
        assertTrue(dialog is DefaultDialog && dialog.isShowing)
        assertEquals("加载中请稍候...", dialog.findViewById<TextView>(R.id.id_tv_loadingmsg).text.toString())
        assertTrue(dialog.findViewById<ImageView>(R.id.loadingImageView).background is AnimationDrawable)
        // The rows are awaited first, then the dialog's closing, which may come in a later looper
        // pass.
        await("rows") { chooser.findViewById<ListView>(R.id.lv_warehouse).adapter.count == 2 }
        await("dialog closed") { !dialog.isShowing }
    }
}
