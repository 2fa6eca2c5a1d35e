/*
 * Shows a paged list of audit records for one date, fetched from a remote endpoint, and opens a
 * detail screen when a row is tapped. The date label, the search icon, pull-to-refresh and
 * load-more all end in getData. getData reads the date straight from the label text and the other
 * filters from SharedPreUtils. Results go into mDatas, the same list the adapter holds, so a
 * notifyDataSetChanged call is enough to redraw. currentPage records the last page that loaded,
 * and it changes only when a response arrives.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.AuditAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityAuditBinding
import cn.com.fenvolio.cutfabricswatch.model.AuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class AuditActivity : BaseActivity() {
    private lateinit var binding: ActivityAuditBinding
    private lateinit var mDefaultDialog: DefaultDialog
    /**
     * Holds the selected date in GMT+8. The date picker opens on this date and writes the chosen
     * one back into it.
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
    /**
     * Shared by reference with AuditAdapter. It is cleared only when page 0 loads, and later pages
     * are appended to it.
     */
    private val mDatas: MutableList<AuditDetail> = ArrayList()
    private lateinit var mAdapter: AuditAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mDefaultDialog = DefaultDialog(this)
        binding.tvAuditDate.setOnClickListener { v: View? -> auditDate() }
        binding.ivAuditSearch.setOnClickListener { v: View? -> auditSearch() }
        // The first label text has the month and day padded to two digits. This text is also what
        // getData sends as djrq.
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        binding.tvAuditDate.text = sdf.format(calendar.time)
        mAdapter = AuditAdapter(mDatas)
        mAdapter.setOnItemClickListener(object : AuditAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, data: AuditDetail) {
                val bundle = Bundle()
                // These keys must match the ones AuditDetailActivity reads back.
                bundle.putString("BillDate", data.djrq)
                bundle.putString("BillNO", data.djbh)
                bundle.putString("RowGuid", data.rowGuid)
                val intent = Intent(applicationContext, AuditDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        binding.xrvAudit.layoutManager = LinearLayoutManager(this)
        binding.xrvAudit.adapter = mAdapter
        binding.xrvAudit.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getData()
            }

            override fun onLoadMore() {
                // Asks for the page after the last one loaded. currentPage itself advances only
                // once that page comes back in onSuccess.
                getData(currentPage + 1)
            }
        })
        getData()
    }

    private fun auditDate() {
        DatePickerDialog(this, { datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
            binding.tvAuditDate.text = "$year/${month + 1}/$dayOfMonth"
            // Picking a date does not reload the list. The new date is used only at the next
            // search or refresh.
            calendar.set(year, month, dayOfMonth)
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    private fun auditSearch() {
        getData()
    }

    /**
     * Index of the last page appended to mDatas. A successful page 0 resets it to 0.
     */
    private var currentPage = 0
    /**
     * The default pageIndex of 0 means a fresh load that replaces the list. Any other value
     * appends to it.
     */
    private fun getData(pageIndex: Int = 0) {
        mDefaultDialog.setMessage("加载中请稍候...")
        mDefaultDialog.show()
        val params = RequestParams("https://app.example/api/CutSwatch/GetYfh")
        params.addParameter("cfdd", SharedPreUtils.get().ckCode)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)
        // The date comes from the label, so whatever format the label shows is what the server
        // gets.
        params.addParameter("djrq", binding.tvAuditDate.text)
        params.addParameter("djbh", SharedPreUtils.get().djbh)
        params.addParameter("pageIndex", pageIndex)
        // Page size 10. The list.size < 10 check in onSuccess relies on this number.
        params.addParameter("pageSize", 10)
        Api.apiGet(params, object : Callback.CacheCallback<String> {
            override fun onSuccess(result: String) {
                // A blank body means no rows. On page 0 it empties the list and shows a toast. On
                // a later page it only turns off load-more and leaves currentPage as it was.
                if (StringUtils.isNoneOrBlank(result)) {
                    if (pageIndex == 0) {
                        currentPage = 0
                        mDatas.clear()
                        ToastUtil.showToast(getString(R.string.audit_get_null))
                    }
                    binding.xrvAudit.setLoadingMoreEnabled(false)
                } else {
                    // After page 0 loads, onLoadMore asks for page 1, and a successful reply
                    // raises currentPage from 0 to 1.
                    if (pageIndex == 0) {
                        currentPage = 0
                        mDatas.clear()
                    } else {
                        currentPage++
                    }
                    val list =
                        GsonFactory.get().fromJson<List<AuditDetail>>(result, AuditActivityGetDataListType().type)
                    mDatas.addAll(list)
                    // A short page is the last one. For example, 7 rows turns off load-more. A
                    // full 10 keeps it on, and the next reply then settles it.
                    if (list.size < 10) {
                        binding.xrvAudit.setLoadingMoreEnabled(false)
                    } else {
                        binding.xrvAudit.setLoadingMoreEnabled(true)
                    }
                }
                mAdapter.notifyDataSetChanged()
            }

            // On error, mDatas and currentPage stay as they were, so the same page can be retried.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error))
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            // Runs after both success and error. It ends the refresh and load-more indicators and
            // closes the dialog opened in getData.
            override fun onFinished() {
                binding.xrvAudit.refreshComplete()
                binding.xrvAudit.loadMoreComplete()
                mDefaultDialog.dismiss()
            }

            // Returning false means a cached string is not taken as the result.
            override fun onCache(result: String): Boolean {
                return false
            }
        })
    }
}
