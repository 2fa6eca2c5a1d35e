/*
 * Shows a paged list of UnAuditDetail records and a total count, both filtered by two user-picked
 * dates plus stored codes. onCreate binds the views, seeds both date fields from the current GMT+8
 * time, wires the adapter and the refresh and load-more listeners, then fires the count request
 * and the first page request. Both requests read the same inputs: SharedPreUtils codes, an
 * optional djbh from the launching intent and the current text of the two date fields. A new date
 * only takes effect on the next search or refresh. Tapping a row opens UnCutDetailActivity with
 * that row's identifiers and the current date filters.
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
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityUncutBinding
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.LogUtil
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.xutils.common.Callback
import org.xutils.http.RequestParams

//未裁样
class UnCutActivity : BaseActivity() {

    /**
     * The latest-date field is formatted to the day and the end-date field to the minute. onCreate
     * sets both formats to GMT+08:00 so they match calendar's zone.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private var timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    /**
     * This calendar is shared by both fields. uncutDate reloads it from the clicked field before
     * opening pickers, so a value picked for one field does not leak into the other.
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))

    private lateinit var iv_uncut_search: ImageView
    private lateinit var tv_uncut_date: TextView
    private lateinit var tv_uncut_date_latest: TextView
    private lateinit var tv_uncut_count: TextView

    /**
     * Index of the last page merged into mDatas. It is reset to 0 on page-0 loads and incremented
     * only after a non-blank load-more response, so onLoadMore asks for currentPage + 1.
     */
    private var currentPage = 0
    private lateinit var mXRecyclerView: XRecyclerView
    private lateinit var mAdapter: UnAuditAdapter
    /**
     * The adapter holds this same list. getData changes it in place and then calls
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private val mDatas = mutableListOf<UnAuditDetail>()

    private lateinit var mDefaultDialog: DefaultDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityUncutBinding.inflate(layoutInflater).apply {
            tv_uncut_date = tvUncutDate
            tv_uncut_date_latest = tvUncutDateLatest
            tv_uncut_count = tvUncutCount
            iv_uncut_search = ivUncutSearch
            mXRecyclerView = xrvUncut
        }.root)

        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")

        dateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        // At 14:05, for example, the end-date field shows the date plus "14:05" and the
        // latest-date field shows only the date.
        tv_uncut_date.text = timeFormat.format(calendar.time)
        tv_uncut_date_latest.text = dateFormat.format(calendar.time)

        mAdapter = UnAuditAdapter(mDatas)
        // The detail screen receives the filter dates as the strings currently shown, not as
        // parsed values.
        mAdapter.setOnItemClickListener(object : UnAuditAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, data: UnAuditDetail) {
                val bundle = Bundle()
                bundle.putString("BillDate", data.djrq)
                bundle.putString("BillNO", data.djbh)
                bundle.putString("RowGuid", data.rowGuid)
                bundle.putString("EndDate", tv_uncut_date.text.toString())
                bundle.putString("LatestDate", tv_uncut_date_latest.text.toString())
                val intent = Intent(applicationContext, UnCutDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        mXRecyclerView.layoutManager = LinearLayoutManager(this)
        mXRecyclerView.adapter = mAdapter
        // Refresh reloads the count and page 0. Load more fetches only the next page and leaves
        // the count as it is.
        mXRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getWcyCout()
                getData()
            }

            override fun onLoadMore() {
                getData(currentPage + 1)
            }
        })
        tv_uncut_date.setOnClickListener { uncutDate(it) }
        tv_uncut_date_latest.setOnClickListener { uncutDate(it) }
        iv_uncut_search.setOnClickListener{ uncutSearch() }
        getWcyCout()
        getData()
    }

    /**
     * Parses the clicked field's text into calendar so the pickers open at the shown value. The
     * end-date field gets a time picker and a date picker, and each one rewrites the field when
     * set.
     */
    private fun uncutDate(view: View) {
        val textView = view as TextView
        var format = timeFormat
        //只有tv_uncut_date用到日期+时间
        if(textView != tv_uncut_date)
            format = dateFormat
        try {
            // An unparsable text is logged and skipped. calendar then keeps its previous value,
            // and the pickers open there.
            calendar.time = format.parse(textView.text.toString())!!
        }catch (e: Exception){
            LogUtil.e("将字符串[${textView.text}]解析成日期类型发生异常")
        }
        // Both dialogs are shown back to back and share calendar, so the field ends up reflecting
        // every confirmed choice.
        if(textView == tv_uncut_date){
            TimePickerDialog(this,
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        calendar.set(Calendar.MINUTE, minute)
                        textView.text = format.format(calendar.time)
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
            ).show()
        }
        DatePickerDialog(this,
            object  : DatePickerDialog.OnDateSetListener{
                override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                    // set(year, month, day) keeps the hour and minute, so a time already picked
                    // survives a date change. month is zero-based, as the picker supplies it.
                    calendar.set(year, month, day)
                    textView.text = format.format(calendar.time)
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Re-runs both requests with the current field text, starting again from page 0.
     */
    private fun uncutSearch() {
        getWcyCout()
        getData()
    }

    private fun getWcyCout() {
        // The count is reset before the request so a stale number is not shown. On error it stays
        // "0".
        tv_uncut_count.text = "0"
        // When there are no extras, djbh is sent as an empty string.
        val djbh = intent.extras?.getString("djbh") ?: ""
        val params = RequestParams("https://app.cutswatch.example/api/CutSwatch/GetWcyCount")
        params.addParameter("cfdd", SharedPreUtils.get().ckCode)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)
        // The dates are sent as the displayed text, so the field formats double as the request
        // format.
        params.addParameter("shrq", tv_uncut_date.text)
        params.addParameter("djbh", djbh)
        params.addParameter("latestDate", tv_uncut_date_latest.text)

        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                // The response body is displayed as-is, without parsing.
                tv_uncut_count.text = result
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

    /**
     * Loads one page of 10 rows. pageIndex 0 replaces the list, and any other index appends to it.
     */
    private fun getData(pageIndex: Int = 0) {
        mDefaultDialog.show()
        val djbh = intent.extras?.getString("djbh") ?: ""
        val params = RequestParams("https://app.cutswatch.example/api/CutSwatch/GetWcyList")
        params.addParameter("cfdd", SharedPreUtils.get().ckCode)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)
        params.addParameter("djbh", djbh)
        params.addParameter("shrq", tv_uncut_date.text)
        params.addParameter("latestDate", tv_uncut_date_latest.text)
        params.addParameter("pageIndex", pageIndex)
        // This page size must match the "< 10" check below, which ends paging.
        params.addParameter("pageSize", 10)
        Api.apiGet(params, object : Callback.CacheCallback<String> {
            override fun onSuccess(result: String) {
                // A blank reply on page 0 empties the list and shows a toast. On load more, it
                // leaves currentPage unchanged. In both cases it stops further loading.
                if(StringUtils.isNoneOrBlank(result)){
                    if(pageIndex == 0){
                        currentPage = 0
                        mDatas.clear()
                        ToastUtil.showToast(getString(R.string.uncut_get_null))
                    }
                    mXRecyclerView.setLoadingMoreEnabled(false)
                }else{
                    if(pageIndex == 0){
                        currentPage = 0
                        mDatas.clear()
                    }else{
                        ++currentPage
                    }
                    // UnAuditListToken supplies the List<UnAuditDetail> type that a plain class
                    // reference cannot express.
                    val unAuditDetails = GsonFactory.get().fromJson<List<UnAuditDetail>>(
                        result,
                        UnAuditListToken().type
                    )
                    mDatas.addAll(unAuditDetails)
                    // A short page marks the end. For example, 7 rows disables load more, while
                    // exactly 10 keeps it enabled, and a following empty page then disables it.
                    if(unAuditDetails.size < 10){
                        mXRecyclerView.setLoadingMoreEnabled(false)
                    }else{
                        mXRecyclerView.setLoadingMoreEnabled(true)
                    }
                }
                mAdapter.notifyDataSetChanged()
            }

            // On error, mDatas and currentPage stay untouched, so a retry asks for the same page.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            // This runs after success or error. It ends both the refresh and the load-more
            // indicators, whichever one started the request, and hides the dialog shown at the
            // start of getData.
            override fun onFinished() {
                mXRecyclerView.refreshComplete()
                mXRecyclerView.loadMoreComplete()
                mDefaultDialog.dismiss()
            }

            override fun onCache(result: String): Boolean {
                // Returning false declines the cached copy, so the list is built from the network
                // reply in onSuccess.
                return false
            }
        })
    }

}
