/*
 * Tests the uncut list screen reached from the main screen: its count, paging, pull-to-refresh,
 * date filter and an empty result. openUncutList and openUncutDetail are top-level extensions of
 * AppTestBase so that UnCutDetailTest.kt can reach the same screens. Both rely on the choices
 * stored by signIn and choose, and on ErpServer's rows: 10 on the first page and 12 for the whole
 * filter. scrollToEnd and pick step Robolectric's main looper by hand, because the scroll and the
 * dialog callbacks run only when it is idled.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnCutActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnCutDetailActivity
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ErpServer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

/** Main screen → 未裁样 with the three choices stored, waiting for the first page. */
internal fun AppTestBase.openUncutList(): UnCutActivity {
    signIn()
    choose()
    val main = launch(MainActivity::class.java)
    main.findViewById<Button>(R.id.btn_uncut).performClick()
    val list = follow(main, UnCutActivity::class.java)
    // A full first page has 10 rows; the count label later shows 12, so a second page of 2
    // remains.
    await("first page") { list.findViewById<XRecyclerView>(R.id.xrv_uncut).adapter!!.itemCount == 10 }
    return list
}

/** The list's first row (U01) tapped, its detail opened with the list's intent and loaded. */
internal fun AppTestBase.openUncutDetail(): UnCutDetailActivity {
    val list = openUncutList()
    // Idling lets the pending layout run, so the first row has a holder to click.
    shadowOf(Looper.getMainLooper()).idle()
    list.findViewById<XRecyclerView>(R.id.xrv_uncut).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    val detail = follow(list, UnCutDetailActivity::class.java)
    await("detail rows") { detail.findViewById<ListView>(R.id.lv_uncut_detail).adapter != null }
    return detail
}

class UnCutListTest : AppTestBase() {
    /**
     * Taken at UTC+8; the list's default LatestDate is asserted to equal this day.
     */
    private val today get() = LocalDate.now(ZoneOffset.ofHours(8))

    private fun UnCutActivity.xrv() = findViewById<XRecyclerView>(R.id.xrv_uncut)
    private fun UnCutActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun pick(dialog: android.app.AlertDialog) {
        // The idle lets what the click queued run before the fields are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls to the last row the way a fling does, so the list settles and goes idle there. */
    private fun scrollToEnd(xrv: XRecyclerView) {
        // The short idle lets the layout settle before the scroll. The two-second idle runs the
        // smooth scroll to its end. The assertion confirms the last row is really on screen, which
        // loading more depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The last adapter position: with 10 rows loaded that is 9.
        val last = xrv.adapter!!.itemCount - 1
        xrv.smoothScrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(last, (xrv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }


    @Test
    fun listShowsCountAndPagesAndOpensTappedRow() {
        val list = openUncutList()
        // 12 is the total for the filter, more than the 10 rows loaded so far.
        await("count") { list.text(R.id.tv_uncut_count) == "12" }
        val xrv = list.xrv()

        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is U02; its extras carry the row's date, bill and guid and the filter's end
        // and latest dates.
        xrv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(UnCutDetailActivity::class.java.name, detail.component!!.className)
        val extras = detail.extras!!
        assertEquals(ErpServer.row("U02")!!.get("Djrq").asString, extras.getString("BillDate"))
        assertEquals("CJ2101", extras.getString("BillNO"))
        assertEquals("U02", extras.getString("RowGuid"))
        assertEquals(list.text(R.id.tv_uncut_date), extras.getString("EndDate"))
        assertEquals(today.toString(), extras.getString("LatestDate"))

        scrollToEnd(xrv)
        // Reaching the end loads the next page, so the adapter grows from 10 to 12.
        await("second page") { xrv.adapter!!.itemCount == 12 }
    }

    @Test
    fun pullToRefreshReloadsAndShortPageStopsLoadingMore() {
        val list = openUncutList()
        val xrv = list.xrv()
        scrollToEnd(xrv)
        await("second page") { xrv.adapter!!.itemCount == 12 }

        // The second page had 2 rows: a further scroll to the end must not ask for a third.
        val requests = ShadowDialog.getShownDialogs().size
        scrollToEnd(xrv)
        assertEquals(requests, ShadowDialog.getShownDialogs().size)

        // A pull at the top starts again from the first page, with the choices stored now.
        SharedPreUtils.get().ckCode = "W02"
        // Back at the top and settled, pullDown starts the refresh; with W02 stored the reload
        // finds one row, so the new first page replaces the 12 instead of adding to them.
        xrv.smoothScrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        pullDown(xrv)
        await("reloaded for W02") { xrv.adapter!!.itemCount == 1 && list.text(R.id.tv_uncut_count) == "1" }
    }

    @Test
    fun pickedDatesLandInFieldsAndSearchUsesThem() {
        val list = openUncutList()
        val latest = today.minusDays(3)
        list.findViewById<View>(R.id.tv_uncut_date_latest).performClick()
        val dp = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The latest-date picker opens on today; DatePicker months start at 0, hence monthValue -
        // 1.
        assertEquals(today.dayOfMonth, dp.datePicker.dayOfMonth)
        dp.updateDate(latest.year, latest.monthValue - 1, latest.dayOfMonth)
        pick(dp)
        assertEquals(latest.toString(), list.text(R.id.tv_uncut_date_latest))

        list.findViewById<View>(R.id.iv_uncut_search).performClick()
        // With the start three days back the count grows from 12 to 14.
        await("count from 3 days back") { list.text(R.id.tv_uncut_count) == "14" }

        // The end field opens a time picker under the date picker.
        val end = today.minusDays(1)
        list.findViewById<View>(R.id.tv_uncut_date).performClick()
        val endDate = ShadowDialog.getLatestDialog() as DatePickerDialog
        endDate.updateDate(end.year, end.monthValue - 1, end.dayOfMonth)
        pick(endDate)
        // The last TimePickerDialog shown is the one the date pick just opened.
        val endTime = ShadowDialog.getShownDialogs().filterIsInstance<TimePickerDialog>().last()
        endTime.updateTime(23, 59)
        pick(endTime)
        // The field joins the picked date and time, here yesterday with 23:59.
        assertEquals("$end 23:59", list.text(R.id.tv_uncut_date))

        list.findViewById<View>(R.id.iv_uncut_search).performClick()
        // From three days back to yesterday 23:59 leaves the 2 rows of three days ago, in the
        // count and in the adapter alike.
        await("only the rows of 3 days ago") { list.text(R.id.tv_uncut_count) == "2" && list.xrv().adapter!!.itemCount == 2 }
    }

    @Test
    fun blankFirstPageClearsListAndTellsUser() {
        val list = openUncutList()
        // Toasts are reset so an earlier toast cannot satisfy the wait below.
        ShadowToast.reset()
        SharedPreUtils.get().ckCode = "W09"
        list.findViewById<View>(R.id.iv_uncut_search).performClick()
        awaitToast(list.getString(R.string.uncut_get_null))
        // An empty first page must clear the rows shown before and set the count to 0, not keep
        // the old page.
        await("list cleared") { list.xrv().adapter!!.itemCount == 0 && list.text(R.id.tv_uncut_count) == "0" }
    }
}
