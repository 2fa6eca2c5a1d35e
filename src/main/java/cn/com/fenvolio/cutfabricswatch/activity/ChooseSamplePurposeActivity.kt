/*
 * Loads the available sample purposes from the server into a list and stores the one the user
 * taps. The loading dialog and the adapter over mDatas are set up in onCreate before getData,
 * which shows the dialog as its first step. A successful reply is parsed as a JSON array of
 * SamplePurpose and copied into mDatas in place, followed by an adapter refresh. A tap writes the
 * item's title and value to SharedPreUtils, sets RESULT_OK and finishes. The choice itself travels
 * only through SharedPreUtils.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.NameAndValueAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityChooseSamplepurposeBinding
import cn.com.fenvolio.cutfabricswatch.model.NameAndValue
import cn.com.fenvolio.cutfabricswatch.model.SamplePurpose
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.google.gson.reflect.TypeToken

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 选择裁样用途
 */
class ChooseSamplePurposeActivity : BaseActivity() {

    /**
     * This is the list the adapter was built with. Updates clear and refill this same object.
     */
    private val mDatas: MutableList<NameAndValue> = ArrayList()
    private lateinit var mAdapter: NameAndValueAdapter
    private lateinit var mListView: ListView
    private lateinit var mDefaultDialog: DefaultDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChooseSamplepurposeBinding.inflate(layoutInflater)
        // The ListView can be taken from the binding before setContentView because inflate has
        // already created the views.
        mListView = binding.lvSamplepurpose
        setContentView(binding.root)
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mAdapter = NameAndValueAdapter(this, R.layout.item_list_name_value, mDatas)
        mListView.adapter = mAdapter
        // The selected item is looked up by its row position in mDatas. The result carries no
        // data, so callers learn of the new purpose name and code only from SharedPreUtils.
        mListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val sp = mDatas[position]
                val sharedPre: SharedPreUtils = SharedPreUtils.get()
                sharedPre.cyytName = sp.title
                sharedPre.cyytCode = sp.`val`
                setResult(RESULT_OK)
                finish()
            }
        getData()
    }

    /**
     * 获取数据
     */
    private fun getData() {
        mDefaultDialog.show()
        val requestParams = RequestParams("https://app.cutswatch.example/api/CutSwatch/GetSamplepurpose")
        Api.apiGet(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                try {
                    // The reply is read as a JSON array. A parse exception skips the clear, so the
                    // old rows remain and a toast with the exception message appears.
                    val samplePurposes: List<SamplePurpose> = GsonFactory.get().fromJson(
                        result,
                        object : TypeToken<List<SamplePurpose>>() {}.type)
                    mDatas.clear()
                    mDatas.addAll(samplePurposes)
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(getString(R.string.samplepurpose_get_fail) + e.message)
                }
            }

            // Errors leave the list as it was and only show a toast.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            // Cancellation shows nothing, but onFinished still closes the dialog.
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }
}
