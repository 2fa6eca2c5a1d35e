/*
 * Shows one uncut swatch item, lets the user match it against a scanned barcode, and submits it as
 * cut or as cut and audited, then moves on to the next item. onCreate requests the item by bill
 * date, number and row id; showDetail stores the first parsed UnAuditDetail in unAuditDetail,
 * fills the list and loads the CAD image as a list footer. A barcode from the camera screen or
 * from the hardware scan broadcast goes through getMlxx to setScanResult. setScanResult compares
 * three fields and shows the submit buttons only when they match. After a successful submit,
 * handleCutSuccess calls wcyNext, which loads the next item into the same screen.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.device.ScanManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityUncutDetailBinding
import cn.com.fenvolio.cutfabricswatch.model.Fabric
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.ListViewUtil
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.google.gson.reflect.TypeToken
import com.xys.libzxing.zxing.activity.CaptureActivity

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.image.ImageOptions
import org.xutils.x

import uk.co.senab.photoview.PhotoView

// tag::brief[]
/**
 *** 未剪样衣详情界面
 *
 * */
// end::brief[]
class UnCutDetailActivity : BaseActivity() {
    /**
     * The two request codes let onActivityResult tell the camera scan result apart from the fabric
     * edit result; SCAN_ACTION is the broadcast action that onResume registers mScanReceiver for.
     */
    companion object {
        // 扫条形码
        private const val REQUEST_CODE_QRCODE = 0
        // 编辑面料信息
        private const val REQUEST_CODE_EDIT_FABRIC = 1
        // 扫描action
        private const val SCAN_ACTION = "scan.rcv.message"
    }

    private lateinit var binding: ActivityUncutDetailBinding
    private lateinit var lv_uncut_detail: ListView
    private lateinit var ll_scan_result: LinearLayout
    private lateinit var lv_scan_result: ListView
    private lateinit var ll_scan_result_right: LinearLayout
    private lateinit var btn_cut_commit: Button
    private lateinit var btn_cutaudit_commit: Button
    private lateinit var btn_uncut_manual: Button
    private lateinit var iv_uncut_scan: ImageView
    private lateinit var btn_edit_fabric: Button
    // 加载中提示框
    private lateinit var mDefaultDialog: DefaultDialog

    // 扫描设备,在收到扫描广播时创建
    private var mScanDevice: ScanManager? = null

    /**
     * One PhotoView is created in onCreate and reused as the footer of lv_uncut_detail for every
     * item shown, so each new CAD image replaces the previous one in the same view.
     */
    private lateinit var photoView: PhotoView
    /**
     * Set to an empty string before each CAD request and to the parsed path on success; onFinished
     * reads it to bind the image.
     */
    private var cadImgPath: String? = null
    /**
     * The item currently on screen: showDetail sets it, and so does a result from the fabric edit
     * screen. The submit calls, the CAD request and the scan comparison all read it.
     */
    private lateinit var unAuditDetail: UnAuditDetail
    // 查询配置文件中默认裁剪方代码
    private lateinit var cfdd: String
    // 查询下一条未剪样衣时使用的日期
    private lateinit var endDate: String
    /**
     * endDate and latestDate come from the starting intent and are sent unchanged with every
     * next-item lookup in wcyNext.
     */
    private lateinit var latestDate: String

    // tag::func-OnCreate[]
    /**
     *** onCreate
     *
     * */
    // end::func-OnCreate[]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewBinding
        binding = ActivityUncutDetailBinding.inflate(layoutInflater)// 初始化binding对象
        setContentView(binding.root)// 设置为主UI

        // viewFindById
        lv_uncut_detail = binding.lvUncutDetail
        ll_scan_result = binding.llScanResult
        lv_scan_result = binding.lvScanResult
        ll_scan_result_right = binding.llScanResultRight
        btn_cut_commit = binding.btnCutCommit
        btn_cutaudit_commit = binding.btnCutauditCommit
        btn_uncut_manual = binding.btnUncutManual
        iv_uncut_scan = binding.ivUncutScan
        btn_edit_fabric = binding.btnEditFabric

        // The dialog stays up until the detail request finishes; onFinished dismisses it on both
        // success and error.
        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mDefaultDialog.show()


        // 样衣扫描结果隐藏
        ll_scan_result_right.visibility = LinearLayout.GONE

        // 实例化
        // CAD图
        photoView = PhotoView(this)


        // 默认执行方
        cfdd = SharedPreUtils.get().ckCode.toString()

        // 获取数据
        // This screen must be started with extras; without them the !! throws.
        val bundle = intent.extras!!
        // getString returns null for a missing key, and toString turns that null into the text
        // "null", which wcyNext would then send as a date.
        endDate = (bundle.getString("EndDate")).toString()
        latestDate = (bundle.getString("LatestDate")).toString()
        // These three values are only used as the query of the first detail request below.
        val billNo = bundle.getString("BillNO")
        val billDate = bundle.getString("BillDate")
        val rowGuid = bundle.getString("RowGuid")

        // 显示详情信息
        val url = "https://app.maker.example/api/CutSwatch/GetWcyDetail"
        val params = RequestParams(url)
        params.addParameter("BillDate", billDate)
        params.addParameter("BillNO", billNo)
        params.addParameter("RowGuid", rowGuid)

        // isGetNext is true here, so if no detail comes back for this bill, showDetail falls
        // through to loading the next unaudited item.
        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                showDetail(result, true)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message);
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })



        // 扫码结果中,裁剪提交按钮
        btn_cut_commit.setOnClickListener { cutCommit() }
        // 扫码结果中,裁剪、审核提交按钮
        btn_cutaudit_commit.setOnClickListener { auditCommit() }
        // 手动
        btn_uncut_manual.setOnClickListener { v -> uncutManual(v) }
        // 扫条形码
        iv_uncut_scan.setOnClickListener { uncutScan() }
        // 编辑面料信息
        btn_edit_fabric.setOnClickListener { editFabric() }
    }

    override fun onResume() {
        super.onResume()
        // 注册广播接收扫描信息
        val receiver = IntentFilter()
        receiver.addAction(SCAN_ACTION)
        // Registered on each resume and unregistered on each pause, so scans reach only the
        // screen in front, and once.
        registerReceiver(mScanReceiver, receiver)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mScanReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both request codes act only on RESULT_OK; a cancelled scan or edit leaves the screen as
        // it was.
        if (requestCode == REQUEST_CODE_QRCODE) {
            // 条形码扫描结果
            if (resultCode == RESULT_OK) {
                val bundle = data!!.extras
                // A camera scan takes the same path as a hardware scan from mScanReceiver: the
                // scanned text is looked up through getMlxx.
                getMlxx(bundle!!.getString("result"))
            }
        } else if (requestCode == REQUEST_CODE_EDIT_FABRIC) {
            // 编辑面料信息
            if (resultCode == RESULT_OK) {
                // The edited copy replaces the current item, and only the detail list is rebuilt;
                // the CAD footer and the list height are not recomputed here.
                unAuditDetail =
                    data!!.getSerializableExtra("unAuditDetail") as UnAuditDetail

                // 更新界面显示 list数据
                val listAdapter = getListAdapter(unAuditDetail.titleAndValueList)
                lv_uncut_detail.adapter = listAdapter
            }
        }
    }


    /*===========================================================================*/


    // tag::func-编辑面料信息[]
    /**
     *** 编辑面料信息
     *
     * */
    // end::func-编辑面料信息[]
    private fun editFabric() {
        // unAuditDetail is set only after the detail has loaded; before that there is nothing to edit.
        if (!::unAuditDetail.isInitialized) return ToastUtil.showToast(resources.getString(R.string.uncut_detail_data_is_null))
        // The whole item is passed as a Serializable extra, and the edited version comes back
        // under the same key in onActivityResult.
        val intentEditFabric = Intent(this, EditFabricActivity::class.java)
        intentEditFabric.putExtra("unAuditDetail", unAuditDetail)
        startActivityForResult(intentEditFabric, REQUEST_CODE_EDIT_FABRIC)
    }


    // tag::func-裁剪提交[]
    /**
     *** 裁剪提交
     *
     * */
    // end::func-裁剪提交[]
    private fun cutCommit() {
        // 数据提交到服务器
        val url = "https://app.maker.example/api/CutSwatch/BillCut"
        // 加载中
        mDefaultDialog.show()
        // The body names the item by its date, bill number and row id, the same three values that
        // identify it in the detail request.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("BillDate", unAuditDetail.djrq)
            jsonObject.put("BillNO", unAuditDetail.djbh)
            jsonObject.put("RowGuid", unAuditDetail.rowGuid)

            val params = RequestParams(url)
            params.isAsJsonContent = true
            params.bodyContent = jsonObject.toString()

            // On success the scan panels are hidden and the next item is loaded, so the screen
            // never stays on a submitted item.
            Api.apiPost(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    handleCutSuccess()
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }
            })
        } catch (e: JSONException) {
            ToastUtil.showToast(resources.getString(R.string.uncut_detail_code_is_wrong_cut))
        }
    }


    // tag::func-裁剪、审核提交[]
    /**
     *** 裁剪、审核提交
     *
     * */
    // end::func-裁剪、审核提交[]
    private fun auditCommit() {
        // 数据提交到服务器
        val url = "https://app.maker.example/api/CutSwatch/BillCutAudit"
        // 显示进度框
        mDefaultDialog.show()
        // Same body and flow as cutCommit; only the endpoint differs, so the server records both
        // cut and audit.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("BillDate", unAuditDetail.djrq)
            jsonObject.put("BillNO", unAuditDetail.djbh)
            jsonObject.put("RowGuid", unAuditDetail.rowGuid)

            val params = RequestParams(url)
            params.isAsJsonContent = true
            params.bodyContent = jsonObject.toString()
            Api.apiPost(params, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    handleCutSuccess()
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }
            })
        } catch (e: JSONException) {
            ToastUtil.showToast(resources.getString(R.string.uncut_detail_code_is_wrong_cut))
        }
    }


    // tag::func-手动[]
    /**
     *** 手动
     *
     * */
    // end::func-手动[]
    private fun uncutManual(view: View) {
        // Shows the submit options directly, without the scan comparison done in setScanResult,
        // once a detail has loaded.
        if (!::unAuditDetail.isInitialized) return ToastUtil.showToast(resources.getString(R.string.uncut_detail_data_is_null))
        // Shows the submit buttons, but not the scanned fabric list, because no scan result exists
        // on this path.
        ll_scan_result_right.visibility = View.VISIBLE
    }


    // tag::func-扫条形码[]
    /**
     *** 扫条形码
     *
     * */
    // end::func-扫条形码[]
    private fun uncutScan() {
        // The result comes back in onActivityResult under REQUEST_CODE_QRCODE with the code in the
        // "result" extra.
        val intentQRCode = Intent(this, CaptureActivity::class.java)
        startActivityForResult(intentQRCode, REQUEST_CODE_QRCODE)
    }


    // tag::func-显示未审核样衣详情信息[]
    /**
     *** 显示未审核样衣详情信息
     *
     * */
    // end::func-显示未审核样衣详情信息[]
    private fun showDetail(result: String, isGetNext: Boolean) {
        // isGetNext is true only for the first request from onCreate. An empty result then
        // triggers one next-item lookup, which calls back with false, so a second empty result
        // shows a toast instead of asking again.
        if (StringUtils.isNoneOrBlank(result)) {
            if (isGetNext) {
                wcyNext()
            } else {
                ToastUtil.showToast(resources.getString(R.string.uncut_detail_data_is_null))
            }
        } else {
            val fabricAuditDetailList = GsonFactory.get().fromJson<List<UnAuditDetail>>(
                result, object : TypeToken<List<UnAuditDetail?>?>() {
                }.type
            )
            // Only the first element of the parsed list is shown; any further elements are
            // ignored.
            unAuditDetail = fabricAuditDetailList[0]

            val listAdapter = getListAdapter(unAuditDetail.titleAndValueList)
            lv_uncut_detail.adapter = listAdapter

            // 加载CAD图
            setCADImage()

            // 设置整个ListView的高度
            val listViewUtil = ListViewUtil()
            // Run after the adapter and the footer are set, so the computed height includes the
            // new rows and the CAD footer.
            listViewUtil.setListViewHeightBasedOnChildren(lv_uncut_detail, binding.btnUncutManual)
        }
    }


    // tag::func-设置ListView适配器[]
    /**
     *** 设置ListView适配器
     *
     * */
    // end::func-设置ListView适配器[]
    private fun getListAdapter(list: List<TitleAndValue>): BaseAdapter {
        // The adapter reads straight from the given list and keeps no copy, so list order is row
        // order, and each position is its own item id.
        return object : BaseAdapter() {

            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Any {
                return list[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                var convertView = convertView
                // A recycled row view is reused as is; only a missing one is inflated, with no
                // parent, from item_list_fabric_detail.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this@UnCutDetailActivity)
                        .inflate(R.layout.item_list_fabric_detail, null)
                }

                val item_title = convertView!!.findViewById<TextView>(R.id.item_title)
                val item_value = convertView.findViewById<TextView>(R.id.item_value)

                val infor = list[position]
                item_title.text = infor.title
                item_value.text = infor.value

                return convertView
            }
        }
    }


    // tag::func-获取面料信息[]
    /**
     *** 获取面料信息
     *
     * */
    // end::func-获取面料信息[]
    private fun getMlxx(yblsh: String?) {
        // 扫码结果默认隐藏
        lv_scan_result.visibility = View.GONE
        ll_scan_result_right.visibility = View.GONE

        val url = "https://app.maker.example/api/CutSwatch/GetMlxx"

        mDefaultDialog.show()

        val params = RequestParams(url)
        params.addParameter("yblsh", yblsh)
        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                setScanResult(result)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }


    // tag::func-获取CAD图的imgPath[]
    /**
     *** 获取CAD图的路径
     *
     * */
    // end::func-获取CAD图的imgPath[]
    private fun getCADImage(result: String): String {
        // Returns the value of the first key the JSON object yields, whatever that key is called;
        // for {"path":"a.png"} the result is "a.png". Malformed JSON gives an empty string.
        var cadPath = "";
        try {
            val map = JSONObject(result)
            val jsonKeys = map.keys()
            val jsonKey = jsonKeys.next()
            cadPath = map.getString(jsonKey)
            return cadPath
        } catch (e: JSONException) {

        }
        return cadPath
    }


    // tag::func-加载CAD图[]
    /**
     *** 加载CAD图
     *
     * */
    // end::func-加载CAD图[]
    private fun setCADImage() {
        // CAD图放到FooterView,只创建一个PhotoView
        if (lv_uncut_detail.footerViewsCount == 0) {
            // The footer is added only when the list has none, so repeated loads keep exactly one
            // CAD footer; after a scan mismatch removes it, the next item adds it back.
            lv_uncut_detail.addFooterView(photoView)
        }

        val url = "https://app.maker.example/api/CutSwatch/GetCADImg"
        val params = RequestParams(url)
        params.addParameter("mlbm", unAuditDetail.mlbm)
        // Cleared for each item, so a failed request shows no earlier item's image
        cadImgPath = ""

        // The image is keyed by the item's mlbm field, so every item with the same value shows the
        // same CAD drawing.
        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                cadImgPath = getCADImage(result)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            // Binding happens in onFinished, so it runs after success and error alike. After an
            // error the empty path shows the failure image.
            override fun onFinished() {
                val displayMetrics = applicationContext.resources.displayMetrics

                val screenWidth = displayMetrics.widthPixels

                if (cadImgPath != null) {
                    // The target size is the screen width minus 100 pixels on both sides, e.g. 980
                    // × 980 on a 1080-pixel-wide screen, scaled with FIT_CENTER.
                    x.image().bind(
                        photoView, cadImgPath, ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                            .setFailureDrawableId(R.drawable.wrong)
                            .setSize(screenWidth - 100, screenWidth - 100)
                            .build()
                    )
                }
            }

        })
    }


    // tag::func-扫码结果显示在ListView[]
    /**
     *** 扫码结果显示在ListView
     *
     * */
    // end::func-扫码结果显示在ListView[]
    private fun setScanResult(result: String) {
        // The server reply is parsed as one Fabric, whose titleAndValueList fills the scan result
        // list and whose fields are compared below.
        val fabric = GsonFactory.get().fromJson(result, Fabric::class.java)

        val listAdapter = getListAdapter(fabric.titleAndValueList)
        // An empty header view is added only once and before the adapter is set. Later scans reuse
        // it instead of stacking more headers.
        if (lv_scan_result.headerViewsCount == 0) {
            val v = View(this)
            lv_scan_result.addHeaderView(v)
        }
        lv_scan_result.adapter = listAdapter
        lv_scan_result.visibility = View.VISIBLE
        ll_scan_result.visibility = View.VISIBLE

        // 比较扫码结果与列表item的款号、单号、序号
        if (fabric.mlcode == unAuditDetail.mlcode && fabric.dj == unAuditDetail.dj && fabric.zxdh == unAuditDetail.xh) {
            // 以上数据一致,则显示提交选项
            ll_scan_result_right.visibility = View.VISIBLE
        } else {
            // On a mismatch the scanned list stays visible next to the item, but the CAD footer
            // and the submit buttons are removed.
            ToastUtil.showToast("数据对比不一致")

            // 数据对比不一致,则不显示CAD图和提交选项
            lv_uncut_detail.removeFooterView(photoView)
            // The height is measured again after removing the footer, so the list shrinks to its
            // remaining rows.
            setListViewHeightByAllItems(lv_uncut_detail)

            ll_scan_result_right.visibility = View.GONE
        }
    }


    // tag::func-设置ListItem高度[]
    /**
     *** 设置ListItem高度
     *
     * */
    // end::func-设置ListItem高度[]
    fun setListViewHeightByAllItems(listView: ListView) {
        // Measures every row unconstrained and sets the list height to their sum plus the dividers
        // between them. For example, three rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124
        // px.
        val listAdapter = listView.adapter
        if (listAdapter != null) {
            var totoalHeight = 0
            for (i in 0 until listAdapter.count) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                totoalHeight += listItem.measuredHeight
            }
            val dividerHeight = listView.dividerHeight
            val height = totoalHeight + dividerHeight * (listAdapter.count - 1)

            // 获取listView的布局参数
            val params = listView.layoutParams
            params.height = height

            // 设置listView高度
            listView.layoutParams = params
        }
    }


    // tag::func-裁剪、审核成功后的后续处理[]
    /**
     *** 裁剪、审核成功后的后续处理
     *
     * */
    // end::func-裁剪、审核成功后的后续处理[]
    private fun handleCutSuccess() {
        // 隐藏扫码结果
        ll_scan_result.visibility = View.GONE
        // Both the scanned fabric list and the submit buttons are hidden, so the next item starts
        // without any earlier scan result.
        ll_scan_result_right.visibility = View.GONE

        // 查找下一个未审核样衣
        wcyNext()
    }

    /**
     * Finds the item after the current one using the configured cutting party, two more codes from
     * shared preferences and the two dates from the starting intent.
     */
    private fun wcyNext() {
        // 查找下一个未审核样衣
        val url = "https://app.maker.example/api/CutSwatch/GetWcyNext"
        val params = RequestParams(url)
        params.addParameter("cfdd", cfdd)
        params.addParameter("lydw", SharedPreUtils.get().lydwCode)
        params.addParameter("cyyt", SharedPreUtils.get().cyytCode)

        params.addParameter("billDate", endDate)
        params.addParameter("latestDate", latestDate)
        Api.apiGet(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                // false here makes an empty reply end with a toast, so the lookup does not repeat.
                showDetail(result, false)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {}
        })
    }


    // tag::func-Scan-BroadcastReceiver[]
    /**
     *** 扫条形码的广播接收器
     *
     * */
    // end::func-Scan-BroadcastReceiver[]
    private val mScanReceiver = object : BroadcastReceiver() {
        // A new ScanManager is created for each broadcast. The output mode is switched before
        // startDecode, and stopDecode runs before returning on both the rejected and the accepted
        // path.
        override fun onReceive(context: Context, intent: Intent) {
            mScanDevice = ScanManager()
            /**
             * 切换输出模式,要在startDecode方法之前执行
             */
            mScanDevice!!.switchOutputMode(0)
            /**
             * 开始解码
             */
            mScanDevice!!.startDecode()

            /**
             * 获取解码的字节数组
             */
            val barcode = intent.getByteArrayExtra("barocode")
            /**
             * 获取解码的字节数组长度
             */
            val barcodeLen = intent.getIntExtra("length", 0)

            /**
             * 获取解码出来的条码类型
             */
            val barcodeType = intent.getByteExtra("barcodeType", 0.toByte()).toInt()

            /**
             * 获取解码出来的编码方式
             */
            val aimId = intent.getByteArrayExtra("aimid")

            // The length must fit the byte array: an array of 10 bytes with length 12 is rejected,
            // while length 8 decodes the first 8 bytes.
            if (barcode == null || barcodeLen < 0 || barcodeLen > barcode.size) {
                mScanDevice!!.stopDecode()
                return
            }

            /**
             * 将解码出来的byte[]类型的条码数据按UTF-8转换成String
             */
            val barcodeStr = String(barcode, 0, barcodeLen, Charsets.UTF_8)

            /**
             * Stop Decode
             */
            mScanDevice!!.stopDecode()
            // The decoded text goes through the same lookup as a camera scan, so both scan sources
            // end in setScanResult.
            getMlxx(barcodeStr)
        }
    }
}
