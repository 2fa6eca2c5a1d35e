/*
 * Requests the warehouse list from the server, shows it, and saves the warehouse the user picks.
 * onCreate prepares the loading dialog and the adapter over mDatas before getData runs, because
 * getData shows that dialog first. On success the JSON array is parsed into Warehouse items, which
 * replace the contents of mDatas, and then the adapter is notified. A tap stores the warehouse's
 * title, value and edit flag in SharedPreUtils, then returns RESULT_OK and finishes without Intent
 * extras.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.NameAndValueAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityChooseWarehouseBinding
import cn.com.fenvolio.cutfabricswatch.model.NameAndValue
import cn.com.fenvolio.cutfabricswatch.model.Warehouse
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.google.gson.reflect.TypeToken

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class ChooseWarehouseActivity : BaseActivity() {

    /**
     * The adapter shares this list, so the response handler empties and refills it instead of
     * assigning a new list.
     */
    private val mDatas: MutableList<NameAndValue> = ArrayList()
    private lateinit var mAdapter: NameAndValueAdapter
    private lateinit var mListView: ListView
    private lateinit var mDefaultDialog: DefaultDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChooseWarehouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mListView = binding.lvWarehouse
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mAdapter = NameAndValueAdapter(this, R.layout.item_list_name_value, mDatas)
        mListView.adapter = mAdapter
        // Unlike the other pickers, this one also saves isEdit into isEditKczl, so three
        // preferences change on each pick. The row position indexes mDatas directly.
        mListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val warehouse: NameAndValue = mDatas.get(position)
                val sharedPre: SharedPreUtils = SharedPreUtils.get()
                sharedPre.ckName = warehouse.title
                sharedPre.ckCode = warehouse.`val`
                sharedPre.isEditKczl = warehouse.isEdit
                setResult(RESULT_OK)
                finish()
            }
        getData()
    }

    private fun getData() {
        mDefaultDialog.show()
        val requestParams: RequestParams = RequestParams("https://app.cutswatch.example/api/CutSwatch/GetWarehouse")
        Api.apiGet(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    // Any parse exception is raised before clear runs. The earlier warehouse rows
                    // therefore stay visible, and a toast shows the failure text with the
                    // exception message.
                    val warehouses: List<Warehouse> = GsonFactory.get()
                        .fromJson(result, object : TypeToken<List<Warehouse>>() {}.type)
                    mDatas.clear()
                    mDatas.addAll(warehouses)
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(getString(R.string.warehouse_get_fail) + e.message)
                }
            }

            // This reads the same error string through the application context. The list stays
            // unchanged after an error.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            // This closes the loading dialog after success, error or cancellation. Because
            // onCancelled is empty, a cancelled request just ends quietly.
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }
}
