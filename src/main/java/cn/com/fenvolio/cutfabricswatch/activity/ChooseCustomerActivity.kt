/*
 * Fetches a list of organisations from the server and lets the user pick one. onCreate builds the
 * loading dialog and the adapter over mDatas before calling getData, because getData shows that
 * dialog straight away. The HTTP callback parses the JSON reply into Customer items, refills
 * mDatas in place and notifies the adapter. A tap saves the picked title and value in
 * SharedPreUtils, returns RESULT_OK and closes the screen, so the choice is passed on through
 * SharedPreUtils and not through the result Intent.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.NameAndValueAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityChooseCustomerBinding
import cn.com.fenvolio.cutfabricswatch.model.Customer
import cn.com.fenvolio.cutfabricswatch.model.NameAndValue
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.google.gson.reflect.TypeToken

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 选择留用单位
 */
class ChooseCustomerActivity : BaseActivity() {

    /**
     * The adapter is given this same list object, and getData clears and refills it rather than
     * assigning a new list.
     */
    private val mDatas: MutableList<NameAndValue> = ArrayList()
    private lateinit var mAdapter: NameAndValueAdapter
    private lateinit var mListView: ListView
    private lateinit var mDefaultDialog: DefaultDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChooseCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mListView = binding.lvCustomer
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mAdapter = NameAndValueAdapter(this, R.layout.item_list_name_value, mDatas)
        mListView.adapter = mAdapter
        // The tapped position indexes mDatas directly. No Intent extras are set, so RESULT_OK only
        // signals that a new name and code were saved.
        mListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val customer = mDatas[position]
                val sharedPre: SharedPreUtils = SharedPreUtils.get()
                sharedPre.lydwName = customer.title
                sharedPre.lydwCode = customer.`val`
                setResult(RESULT_OK)
                finish()
            }
        getData()
    }


    private fun getData() {
        mDefaultDialog.show()
        val requestParams = RequestParams("https://app.cutswatch.example/api/CutSwatch/GetPickOrgFrame")
        Api.apiGet(
            requestParams,
            object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    try {
                        // If parsing throws, it does so before clear, so the previous rows stay
                        // and a failure toast with the exception message is shown.
                        val customers: List<Customer> = GsonFactory.get().fromJson(
                            result,
                            object : TypeToken<List<Customer>>() {}.type)
                        mDatas.clear()
                        mDatas.addAll(customers)
                        mAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast(getString(R.string.customer_get_fail) + e.message)
                    }
                }

                // A network or server error only shows a toast, and the list keeps its current
                // rows.
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(getString(R.string.error) + ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}
                // This runs after success, error or cancellation, so the dialog opened in getData
                // is closed in each case.
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }
            })
    }

}
