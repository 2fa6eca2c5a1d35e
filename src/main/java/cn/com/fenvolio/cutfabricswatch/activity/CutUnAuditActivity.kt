/*
 * Lists bills still awaiting review and lets the user review one by scanning its code. The query
 * is filtered by warehouse, unit and usage codes from SharedPreUtils, plus a cutoff date-time and
 * a latest date shown in two text views. onCreate wires the views, loads the sounds and requests
 * both the count and the first page; refresh and search repeat both, while load-more asks for the
 * next page of 10. Scans come from the hardware scanner broadcast (registered only between
 * onResume and onPause) or from CaptureActivity through onActivityResult. Both paths end in
 * doAudit, which posts the code parts and plays a success or error sound.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.device.ScanManager
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.adapter.UnAuditAdapter
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityCutunauditBinding
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.xys.libzxing.zxing.activity.CaptureActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams

//待复核单据
class CutUnAuditActivity : BaseActivity() {
    //region 属性
    private lateinit var tv_cutunaudit_date: TextView //截至日期
    private lateinit var tv_cutunaudit_date_latest: TextView //最近日期
    private lateinit var tv_cutunaudit_count: TextView //总数
    private lateinit var iv_cutunaudit_search: ImageView //搜索
    private lateinit var iv_cutunaudit_scan: ImageView //扫描
    private lateinit var mXRecyclerView: XRecyclerView //列表

    /**
     * Created in onResume; only the scan receiver uses it, and that receiver is registered at the
     * same time.
     */
    private lateinit var mScanDevice: ScanManager

    //数据
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * timeFormat serves the cutoff field and dateFormat the latest-date field; onCreate sets both
     * to GMT+08:00 so parsing and formatting agree with the calendar below.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    /**
     * Shared by both pickers; selectDate loads it from the tapped field first, so the picker opens
     * at that field's current value.
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
    /**
     * The adapter holds this same list, so getList edits it in place (clearing it for page 0,
     * appending otherwise) and then calls notifyDataSetChanged.
     */
    private val mDatas = mutableListOf<UnAuditDetail>()
    private lateinit var mAdapter: UnAuditAdapter

    //返回码
    private var REQUEST_CODE_QRCODE = 0
    //当前页码
    private var currentPage = 0

    //等待框
    private lateinit var mDefaultDialog: DefaultDialog

    //初始化音效
    private var sp: SoundPool = SoundPool.Builder().setMaxStreams(4).build()

    /**
     * Sample ids returned by SoundPool.load; they stay 0 until initSoundPool runs, and spRepeat
     * holds the error sound.
     */
    private var spBeep = 0
    private var spSuccess = 0
    private var spRepeat = 0

    private fun initSoundPool() {
        spBeep = sp.load(this, R.raw.beep, 1)
        spSuccess = sp.load(this, R.raw.success, 1)
        spRepeat = sp.load(this, R.raw.error, 1)
    }

    private fun destorySoundPool() {
        sp.unload(spBeep)
        sp.unload(spSuccess)
        sp.unload(spRepeat)
        sp.release()
    }

    /**
     * Scales playback to the music stream's volume, e.g. volume 6 of max 15 gives 0.4 on both
     * channels, with priority 1, no loop and normal rate.
     */
    private fun playSound(sound: Int) {
        //获取系统音频类型
        val am: AudioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        //获取当前音量
        val volume = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()

        //获取系统最大音量
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        //音量大小比率
        val valumeRatio = volume / maxVolume

        //播放
        val playid = sp.play(sound, valumeRatio, valumeRatio, 1, 0, 1.0f)
        // SoundPool.play returns 0 when the sound did not start.
        println("播放声音：" + playid)
    }

    //endregion

    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置视图
        val binding = ActivityCutunauditBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        //region 基础赋值
        tv_cutunaudit_date = binding.tvCutunauditDate
        tv_cutunaudit_date_latest = binding.tvCutunauditDateLatest
        tv_cutunaudit_count = binding.tvCutunauditCount
        iv_cutunaudit_search = binding.ivCutunauditSearch
        iv_cutunaudit_scan = binding.ivCutunauditScan
        mXRecyclerView = binding.xrvCutunaudit
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        //endregion

        //region 数据绑定
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        // Both fields start at the current time, the cutoff down to the minute and the latest date
        // to the day; their texts are sent as shrq and latestDate.
        tv_cutunaudit_date.text = timeFormat.format(calendar.time)
        tv_cutunaudit_date_latest.text = dateFormat.format(calendar.time)
        //endregion

        //region 声音初始化
        initSoundPool()
        //endregion

        //region 列表数据绑定
        mAdapter = UnAuditAdapter(mDatas);
        // A row tap passes the bill's date, number and rowGuid plus both filter texts, so the
        // detail screen can use the same filter.
        mAdapter.setOnItemClickListener(object : UnAuditAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, data: UnAuditDetail) {
                val bundle = Bundle()

                bundle.putString("BillDate", data.djrq)
                bundle.putString("BillNO", data.djbh)
                bundle.putString("RowGuid", data.rowGuid)
                //截至日期
                bundle.putString("EndDate", tv_cutunaudit_date.text.toString())
                //最近日期
                bundle.putString("LatestDate", tv_cutunaudit_date_latest.text.toString())

                val intent = Intent(applicationContext, CutUnAuditDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        });
        mXRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mXRecyclerView.setAdapter(mAdapter)
        //刷新事件
        mXRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getWfhCount()
                getList()
            }

            override fun onLoadMore() {
                getList(currentPage + 1)
            }
        })

        //endregion

        //region 绑定事件
        tv_cutunaudit_date.setOnClickListener { v -> selectDate(v) }
        tv_cutunaudit_date_latest.setOnClickListener { v -> selectDate(v) }
        iv_cutunaudit_search.setOnClickListener { doSearch() }
        iv_cutunaudit_scan.setOnClickListener { doScan() }
        //endregion

        //region 数据加载
        getWfhCount()
        getList()
        //endregion
    }

    override fun onResume() {
        super.onResume()

        //region 初始化广播
        val filter = IntentFilter()
        // Scanner broadcasts arrive only while the screen is in the foreground, because onPause
        // unregisters the same receiver.
        filter.addAction("scan.rcv.message")
        registerReceiver(mScanReceiver, filter)
        mScanDevice = ScanManager()
        //endregion
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //如果返回码正确
        if (requestCode == REQUEST_CODE_QRCODE && resultCode == RESULT_OK) {
            val bundle = data!!.extras
            val qrCode = bundle?.getString("result") ?: ""
            doAudit(qrCode)
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mScanReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pool is released after its samples are unloaded, so no sound can play after this
        // point.
        destorySoundPool()
    }
    //endregion

    //region 方法
    private fun selectDate(view: View?) {
        // Only the two date fields register this handler, so the cast always sees one of them.
        val textView = view as TextView
        val format = if (textView == tv_cutunaudit_date) timeFormat else dateFormat

        try {
            // If parsing fails, the calendar keeps its previous value and the picker opens there.
            calendar.time = format.parse(textView.text.toString())!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For the cutoff field, both a time picker and a date picker open; each one writes only
        // its own part into the shared calendar and then rewrites the field text.
        if (textView == tv_cutunaudit_date) {
            TimePickerDialog(this,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    textView.text = format.format(calendar.time)
                },
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            )
                .show()
        }

        DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                textView.text = format.format(calendar.time)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
            .show()
    }

    private fun doSearch() {
        this.getWfhCount()
        this.getList()
    }

    private fun doScan() {
        val intent = Intent(this, CaptureActivity::class.java);
        startActivityForResult(intent, REQUEST_CODE_QRCODE);
    }

    /**
     * Takes the payload under the extra "barocode" and decodes its first "length" bytes as UTF-8;
     * the barcodeType and aimid values are read and discarded.
     */
    private val mScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mScanDevice.switchOutputMode(0)
            mScanDevice.startDecode()

            //扫描结果
            val barcode = intent.getByteArrayExtra("barocode")
            val barcodelen = intent.getIntExtra("length", 0)
            intent.getByteExtra("barcodeType", 0.toByte())
            intent.getByteArrayExtra("aimid")
            val barcodeStr = String(barcode!!, 0, barcodelen, Charsets.UTF_8)

            mScanDevice.stopDecode()

            doAudit(barcodeStr)
        }

    }
    /**
     * The count is reset to "0" first, so a failed request never leaves an old count on screen.
     * djbh comes from the launching intent and is empty when absent.
     */
    private fun getWfhCount() {
        tv_cutunaudit_count.text = "0"

        // On success, the server text is shown as the count without any parsing.
        val bundle = intent.extras
        val djbh = bundle?.getString("djbh") ?: ""

        val params = RequestParams("https://api.example/api/CutSwatch/GetWfhCount")
        params.addParameter("cfdd", SharedPreUtils.get().ckCode)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)
        params.addParameter("djbh", djbh)
        params.addParameter("shrq", tv_cutunaudit_date.getText())
        params.addParameter("latestDate", tv_cutunaudit_date_latest.getText())

        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                tv_cutunaudit_count.text = result
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {
            }

        })
    }

    /**
     * The default pageIndex of 0 means a fresh load; otherwise the page is appended to the current
     * list.
     */
    private fun getList(pageIndex: Int = 0) {
        mDefaultDialog.show()
        val bundle = intent.extras
        val djbh = bundle?.getString("djbh") ?: ""

        val params = RequestParams("https://api.example/api/CutSwatch/GetWfhList")
        params.addParameter("cfdd", SharedPreUtils.get().ckCode)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)
        params.addParameter("djbh", djbh)
        params.addParameter("shrq", tv_cutunaudit_date.getText())
        params.addParameter("latestDate", tv_cutunaudit_date_latest.getText())
        params.addParameter("pageIndex", pageIndex)
        params.addParameter("pageSize", 10)
        Api.apiGet(params, object : Callback.CacheCallback<String> {
            override fun onSuccess(result: String) {
                // A blank reply means there are no more rows. For page 0 it also empties the list
                // and shows a toast; in every case it turns off load-more.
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
                        // Example: with currentPage 2, load-more asks for page 3, and only rows
                        // coming back set currentPage to 3.
                        currentPage++
                    }
                    val listResult: List<UnAuditDetail> = GsonFactory.get()
                        .fromJson(
                            result,
                            object : TypeToken<List<UnAuditDetail>>() {}.type
                        )
                    mDatas.addAll(listResult)

                    // A page shorter than 10 is the last one. A full page of exactly 10 keeps
                    // load-more on, and a following empty array then turns it off.
                    if (listResult.size < 10) {
                        mXRecyclerView.setLoadingMoreEnabled(false) //数据不够10，禁止加载更多
                    } else {
                        mXRecyclerView.setLoadingMoreEnabled(true)
                    }
                }

                mAdapter.notifyDataSetChanged()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            // Runs after both success and error, so the refresh and load-more indicators always
            // stop and the wait dialog always closes.
            override fun onFinished() {
                mXRecyclerView.refreshComplete()
                mXRecyclerView.loadMoreComplete()

                mDefaultDialog.dismiss()
            }

            // Returning false means any cached result is not used and the network request still
            // goes ahead.
            override fun onCache(result: String?): Boolean {
                return false
            }
        })
    }

    /**
     * Expects a code of the form BillNO/Zxdh: "A123/5" sends BillNO A123 and Zxdh 5, "A123/5/7"
     * uses only the first two parts, and "A123" is rejected with a toast.
     */
    private fun doAudit(qrCode: String) {
        //region 2维码解析
        val qrCodeArr = qrCode.split("/")

        if (qrCodeArr.size < 2) {
            ToastUtil.showToast("二维码格式错误：" + qrCode)
            return
        }
        //endregion

        //region 网络请求
        mDefaultDialog.show()

        // The wait dialog is shown before the body is built; onFinished is what closes it.
        try {
            val jsonData = JSONObject()
            jsonData.put("Cfdd", SharedPreUtils.get().ckCode);
            jsonData.put("Lydw", SharedPreUtils.get().lydwCode);
            jsonData.put("Cyyt", SharedPreUtils.get().cyytCode);

            jsonData.put("BillNO", qrCodeArr[0]);
            jsonData.put("Zxdh", qrCodeArr[1]);

            val params = RequestParams("https://api.example/api/CutSwatch/BillAudit")
            params.setAsJsonContent(true);
            params.setBodyContent(jsonData.toString())

            // Any successful reply plays the success sound whatever its body says, and an error
            // plays the error sample kept in spRepeat.
            Api.apiPost(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String?) {
                    playSound(spSuccess)
                    ToastUtil.showToast("复核成功：" + qrCode)
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    playSound(spRepeat)
                    ToastUtil.showToast(ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {

                }

                // Runs after both success and error, so the wait dialog always closes once the
                // request ends.
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }

            })
        } catch (e: JSONException) {
        }

        //endregion
    }
    //endregion
}
