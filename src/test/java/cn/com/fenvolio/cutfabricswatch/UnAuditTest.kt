/*
 * Tests the unaudited-cut list and its detail screen against rows kept by ErpServer. openList
 * signs in, stores the choices, launches the list directly, waits for its three rows and lays out
 * the recycler view so row views exist. tapFirstRow clicks the first row and returns the recorded
 * intent. openDetail launches that intent and waits until the shown 箱号 equals the server row's Xh.
 * shown maps the detail list's titles to values. The tests cover review, loading the next row, the
 * CAD picture, editing, scanning and a review already made on another screen.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.EditFabricActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnAuditActivity
import cn.com.fenvolio.cutfabricswatch.activity.UnAuditDetailActivity
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.xys.libzxing.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.ErpServer

class UnAuditTest : AppTestBase() {

    /** The list as Android starts it from its manifest entry (no button opens it), with its rows loaded. */
    private fun openList(): UnAuditActivity {
        signIn(); choose()
        val list = launch(UnAuditActivity::class.java)
        val rv = list.findViewById<XRecyclerView>(R.id.xrv_unaudit)
        await("the cut rows") {
            // Both the adapter and the count label must reach 3, since they may be filled at
            // different moments.
            rv.adapter!!.itemCount == 3 && list.findViewById<TextView>(R.id.tv_unaudit_count).text.toString() == "3"
        }
        // Without a measure and layout pass no row is bound, and findViewHolderForAdapterPosition
        // in tapFirstRow would give null; 1080 by 1920 leaves room for all three rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return list
    }

    /** Taps the first row (C01) and returns the intent the list started. */
    private fun tapFirstRow(list: UnAuditActivity): Intent {
        list.findViewById<XRecyclerView>(R.id.xrv_unaudit).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(UnAuditDetailActivity::class.java.name, intent.component!!.className)
        return intent
    }

    private fun openDetail(intent: Intent, guid: String = "C01"): UnAuditDetailActivity {
        val detail = launch(UnAuditDetailActivity::class.java, intent)
        // Matching the shown 箱号 to this guid's Xh proves the server's row for it was loaded, not
        // an empty or earlier one; with a null adapter the map is empty and the wait goes on.
        await("detail of $guid") { shown(detail)["箱号"] == ErpServer.row(guid)!!["Xh"].asString }
        return detail
    }

    /** The detail's title/value rows (the CAD footer left out). */
    private fun shown(detail: Activity): Map<String?, String?> {
        val adapter = detail.findViewById<ListView>(R.id.lv_unaudit_detail).adapter ?: return emptyMap()
        // Items that are not TitleAndValue, such as the CAD footer, are dropped; if a title
        // repeats, associate keeps the last value.
        return (0 until adapter.count).mapNotNull { adapter.getItem(it) as? TitleAndValue }.associate { it.title to it.value }
    }

    /**
     * Manual review makes this part visible, and loading the next row hides it again, as the tests
     * check.
     */
    private fun rightShown(detail: Activity) = detail.findViewById<LinearLayout>(R.id.ll_scan_result_right).visibility == View.VISIBLE


    @Test
    fun listShowsCountAndRowsAndATapOpensTheDetailWithTheFilter() {
        val list = openList()
        val intent = tapFirstRow(list)
        // The detail gets the row and the list's filter: guid, bill number and date, plus the
        // list's end and latest dates exactly as the fields show them.
        assertEquals("C01", intent.getStringExtra("RowGuid"))
        assertEquals("CJ2104", intent.getStringExtra("BillNO"))
        assertEquals(ErpServer.row("C01")!!["Djrq"].asString, intent.getStringExtra("BillDate"))
        assertEquals(list.findViewById<TextView>(R.id.tv_unaudit_date).text.toString(), intent.getStringExtra("EndDate"))
        assertEquals(list.findViewById<TextView>(R.id.tv_unaudit_date_latest).text.toString(), intent.getStringExtra("LatestDate"))
    }

    @Test
    fun detailReviewsByHandThenLoadsTheNextRowAndShowsItsEdit() {
        val detail = openDetail(tapFirstRow(openList()))
        assertEquals("F2401-01", shown(detail)["面料编码"])
        // The stand-in's CAD picture is 240 px square; the failure image is 48.
        val lv = detail.findViewById<ListView>(R.id.lv_unaudit_detail)
        // The footer sits at the adapter's last position, and a header-and-footer adapter returns
        // the footer view itself, so this is the shown picture whose drawable changes as it loads.
        val photo = lv.adapter.getView(lv.adapter.count - 1, null, lv) as ImageView
        await("the CAD picture") { photo.drawable?.intrinsicWidth == 240 }

        // Manual review opens the right-hand part without a scan, so commit is possible.
        detail.findViewById<Button>(R.id.btn_unaudit_manual).performClick()
        assertEquals(true, rightShown(detail))
        detail.findViewById<Button>(R.id.btn_audit_commit).performClick()
        // After commit the screen loads the next row in place, C02 with 箱号 B2402, and ErpServer
        // records C01 as reviewed.
        await("the next cut row") { shown(detail)["箱号"] == "B2402" }
        assertEquals("reviewed", state("C01"))
        assertEquals(false, rightShown(detail))
        // C02 has no fabric code, so the server refuses its CAD picture: C01's must not stay.
        await("the failure picture") { photo.drawable?.intrinsicWidth == 48 }

        // The editor gets the row now shown, C02, as a Serializable UnAuditDetail; what it returns
        // under the same key replaces the shown values.
        detail.findViewById<Button>(R.id.btn_edit_fabric).performClick()
        val edit = startedForResult(detail, EditFabricActivity::class.java)
        val edited = edit.intent.getSerializableExtra("unAuditDetail") as UnAuditDetail
        assertEquals("C02", edited.rowGuid)
        edited.cwh = "Z-09-09"
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("unAuditDetail", edited))
        assertEquals("Z-09-09", shown(detail)["仓位号"])
    }

    @Test
    fun withoutALoadedDetailManualAndEditOnlyTellTheUser() {
        signIn(); choose(ck = "W09")
        // With warehouse W09 and guid C99 there is nothing to load, so the screen holds no current
        // row.
        val detail = launch(UnAuditDetailActivity::class.java, Intent(app, UnAuditDetailActivity::class.java).putExtra("RowGuid", "C99"))
        awaitToast(detail.getString(R.string.unaudit_detail_data_is_null))
        detail.findViewById<Button>(R.id.btn_unaudit_manual).performClick()
        assertEquals(false, rightShown(detail))
        detail.findViewById<Button>(R.id.btn_edit_fabric).performClick()
        // Without a row neither button acts: the right part stays hidden and no editor is started.
        assertNull(shadowOf(detail).nextStartedActivityForResult)
    }

    @Test
    fun scannedSwatchIsComparedWithTheRow() {
        val detail = openDetail(tapFirstRow(openList()))
        // YB2401 is C01's swatch, so the match shows the right part.
        scanAcrossPause(detail, "YB2401")
        await("the matching swatch") { rightShown(detail) }

        detail.findViewById<ImageView>(R.id.iv_unaudit_scan).performClick()
        val camera = startedForResult(detail, CaptureActivity::class.java)
        // CaptureActivity answers in the result extra. YB9999 is a different swatch, shown as
        // ML9999 in the scan list's second row, and the mismatch keeps the right part hidden.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("result", "YB9999"))
        await("the other swatch shown") {
            detail.findViewById<ListView>(R.id.lv_scan_result).adapter?.let { (it.getItem(1) as TitleAndValue).value } == "ML9999"
        }
        assertEquals(false, rightShown(detail))
    }

    @Test
    fun reviewOfARowReviewedMeanwhileIsRefusedAndReopeningShowsTheNext() {
        val intent = tapFirstRow(openList())
        val first = openDetail(intent)
        // A copy of the same intent opens a second screen on C01, so two screens hold the same
        // row.
        val second = openDetail(Intent(intent))
        first.findViewById<Button>(R.id.btn_audit_commit).performClick()
        await("the first screen's next row") { shown(first)["箱号"] == "B2402" }
        awaitToast("缺少参数mlbm") // C02's CAD picture is refused
        val reviewedAt = ErpServer.row("C01")!!["Fhrq"].asString

        second.findViewById<Button>(R.id.btn_audit_commit).performClick()
        // The server refuses the second review with a toast; Fhrq stays the same, so C01 is not
        // reviewed twice, and the screen still shows C01's B2401.
        awaitToast("这一行是已复核状态")
        assertEquals(reviewedAt, ErpServer.row("C01")!!["Fhrq"].asString)
        assertEquals("B2401", shown(second)["箱号"])

        // Reopening with C01's intent now loads C02, which openDetail confirms by waiting for
        // C02's Xh.
        openDetail(Intent(intent), "C02")
    }
}
