/*
 * Tests the uncut detail screen. It shows one cut row as titled values with a CAD picture in the
 * list footer, and after a cut or a review it moves to the next uncut row. Most tests reach it
 * through openUncutDetail from UnCutListTest.kt; others launch it with built intents that carry
 * the list's filter. value reads the shown value for a title from the adapter's TitleAndValue
 * items, and visible tests a view's visibility. ErpServer's row state after each action is checked
 * with state.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ListView
import cn.com.fenvolio.cutfabricswatch.activity.EditFabricActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnCutDetailActivity
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ErpServer
import java.time.LocalDate
import java.time.ZoneOffset
import uk.co.senab.photoview.PhotoView

class UnCutDetailTest : AppTestBase() {
    private fun UnCutDetailActivity.list() = findViewById<ListView>(R.id.lv_uncut_detail)

    /** The value shown in the detail row with this title. */
    private fun UnCutDetailActivity.value(title: String): String? {
        val adapter = list().adapter
        // first throws NoSuchElementException when no item has the title, so a missing row fails
        // the test right there; only the value itself may be null.
        return (0 until adapter.count).map { adapter.getItem(it) }.filterIsInstance<TitleAndValue>()
            .first { it.title == title }.value
    }

    private fun UnCutDetailActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE


    @Test
    fun detailShowsRowsAndCadThenMatchingScanCutsAndLoadsNext() {
        val detail = openUncutDetail()
        assertEquals("CJ2101", detail.value("单据编号"))
        assertEquals("F2101-01", detail.value("面料编码"))
        assertEquals("B2101", detail.value("箱号"))
        val lv = detail.list()
        // Exactly one footer, the CAD picture; a mismatching scan removes it, as a later test
        // checks.
        assertEquals(1, lv.footerViewsCount)
        val cad = lv.adapter.getView(lv.adapter.count - 1, null, lv) as PhotoView
        // The stand-in's picture is 240 px square; the failure drawable is 48 px.
        await("CAD picture") { (cad.drawable as? BitmapDrawable)?.intrinsicWidth == 240 }

        // YB2101 is U01's swatch, and a match reveals the submit part.
        scanAcrossPause(detail, "YB2101")
        await("scan to match") { detail.visible(R.id.ll_scan_result_right) }
        detail.findViewById<View>(R.id.btn_cut_commit).performClick()
        // After the cut the screen loads the next uncut row in place, fabric code F2102-01, and
        // ErpServer marks U01 as cut.
        await("next uncut row") { detail.value("面料编码") == "F2102-01" }
        assertEquals("cut", state("U01"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_scan_result_right).visibility)
    }

    @Test
    fun manualCutAndReviewThenStaleRowFallsThroughToNext() {
        val detail = openUncutDetail()
        detail.findViewById<View>(R.id.btn_uncut_manual).performClick()
        assertEquals(true, detail.visible(R.id.ll_scan_result_right))
        // btn_cutaudit_commit cuts and reviews in one step, so U01 ends up reviewed.
        detail.findViewById<View>(R.id.btn_cutaudit_commit).performClick()
        await("next uncut row") { detail.value("面料编码") == "F2102-01" }
        assertEquals("reviewed", state("U01"))

        // The list's intent still names U01, which is no longer uncut.
        val again = launch(UnCutDetailActivity::class.java, detail.intent)
        await("next uncut row instead") { again.list().adapter != null }
        assertEquals("F2102-01", again.value("面料编码"))
    }

    @Test
    fun mismatchingScanHidesSubmitAndDropsCad() {
        val detail = openUncutDetail()
        detail.findViewById<View>(R.id.btn_uncut_manual).performClick()
        // A different swatch after manual mode hides the submit part again and takes away the CAD
        // footer.
        scan("YB9999")
        awaitToast("数据对比不一致")
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_scan_result_right).visibility)
        assertEquals(0, detail.list().footerViewsCount)
    }

    @Test
    fun nextRowWhoseCadFailsShowsNoEarlierPicture() {
        signIn(); choose()
        // The filter runs from three days back to today 23:59 at UTC+8; it must cover U13 and U14.
        val today = LocalDate.now(ZoneOffset.ofHours(8))
        val detail = launch(UnCutDetailActivity::class.java, Intent(app, UnCutDetailActivity::class.java)
            .putExtra("BillDate", ErpServer.row("U13")!!["Djrq"].asString).putExtra("BillNO", "CJ2098").putExtra("RowGuid", "U13")
            .putExtra("EndDate", "$today 23:59").putExtra("LatestDate", today.minusDays(3).toString()))
        await("detail rows") { detail.list().adapter != null }
        val lv = detail.list()
        val cad = lv.adapter.getView(lv.adapter.count - 1, null, lv) as PhotoView
        await("CAD picture") { (cad.drawable as? BitmapDrawable)?.intrinsicWidth == 240 }

        detail.findViewById<View>(R.id.btn_uncut_manual).performClick()
        // Manual mode, then a cut, moves on to the next row, U14.
        detail.findViewById<View>(R.id.btn_cut_commit).performClick()
        // U14 has no fabric code, so the server refuses its CAD picture.
        await("next uncut row") { detail.value("箱号") == "B2114" }
        // The footer's drawable must turn into the 48 px failure image, so U13's 240 px picture
        // does not linger.
        await("failure picture") { cad.drawable?.intrinsicWidth == 48 }
    }

    @Test
    fun withoutALoadedDetailManualAndEditOnlyTellTheUser() {
        signIn(); choose(ck = "W09")
        val today = LocalDate.now(ZoneOffset.ofHours(8))
        val detail = launch(UnCutDetailActivity::class.java, Intent(app, UnCutDetailActivity::class.java)
            .putExtra("BillNO", "CJ2101").putExtra("RowGuid", "U99").putExtra("EndDate", "$today 23:59").putExtra("LatestDate", "$today"))
        awaitToast(detail.getString(R.string.uncut_detail_data_is_null))
        // The load failure's toast is checked and then cleared, so the count below covers only the
        // two clicks.
        ShadowToast.reset()

        detail.findViewById<View>(R.id.btn_uncut_manual).performClick()
        assertEquals(false, detail.visible(R.id.ll_scan_result_right))
        detail.findViewById<View>(R.id.btn_edit_fabric).performClick()
        assertNull(shadowOf(detail).nextStartedActivityForResult)
        // Two toasts, one per button, and no other effect.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun editOpensEditorAndReturnedDetailIsShown() {
        val detail = openUncutDetail()
        detail.findViewById<View>(R.id.btn_edit_fabric).performClick()
        val started = startedForResult(detail, EditFabricActivity::class.java)
        val edited = started.intent.getSerializableExtra("unAuditDetail") as UnAuditDetail
        assertEquals("U01", edited.rowGuid)

        edited.cwh = "Z-09-09"
        edited.slm = 0.3
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("unAuditDetail", edited))
        assertEquals("Z-09-09", detail.value("仓位号"))
        // 0.3 comes back as 0.30, so this value is shown with two decimals.
        assertEquals("0.30", detail.value("数量米"))
    }
}
