/*
 * Tests the fabric edit screen, started with an UnAuditDetail extra. The metre, yard and weight
 * fields recompute each other as the user types. The weight's sign follows Lyywlx when focus
 * leaves the field. Saving writes the row to the server and returns the edited detail, the bottom
 * buttons set and clear a flag, and a refused save resets the fields.
 */
package cn.com.fenvolio.cutfabricswatch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.com.fenvolio.cutfabricswatch.activity.EditFabricActivity
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.fenvolio.ltplatform.utils.GsonFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.ErpServer
import java.util.Locale

class EditFabricTest : AppTestBase() {
    /** The row as the detail screen parses it from the server. */
    private fun detailOf(guid: String): UnAuditDetail =
        GsonFactory.get().fromJson(ErpServer.row(guid), UnAuditDetail::class.java)

    /**
     * Makes a test that opens the screen twice sign in and choose only once.
     */
    private var signedIn = false

    private fun open(detail: UnAuditDetail): EditFabricActivity {
        if (!signedIn) {
            signIn()
            choose()
            signedIn = true
        }
        return launch(EditFabricActivity::class.java,
            Intent(app, EditFabricActivity::class.java).putExtra("unAuditDetail", detail))
    }

    private fun EditFabricActivity.field(id: Int) = findViewById<EditText>(id)

    /** Types into the field as a person does: it has the focus. */
    private fun EditFabricActivity.type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }

    private fun EditFabricActivity.text(id: Int) = field(id).text.toString()

    @Test
    fun saveFromDetailReturnsEditedDetailAndChangesServerRow() {
        val detail = openUncutDetail()
        detail.findViewById<View>(R.id.btn_edit_fabric).performClick()
        // Launches the edit screen with the intent the detail started for a result.
        val edit = launch(EditFabricActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent)
        edit.type(R.id.et_fabric_cwh, "Z-01-09")
        edit.type(R.id.et_fabric_slm, "0.40")
        edit.findViewById<View>(R.id.btn_edit_fabric).performClick()
        // Saving waits for the server's answer, and the screen finishes after it.
        await("save to finish") { edit.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val saved = shadowOf(edit).resultIntent.getSerializableExtra("unAuditDetail") as UnAuditDetail
        assertEquals("U01", saved.rowGuid)
        assertEquals("Z-01-09", saved.cwh)
        assertEquals(0.40, saved.slm, 0.0)
        // Yards follow from metres: 0.40 / 0.9144 = 0.437, shown to two places as 0.44.
        assertEquals(0.44, saved.sly, 0.0)
        val row = ErpServer.row("U01")!!
        assertEquals("Z-01-09", row.get("Cwh").asString)
        assertEquals(0.40, row.get("Slm").asDouble, 0.0)
        assertEquals(0.44, row.get("Sly").asDouble, 0.0)
    }

    @Test
    fun bottomButtonsSetAndClearServerFlagAndFinish() {
        val mark = open(detailOf("U01"))
        // Sets Bottom to true on the server, then finishes.
        mark.findViewById<View>(R.id.btn_isbottom).performClick()
        await("mark to finish") { mark.isFinishing }
        assertEquals(true, ErpServer.row("U01")!!.get("Bottom").asBoolean)

        // A new screen built from a freshly parsed detail clears the flag again.
        val unmark = open(detailOf("U01"))
        unmark.findViewById<View>(R.id.btn_isunbottom).performClick()
        await("unmark to finish") { unmark.isFinishing }
        assertEquals(false, ErpServer.row("U01")!!.get("Bottom").asBoolean)
    }

    @Test
    fun metresAndYardsConvertBothWaysAndWeightScales() {
        // A device whose language writes decimals with a comma: the fields keep the server's point.
        val before = Locale.getDefault()
        // German formatting writes 0,50, so the checks show that the fields do not follow the
        // default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            // U01 was issued 0.50 m weighing 0.16.
            val edit = open(detailOf("U01"))
            assertEquals("0.50", edit.text(R.id.et_fabric_slm))
            edit.type(R.id.et_fabric_slm, "10")
            // 10 / 0.9144 = 10.936 yd, shown as 10.94; the weight scales 0.16 per 0.50 m, so 10 ×
            // 0.16 / 0.50 = 3.20.
            assertEquals("10.94", edit.text(R.id.et_fabric_sly))
            assertEquals("3.20", edit.text(R.id.et_fabric_kczl))

            edit.type(R.id.et_fabric_sly, "10")
            // 10 yd × 0.9144 = 9.144 m, shown as 9.14.
            assertEquals("9.14", edit.text(R.id.et_fabric_slm))
            // From the shown 9.14 m (2.9248), not from 9.144 m (2.92608).
            assertEquals("2.92", edit.text(R.id.et_fabric_kczl))
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun fullOrZeroIssuedQuantityKeepsIssuedWeight() {
        // 0.70 * 0.195 / 0.70 is 0.19499999999999998 in doubles, which would show as 0.19.
        val full = open(detailOf("U14").apply { qlzl = 0.195 })
        full.type(R.id.et_fabric_slm, "1.4")
        // 1.4 × 0.195 / 0.70 = 0.39.
        assertEquals("0.39", full.text(R.id.et_fabric_kczl))
        full.type(R.id.et_fabric_slm, "0.7")
        // At the full issued 0.7 m the issued weight 0.195 is kept and shown as 0.20.
        assertEquals("0.20", full.text(R.id.et_fabric_kczl))

        // With zero issued metres no ratio exists and the issued weight is kept, avoiding a
        // division by zero.
        val none = open(detailOf("U14").apply { qlslm = 0.0 })
        none.type(R.id.et_fabric_slm, "0.3")
        // 0.3 m leaves the weight at 0.22 instead of scaling it.
        assertEquals("0.22", none.text(R.id.et_fabric_kczl))
    }

    @Test
    fun weightSignFollowsBusinessTypeOnLeavingField() {
        val issue = open(detailOf("U01")) // Lyywlx "1"
        issue.type(R.id.et_fabric_kczl, "0.20")
        // Moving focus away applies the sign, and Lyywlx "1" makes the weight negative.
        issue.field(R.id.et_fabric_slm).requestFocus()
        assertEquals("-0.20", issue.text(R.id.et_fabric_kczl))

        val giveBack = open(detailOf("U07")) // Lyywlx "2"
        giveBack.type(R.id.et_fabric_kczl, "-0.20")
        giveBack.field(R.id.et_fabric_slm).requestFocus()
        // Lyywlx "2" makes the weight positive.
        assertEquals("0.20", giveBack.text(R.id.et_fabric_kczl))
    }

    @Test
    fun refusedOverStockSaveResetsFieldsAndStays() {
        val edit = open(detailOf("U03")) // Kcslm 0.80
        // 0.90 m is more than Kcslm 0.80, so the server refuses with Error:1001.
        edit.type(R.id.et_fabric_slm, "0.90")
        edit.findViewById<View>(R.id.btn_edit_fabric).performClick()
        awaitToast(edit.getString(R.string.edit_fabric_fail) + "Error:1001")

        // The fields go back to the loaded values: 0.50 m, 0.50 / 0.9144 = 0.55 yd, and weight
        // -0.12.
        assertEquals("0.50", edit.text(R.id.et_fabric_slm))
        assertEquals("0.55", edit.text(R.id.et_fabric_sly))
        assertEquals("-0.12", edit.text(R.id.et_fabric_kczl))
        assertFalse(edit.isFinishing)
        // The server row keeps its metres.
        assertEquals(0.50, ErpServer.row("U03")!!.get("Slm").asDouble, 0.0)
    }
}
