/*
 * Edits one fabric cutting record that arrives as the "unAuditDetail" intent extra. It fills the
 * form from that record, and text watchers keep meters, yards and weight in step as the user
 * types. Saving posts the form as JSON to BillUpdate; on success the edits are written back into
 * the same record and returned with RESULT_OK. The two bottom buttons send a GET to BillSetBottom
 * and close the screen. One loading dialog is shared: each request shows it first, and the
 * request's onFinished dismisses it.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityEditFabricBinding
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.ToastUtil

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams

import java.util.Locale

class EditFabricActivity : BaseActivity() {
    private lateinit var binding: ActivityEditFabricBinding
    /**
     * Reference length and weight from the record; the watchers scale weight by the ratio of the
     * entered meters to qlslm.
     */
    private var qlslm: Double? = null
    private var qlzl: Double? = null
    private var lyywlx: String? = null // 业务类型，决定库存重量的正负："1" 为负，"2" 为正
    /**
     * Received from the caller, changed in place only after a successful save, then sent back as
     * the result.
     */
    private lateinit var unAuditDetail: UnAuditDetail
    private lateinit var mDefaultDialog: DefaultDialog

    // 布匹仓位号
    private lateinit var et_fabric_cwh: EditText

    // 实领米
    private lateinit var et_fabric_slm: EditText

    // 实领码
    private lateinit var et_fabric_sly: EditText

    // 原色外文号
    private lateinit var et_fabric_xswlh: EditText

    private lateinit var et_fabric_xh: EditText

    // 领布总重量
    private lateinit var et_fabric_kczl: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditFabricBinding.inflate(layoutInflater)
        setContentView(binding.root)

        et_fabric_cwh = binding.etFabricCwh
        et_fabric_slm = binding.etFabricSlm
        et_fabric_sly = binding.etFabricSly
        et_fabric_xswlh = binding.etFabricXswlh
        et_fabric_xh = binding.etFabricXh
        et_fabric_kczl = binding.etFabricKczl


        binding.btnEditFabric.setOnClickListener { editSave() }
        binding.btnIsbottom.setOnClickListener { listBottom() }
        binding.btnIsunbottom.setOnClickListener { listUnBottom() }
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        // If the extra is absent or of another type, the cast throws, so the launching screen must
        // always supply it.
        unAuditDetail = intent.getSerializableExtra("unAuditDetail") as UnAuditDetail
        qlslm = unAuditDetail.qlslm
        qlzl = unAuditDetail.qlzl
        lyywlx = unAuditDetail.lyywlx
        et_fabric_cwh.setText(unAuditDetail.cwh)
        et_fabric_slm.setText(String.format(Locale.US, "%.2f", unAuditDetail.slm))
        et_fabric_sly.setText(String.format(Locale.US, "%.2f", unAuditDetail.sly))
        et_fabric_xswlh.setText(unAuditDetail.scwlh)
        et_fabric_xh.setText(unAuditDetail.xh)
        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", unAuditDetail.kczl))
        // Selecting all on focus lets new typing replace the prefilled value instead of appending
        // to it.
        et_fabric_cwh.setSelectAllOnFocus(true)
        et_fabric_slm.setSelectAllOnFocus(true)
        et_fabric_sly.setSelectAllOnFocus(true)
        et_fabric_xswlh.setSelectAllOnFocus(true)
        et_fabric_xh.setSelectAllOnFocus(true)
        et_fabric_kczl.setSelectAllOnFocus(true)
        // 判断是否可编辑领用重量
        val isEditKczl = SharedPreUtils.get().isEditKczl
        // Only a null setting locks the weight field; any non-null value leaves it editable. With
        // no key listener and no focus, the user cannot type into it.
        if (isEditKczl == null) {
            et_fabric_kczl.isFocusableInTouchMode = false
            et_fabric_kczl.keyListener = null

            et_fabric_kczl.isClickable = false
            et_fabric_kczl.isFocusable = false
        }
        et_fabric_slm.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // The focus check limits this to the user's own typing. The yards watcher also
                // sets this field, but with yards focused; without the guard the two watchers
                // would keep rewriting each other.
                if (et_fabric_slm.hasFocus()) {
                    // Empty or non-numeric input counts as 0.0.
                    var sl = 0.0
                    try {
                        sl = et_fabric_slm.text.toString().toDouble()
                    } catch (ignored: Exception) {
                    }
                    // Meters to yards, e.g. 10 m gives 10.94.
                    et_fabric_sly.setText(String.format(Locale.US, "%.2f", 1.0936133 * sl))
                    // An exact match restores the original weight unchanged, with no rounding from
                    // the ratio.
                    if (sl == qlslm) {
                        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", qlzl))
                    } else {
                        // Proportional weight, e.g. qlslm 20, qlzl 5 and 10 m entered gives 2.50;
                        // a zero qlslm falls back to qlzl to avoid dividing by zero.
                        val d = if (qlslm == 0.0) qlzl else sl * qlzl!! / qlslm!!
                        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", d))
                    }
                }
            }
        })
        et_fabric_sly.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same guard as the meters watcher: it reacts only while yards has focus.
                if (et_fabric_sly.hasFocus()) {
                    var sl = 0.0
                    try {
                        sl = et_fabric_sly.text.toString().toDouble()
                    } catch (ignored: Exception) {
                    }
                    // Yards to meters, e.g. 10 yd gives 9.14.
                    et_fabric_slm.setText(String.format(Locale.US, "%.2f", sl * 0.9144))
                    // Reads meters back from the two-decimal text, so the weight matches the shown
                    // value (9.14, not 9.144).
                    sl = et_fabric_slm.text.toString().toDouble()
                    if (sl == qlslm) {
                        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", qlzl))
                    } else {
                        val d = if (qlslm == 0.0) qlzl else sl * qlzl!! / qlslm!!
                        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", d))
                    }
                }
            }
        })
        // The sign rule is applied only when the weight field loses focus, not while the watchers
        // update it.
        et_fabric_kczl.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    var sl = 0.0
                    try {
                        sl = et_fabric_kczl.text.toString().toDouble()
                    } catch (ignored: Exception) {
                    }
                    // && binds tighter than ||. With "1" a typed 3.5 becomes -3.50, and with "2" a
                    // typed -3.5 becomes 3.50. Any other lyywlx, or an unparsable value (read as
                    // 0), leaves the text as it is.
                    if (lyywlx == "1" && sl > 0 || lyywlx == "2" && sl < 0) {
                        et_fabric_kczl.setText(String.format(Locale.US, "%.2f", (0 - sl)))
                    }

                }
            }
    }

    private fun editSave() {
        // Shown before the request; onFinished in the callback hides it.
        mDefaultDialog.show()
        try {
            val json = JSONObject()
            json.put("BillDate", unAuditDetail.djrq)
            json.put("BillNO", unAuditDetail.djbh)
            json.put("RowGuid", unAuditDetail.rowGuid.toString())
            json.put("Cwh", et_fabric_cwh.text)
            json.put("Slm", et_fabric_slm.text)
            json.put("Sly", et_fabric_sly.text)
            json.put("Xswlh", et_fabric_xswlh.text)
            json.put("Xh", et_fabric_xh.text)
            json.put("Kczl", et_fabric_kczl.text)
            val rp = RequestParams("https://app.example/api/CutSwatch/BillUpdate")
            // Sends the JSON string as the request body rather than as form parameters.
            rp.isAsJsonContent = true
            rp.bodyContent = json.toString()
            Api.apiPost(rp, object : Callback.CommonCallback<String> {
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(getString(R.string.error) + ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}

                // xUtils calls this after success, error or cancel, so the dialog closes on every
                // outcome.
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }

                override fun onSuccess(result: String) {
                    // A response containing this marker counts as a rejection. Only the three
                    // numeric fields are reset to the record's unchanged values; the text fields
                    // keep their edits.
                    if (result.contains("Error:1001")) {
                        et_fabric_slm.setText(
                            String.format(
                                Locale.US, "%.2f",
                                unAuditDetail.slm
                            )
                        )
                        et_fabric_sly.setText(
                            String.format(
                                Locale.US, "%.2f",
                                unAuditDetail.sly
                            )
                        )
                        et_fabric_kczl.setText(
                            String.format(
                                Locale.US, "%.2f",
                                unAuditDetail.kczl
                            )
                        )
                        ToastUtil.showToast(getString(R.string.edit_fabric_fail) + result)
                    } else {
                        // Any other response text counts as success.
                        ToastUtil.showToast(getString(R.string.edit_fabric_success))
                        // Copies the form back into the record so the caller gets the saved
                        // values.
                        unAuditDetail.cwh = et_fabric_cwh.text.toString()
                        // As in the watchers, an empty or non-numeric field counts as 0.0.
                        unAuditDetail.slm = et_fabric_slm.text.toString().toDoubleOrNull() ?: 0.0
                        unAuditDetail.sly = et_fabric_sly.text.toString().toDoubleOrNull() ?: 0.0
                        unAuditDetail.scwlh = et_fabric_xswlh.text.toString()
                        unAuditDetail.xh = et_fabric_xh.text.toString()
                        unAuditDetail.kczl = et_fabric_kczl.text.toString().toDoubleOrNull() ?: 0.0
                        val intent = Intent()
                        // The caller reads the result under the same "unAuditDetail" key it used
                        // to pass the record in.
                        intent.putExtra("unAuditDetail", unAuditDetail)
                        setResult(RESULT_OK, intent)
                        this@EditFabricActivity.finish()
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the record as bottom (operationType 1).
     */
    private fun listBottom() {
        billSetBottom(1)
    }

    /**
     * Clears the bottom mark (operationType 0).
     */
    private fun listUnBottom() {
        billSetBottom(0)
    }

	/**
	 * 标记为封底或取消封底
	 * @param operationType 1=标记为封底 0=取消封底
	 */
    private fun billSetBottom(operationType: Int) {
        mDefaultDialog.show()
        val rp = RequestParams("https://app.example/api/CutSwatch/BillSetBottom")
        // rowGuid is sent as a string query parameter.
        rp.addParameter("rowGuid", "" + unAuditDetail.rowGuid)
        rp.addParameter("operationType", operationType)
        Api.apiGet(rp, object : Callback.CommonCallback<String> {
            // Any successful response closes the screen without calling setResult, so the caller
            // gets RESULT_CANCELED and no data.
            override fun onSuccess(result: String) {
                try {
                    ToastUtil.showToast("操作成功！")
                    this@EditFabricActivity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // On error the screen stays open so the user can retry.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast("操作失败！" + getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }
}
