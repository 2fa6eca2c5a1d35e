/*
 * Tests the cut-but-unreviewed list and its detail. A camera QR result or a hardware scan of
 * bill/box reviews that box on the server, while malformed or already reviewed codes are refused
 * with a toast. An end date before the cuts searches to an empty list. The detail shows the row
 * and its CAD picture, and it can revoke the cut once confirmed.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.activity.CutUnAuditActivity
import cn.com.fenvolio.cutfabricswatch.activity.CutUnAuditDetailActivity
import cn.com.fenvolio.cutfabricswatch.activity.MainActivity
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.xys.libzxing.zxing.activity.CaptureActivity
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CutUnAuditTest : AppTestBase() {

    /**
     * Three rows are cut and unreviewed; the wait also needs the count label to read 3, as label
     * and adapter are checked separately.
     */
    private fun openList(): CutUnAuditActivity {
        signIn(); choose()
        val main = launch(MainActivity::class.java)
        main.findViewById<Button>(R.id.btn_cutunaudit).performClick()
        val list = follow(main, CutUnAuditActivity::class.java)
        val rv = list.findViewById<XRecyclerView>(R.id.xrv_cutunaudit)
        await("the cut rows") { rv.adapter!!.itemCount == 3 && count(list) == "3" }
        return list
    }

    private fun count(a: Activity) = a.findViewById<TextView>(R.id.tv_cutunaudit_count).text.toString()



    /**
     * Runs pending main-looper work such as dialog and picker callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /**
     * Lays the list out at 1080×1920 first, so the row views exist to be clicked.
     */
    private fun tapRow(rv: XRecyclerView, i: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    private fun openDetail(): CutUnAuditDetailActivity {
        val list = openList()
        tapRow(list.findViewById(R.id.xrv_cutunaudit), 0)
        val detail = follow(list, CutUnAuditDetailActivity::class.java)
        val lv = detail.findViewById<ListView>(R.id.lv_unaudit_detail)
        // Eleven rows; index 10 is the CAD picture.
        await("the detail rows") { lv.adapter?.count == 11 }
        return detail
    }

    @Test
    fun cameraQrCodeReviewsTheBoxAndRefreshShowsTheRest() {
        val list = openList()
        list.findViewById<ImageView>(R.id.iv_cutunaudit_scan).performClick()
        val started = startedForResult(list, CaptureActivity::class.java)
        // Returns "bill/box" under the result extra, as CaptureActivity would.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result", "CJ2104/B2401"))
        awaitToast("复核成功：CJ2104/B2401")
        // C01 is the row for box B2401 of bill CJ2104.
        assertEquals("reviewed", state("C01"))

        val rv = list.findViewById<XRecyclerView>(R.id.xrv_cutunaudit)
        pullDown(rv)
        // After the refresh the reviewed box is gone, so 3 rows become 2.
        await("the refreshed list") { rv.adapter!!.itemCount == 2 && count(list) == "2" }
    }

    @Test
    fun hardwareScanReviewsMalformedAndRepeatedCodesAreRefused() {
        scanAcrossPause(openList(), "CJ2104/B2402")
        awaitToast("复核成功：CJ2104/B2402")
        assertEquals("reviewed", state("C02"))

        // Without a slash the code does not split into bill and box, so nothing is reviewed and
        // C03 stays cut.
        scan("CJ2104B2403")
        awaitToast("二维码格式错误：CJ2104B2403")
        assertEquals("cut", state("C03"))

        // B2402 is already reviewed, so no cut-unreviewed record matches and nothing changes.
        scan("CJ2104/B2402")
        awaitToast("没有箱号B2402的已裁剪未复核记录")
        assertEquals("reviewed", state("C02"))
        assertEquals("cut", state("C03"))
    }

    @Test
    fun endDatePickedBeforeTheCutsSearchesToAnEmptyList() {
        val list = openList()
        val end = list.findViewById<TextView>(R.id.tv_cutunaudit_date)
        end.performClick()
        // Yesterday at UTC+8, before every cut row, so the search finds nothing.
        val yesterday = LocalDate.now(ZoneOffset.ofHours(8)).minusDays(1)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The label starts with the ISO date and a space; what follows is not checked.
        assertTrue(end.text.startsWith(yesterday.toString() + " "))

        list.findViewById<ImageView>(R.id.iv_cutunaudit_search).performClick()
        awaitToast("没有待复核的单据")
        await("the emptied list") { list.findViewById<XRecyclerView>(R.id.xrv_cutunaudit).adapter!!.itemCount == 0 }
        assertEquals("0", count(list))
    }

    @Test
    fun detailShowsTheRowAndItsCadImageAndRevokesTheCut() {
        val detail = openDetail()
        val lv = detail.findViewById<ListView>(R.id.lv_unaudit_detail)
        assertEquals("CJ2104", (lv.adapter.getItem(0) as TitleAndValue).value)
        assertEquals("B2401", (lv.adapter.getItem(5) as TitleAndValue).value)
        // The stand-in's CAD picture is 240 px square; the failure image is 48.
        val photo = lv.adapter.getView(10, null, lv) as ImageView
        // Waits until the drawable has the server picture's width rather than the failure image's.
        await("the CAD picture") { photo.drawable?.intrinsicWidth == 240 }

        detail.findViewById<Button>(R.id.btn_cutcancel).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Confirming sends the revoke, which sets C01 back to uncut.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for a new alert that replaces the confirmation.
        await("the success dialog") { ShadowAlertDialog.getLatestAlertDialog() !== confirm }
        assertEquals("uncut", state("C01"))
        // The screen stays open until the success alert's OK is pressed, and only then finishes.
        assertFalse(detail.isFinishing)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun revokeWithoutALoadedDetailOnlyTellsTheUser() {
        signIn(); choose()
        // C99 brings no detail, so loading ends in the 结果处理异常 toast.
        val detail = launch(CutUnAuditDetailActivity::class.java, Intent(app, CutUnAuditDetailActivity::class.java).putExtra("RowGuid", "C99"))
        awaitToast("结果处理异常")
        detail.findViewById<Button>(R.id.btn_cutcancel).performClick()
        assertEquals(detail.getString(R.string.unaudit_detail_data_is_null), ShadowToast.getTextOfLatestToast())
        // Without a detail no confirmation dialog is shown, only the toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun declinedRevokeFinishesWithoutChange() {
        val detail = openDetail()
        detail.findViewById<Button>(R.id.btn_cutcancel).performClick()
        // Declining closes the screen without a request, so C01 stays cut.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(detail.isFinishing)
        assertEquals("cut", state("C01"))
    }
}
