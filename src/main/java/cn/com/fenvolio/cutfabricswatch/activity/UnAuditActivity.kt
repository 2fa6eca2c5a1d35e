/*
 * Shows a paged list of bills awaiting audit, plus their total count, both fetched from the server
 * with the same filters: the codes from SharedPreUtils and the two date texts on screen. Those two
 * TextViews are the only store for the dates. selectDate writes into them through one shared GMT+8
 * Calendar, and every request reads them back as strings. Opening the screen, pull-to-refresh and
 * the search icon each run getwfhCount and then getData from page 0, which replaces the list;
 * load-more asks for the next page and appends it. Tapping a row opens UnAuditDetailActivity with
 * the filters and that row's identifiers.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.UnAuditAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityUnauditBinding
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 待审核单据activity
 */
class UnAuditActivity : BaseActivity() {
    private lateinit var tv_unaudit_date: TextView
    private lateinit var tv_unaudit_date_latest: TextView
    private lateinit var tv_unaudit_count: TextView
    private lateinit var iv_unaudit_search: ImageView
    private lateinit var mDefaultDialog: DefaultDialog
    /**
     * Backing list handed to UnAuditAdapter. It is cleared or appended in place, then
     * notifyDataSetChanged is called, and it is never reassigned, so the adapter keeps reading the
     * same list.
     */
    private val mDatas: MutableList<UnAuditDetail> = mutableListOf()
    private lateinit var mXRecyclerView: XRecyclerView
    private lateinit var mAdapter: UnAuditAdapter

    /**
     * Index of the last page merged into mDatas. It is reset to 0 by a first-page load and raised
     * only after a later page returns rows, so load-more always asks for currentPage + 1.
     */
    private var currentPage = 0

    private var dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private var timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    /**
     * Shared by both date fields. Each selectDate call first loads the tapped field's value into
     * it, so the pickers open on that value and keep the parts the picker does not change.
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUnauditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tv_unaudit_date = binding.tvUnauditDate
        tv_unaudit_date_latest = binding.tvUnauditDateLatest
        tv_unaudit_count = binding.tvUnauditCount
        iv_unaudit_search = binding.ivUnauditSearch
        mXRecyclerView = binding.xrvUnaudit

        mDefaultDialog= DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")

        // Pinning both formats to the calendar's zone makes parse and format round-trip the same
        // wall-clock text whatever the device zone is.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        // Both fields start at the current moment: the end field with hour and minute, the latest
        // field with the day only.
        tv_unaudit_date.text = timeFormat.format(calendar.time)
        tv_unaudit_date_latest.text = dateFormat.format(calendar.time);

        mAdapter = UnAuditAdapter(mDatas)
        mAdapter.setOnItemClickListener(object : UnAuditAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, data: UnAuditDetail) {
                val bundle = Bundle()
                // The detail screen gets the current filter texts as well as the row's date,
                // number and guid.
                bundle.putString("EndDate", tv_unaudit_date.text.toString())
                bundle.putString("LatestDate", tv_unaudit_date_latest.text.toString())
                bundle.putString("BillDate", data.djrq)
                bundle.putString("BillNO", data.djbh)
                bundle.putString("RowGuid", data.rowGuid)
                val intent = Intent(applicationContext, UnAuditDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        })

        mXRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mXRecyclerView.setAdapter(mAdapter)
        mXRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Reloads the count and restarts paging at page 0, which clears the list once the
            // reply arrives.
            override fun onRefresh() {
                getwfhCount()
                getData()
            }

            override fun onLoadMore() {
                // Asks for the page after the last one loaded. currentPage itself moves only in
                // getData's success path.
                getData(currentPage + 1)
            }

        })

        tv_unaudit_date.setOnClickListener(View.OnClickListener { v -> selectDate(v) })
        tv_unaudit_date_latest.setOnClickListener(View.OnClickListener { v -> selectDate(v) })
        iv_unaudit_search.setOnClickListener(View.OnClickListener { v -> doSearch(v) })
        getwfhCount()
        getData()
    }

    private fun selectDate(view: View) {
        val textView = view as TextView
        // The end field holds minute-precision text and the latest field holds day-only text, so
        // each must be parsed and rewritten with its own format.
        val format = if (textView.id == R.id.tv_unaudit_date) timeFormat else dateFormat
        try {
            calendar.time = format.parse(textView.text.toString())!!
        } catch (e: ParseException) {
            // If parsing fails, the calendar keeps the value it last held, and the pickers open on
            // that value.
            e.printStackTrace()
        }
        // For the end field, the time picker is shown and then the date picker, so both dialogs
        // open from one tap. Each listener writes to the same TextView when it is confirmed.
        if (textView.id == R.id.tv_unaudit_date) {
            TimePickerDialog(this, object :TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    textView.text = format.format(calendar.time)
                }
            },
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            ).show()
        }
        DatePickerDialog(this,object :DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // DatePicker's month is zero-based, just as Calendar expects. Hour and minute stay
                // as they were, so the end field keeps its time.
                calendar.set(year, month, dayOfMonth)
                textView.text = format.format(calendar.time)
            }

        },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DATE]
        ).show()
    }

    private fun doSearch(view: View) {
        getwfhCount()
        getData()
    }

    // 获取未审核单据数量
    private fun getwfhCount() {
        // Reset first, so a failed request leaves 0 on screen rather than the previous count.
        tv_unaudit_count.setText("0")
        val url = "https://app.cutswatch.example/api/CutSwatch/GetWfhCount"
        val params = RequestParams(url)
        val userInfo = SharedPreUtils.get()
        params.addParameter("cfdd", userInfo.ckCode) //仓库代码
        params.addParameter("lydw", userInfo.lydwCode) //领用单位代码
        params.addParameter("cyyt", userInfo.cyytCode) //车缝组代码
        // The dates are sent as the exact texts shown, in the two formats above.
        params.addParameter("shrq", tv_unaudit_date.getText())
        params.addParameter("latestDate", tv_unaudit_date_latest.getText())
        Api.apiGet(params,object :Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                // The response body is shown as received.
                tv_unaudit_count.setText(result)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {

            }

        })
    }

    private fun getData(pageIndex: Int = 0) {
        mDefaultDialog.show()
        val url = "https://app.cutswatch.example/api/CutSwatch/GetWfh"
        val params = RequestParams(url)
        val userInfo = SharedPreUtils.get()
        params.addParameter("cfdd", userInfo.ckCode) //仓库代码
        params.addParameter("lydw", userInfo.lydwCode) //领用单位代码
        params.addParameter("cyyt", userInfo.cyytCode) //车缝组代码
        params.addParameter("shrq", tv_unaudit_date.getText())
        params.addParameter("latestDate", tv_unaudit_date_latest.getText())
        // Pages are zero-based with 10 rows each. The same 10 is the threshold below which loading
        // more is switched off.
        params.addParameter("pageIndex", pageIndex)
        params.addParameter("pageSize", 10)

        Api.apiGet(params, object : Callback.CacheCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    // On an empty reply to page 0, the list is cleared and a warning is shown. On
                    // a later page, only further loading is stopped, and currentPage and the shown
                    // rows stay as they were.
                    if (StringUtils.isNoneOrBlank(result)) {
                        if (pageIndex == 0) {
                            currentPage = 0
                            mDatas.clear()
                            ToastUtil.showToast(getString(R.string.unaudit_get_null))
                        }
                        mXRecyclerView.setLoadingMoreEnabled(false)
                    } else {
                        if (pageIndex == 0) {
                            currentPage = 0
                            mDatas.clear()
                        } else {
                            ++currentPage
                        }
                        val type = UnAuditDetailListType().type
                        val details: MutableList<UnAuditDetail> = GsonFactory.get()
                            .fromJson(result, type)
                        mDatas.addAll(details)
                        // A full page of 10 keeps load-more on, while a page of 7 turns it off.
                        // With exactly 20 rows in total, one extra request is made and comes back
                        // empty.
                        if (details.size < 10) {
                            mXRecyclerView.setLoadingMoreEnabled(false)
                        } else {
                            mXRecyclerView.setLoadingMoreEnabled(true)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Malformed JSON ends up here and only shows a failure toast.
                    ToastUtil.showToast(getString(R.string.unaudit_get_fail))
                }
            }

            override fun onCache(result: String): Boolean {
                return false
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            // Runs when the request ends, whatever the outcome, so the refresh and load-more
            // indicators stop and the loading dialog closes even after an error.
            override fun onFinished() {
                mXRecyclerView.refreshComplete()
                mXRecyclerView.loadMoreComplete()
                mDefaultDialog.dismiss()
            }

        })
    }
}
