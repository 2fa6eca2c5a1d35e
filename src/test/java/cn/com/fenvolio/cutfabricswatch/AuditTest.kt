/*
 * Drives the reviewed-bill list and its detail screen against the server. The list opens on today
 * at UTC+8. A picked date, or a bill number typed on the main screen, narrows the search, and
 * pulling down repeats it. Tapping a row opens the detail with the row's guid, bill number and
 * date, and the detail shows six labelled rows, or a toast when started without extras.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.AuditActivity
import cn.com.fenvolio.cutfabricswatch.activity.AuditDetailActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import com.jcodecraeer.xrecyclerview.XRecyclerView
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ErpServer

class AuditTest : AppTestBase() {
    /**
     * Today at UTC+8, the day the opening label and today's rows are expected to match; near
     * midnight another offset would give a different day.
     */
    private val today = LocalDate.now(ZoneOffset.ofHours(8))

    /**
     * Sign-in and choices are stored before the main screen opens; the server has two reviewed
     * rows for today.
     */
    private fun openList(): AuditActivity {
        signIn(); choose()
        val main = launch(MainActivity::class.java)
        main.findViewById<Button>(R.id.btn_audit).performClick()
        val list = follow(main, AuditActivity::class.java)
        await("today's reviewed rows") { rows(list).adapter!!.itemCount == 2 }
        return list
    }

    private fun rows(list: AuditActivity) = list.findViewById<XRecyclerView>(R.id.xrv_audit)

    /** The list after a layout pass, so its rows exist as views. */
    private fun laidOut(list: AuditActivity): XRecyclerView {
        val rv = rows(list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv
    }

    /** The box numbers the list shows. */
    private fun boxes(list: AuditActivity): List<String> {
        val rv = laidOut(list)
        // Reads each row's box label in adapter order, for example B2501 and B2502 for today.
        return (0 until rv.adapter!!.itemCount).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_fabric_xh).text.toString()
        }
    }

    private fun pickDate(list: AuditActivity, day: LocalDate) {
        list.findViewById<TextView>(R.id.tv_audit_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so monthValue 3 is passed as 2.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the date-set callback, so the label is updated before this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTodaysReviewsAndATapOpensTheDetail() {
        val list = openList()
        // The opening label is zero-padded yyyy/MM/dd, while a date picked later is expected
        // without padding.
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
            list.findViewById<TextView>(R.id.tv_audit_date).text.toString())
        assertEquals(listOf("B2501", "B2502"), boxes(list))

        // The second row, index 1, is A02 on the server.
        rows(list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(AuditDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("A02", intent.getStringExtra("RowGuid"))
        assertEquals("CJ2099", intent.getStringExtra("BillNO"))
        // The date is passed on as the server's Djrq string, unchanged.
        assertEquals(ErpServer.row("A02")!!["Djrq"].asString, intent.getStringExtra("BillDate"))
    }

    @Test
    fun pickedDayIsSearchedAndPullingDownRefreshes() {
        val list = openList()
        val threeDaysAgo = today.minusDays(3)
        pickDate(list, threeDaysAgo)
        assertEquals(threeDaysAgo.format(DateTimeFormatter.ofPattern("yyyy/M/d")),
            list.findViewById<TextView>(R.id.tv_audit_date).text.toString())
        // Picking only changes the label; the search icon sends the query for the picked day,
        // which has one reviewed row.
        list.findViewById<ImageView>(R.id.iv_audit_search).performClick()
        await("the day's reviewed row") { rows(list).adapter!!.itemCount == 1 }
        assertEquals(listOf("B2503"), boxes(list))

        pickDate(list, today)
        val rv = rows(list)
        // Pulling down searches with the label's date, today again, so both of today's rows come
        // back.
        pullDown(rv)
        await("today's rows again") { rv.adapter!!.itemCount == 2 }
    }

    @Test
    fun billNumberTypedOnMainFiltersTheListAndComesBack() {
        signIn(); choose()
        val main = launch(MainActivity::class.java)
        // The typed bill number reaches the list's search; today has no reviewed row for CJ2097,
        // so the first search is empty.
        main.findViewById<EditText>(R.id.tv_billno).setText("CJ2097")
        main.findViewById<Button>(R.id.btn_audit).performClick()
        val list = follow(main, AuditActivity::class.java)
        awaitToast(list.getString(R.string.audit_get_null))
        assertEquals(0, rows(list).adapter!!.itemCount)
        // Three days back the bill has one reviewed row.
        pickDate(list, today.minusDays(3))
        list.findViewById<ImageView>(R.id.iv_audit_search).performClick()
        await("the bill's reviewed row") { rows(list).adapter!!.itemCount == 1 }
        assertEquals(listOf("B2503"), boxes(list))
        // A newly launched main screen still shows CJ2097, so the typed number was kept.
        assertEquals("CJ2097", launch(MainActivity::class.java).findViewById<EditText>(R.id.tv_billno).text.toString())
    }

    @Test
    fun detailShowsTheTappedBill() {
        val list = openList()
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow(list, AuditDetailActivity::class.java)
        val lv = detail.findViewById<ListView>(R.id.lv_audit_detail)
        // Six rows, one per label in AuditDetail's list.
        await("the bill's rows") { lv.adapter.count == 6 }
        // Keyed by label, so the checks do not depend on row order.
        val shown = (0 until 6).associate { (lv.adapter.getItem(it) as TitleAndValue).let { r -> r.title to r.value } }
        assertEquals("CJ2099", shown["单据编号"])
        assertEquals("F2501-01", shown["面料编码"])
        assertEquals("B2501", shown["箱号"])
    }

    @Test
    fun detailWithoutExtrasSaysSo() {
        signIn()
        // Started with no extras, the screen has no row to ask for and reports the empty bundle.
        launch(AuditDetailActivity::class.java)
        awaitToast("显示异常，明细 bundle 为空")
    }
}
