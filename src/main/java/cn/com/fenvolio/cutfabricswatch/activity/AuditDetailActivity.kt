/*
 * Shows the field rows of the one audit record picked in AuditActivity. It reads the bill date,
 * bill number and row guid from the intent extras and sends them to the detail endpoint. It then
 * fills mDatas, which the ListView adapter shares, from the titleAndValueList of the first record
 * returned. The loading dialog opens before the extras are checked, so both exits close it: the
 * missing-extras return and the request's onFinished.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.os.Bundle
import android.widget.ListView

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.AuditDetailAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityAuditDetailBinding
import cn.com.fenvolio.cutfabricswatch.model.AuditDetail
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class AuditDetailActivity : BaseActivity() {
    private lateinit var lv_audit_detail: ListView
    private lateinit var mDefaultDialog: DefaultDialog
    /**
     * Shared with AuditDetailAdapter and only ever appended to. It is filled once, from onCreate.
     */
    private val mDatas: MutableList<TitleAndValue> = mutableListOf()
    private lateinit var mAdapter: AuditDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuditDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lv_audit_detail = binding.lvAuditDetail
        mDefaultDialog = DefaultDialog(this)
        // The message is set once here, since getData only shows and dismisses the dialog.
        mDefaultDialog.setMessage("加载中请稍候...")
        mAdapter = AuditDetailAdapter(this, R.layout.item_list_fabric_detail, mDatas)
        lv_audit_detail.adapter = mAdapter
        getData()
    }

    private fun getData() {
        mDefaultDialog.show()

        //获取参数
        val bundle = intent.extras
        // Without extras no request is made. The dialog opened above must be closed here, because
        // onFinished will never run.
        if (bundle == null) {
            mDefaultDialog.dismiss()
            ToastUtil.showToast("显示异常，明细 bundle 为空")
            return
        }
        // Bundle.getString returns null for a missing key, and the value is passed on to the
        // request unchecked.
        val billDate = bundle.getString("BillDate")
        val billNo = bundle.getString("BillNO")
        val rowGuid = bundle.getString("RowGuid")

        val params = RequestParams("https://app.example/api/CutSwatch/GetYfhDetail")
        // The query parameter names match the extra keys.
        params.addParameter("BillDate", billDate)
        params.addParameter("BillNO", billNo)
        params.addParameter("RowGuid", rowGuid)
        Api.apiGet(params, object : Callback.CacheCallback<String> {
            override fun onSuccess(result: String) {
                val list = GsonFactory.get().fromJson<List<AuditDetail>>(
                    result, AuditDetailActivityGetDataListType().type
                )
                // Only the first element of the response array is used. An empty array or body
                // shows no rows.
                val ad = list?.firstOrNull()
                if (ad != null) mDatas.addAll(ad.titleAndValueList)
                mAdapter.notifyDataSetChanged()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // Adds the exception message to the generic error text.
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            // Closes the dialog after both success and error.
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }

            override fun onCache(result: String): Boolean {
                return false
            }
        })
    }
}
