/*
 * Shows one unaudited cut-swatch bill and lets the user audit it, check a scanned swatch against
 * it, or edit its fabric data. onCreate requests the bill named by the intent's BillDate, BillNO
 * and RowGuid. showDetail parses the answer into unAuditDetail, fills the detail list and loads a
 * CAD image as a footer; when the answer is blank it asks GetWfhNext for the next bill instead. A
 * barcode from the scanner broadcast or from the camera capture screen goes to getMlxx, and
 * setScanResult lists the result and compares it with the current bill. Auditing posts the bill's
 * keys and then loads the next bill with the saved cfdd, endDate and latestDate.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.device.ScanDevice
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
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityUnauditDetailBinding
import cn.com.fenvolio.cutfabricswatch.model.Fabric
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil

import com.google.gson.reflect.TypeToken
import com.xys.libzxing.zxing.activity.CaptureActivity

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.image.ImageOptions
import org.xutils.x

import uk.co.senab.photoview.PhotoView

class UnAuditDetailActivity : BaseActivity() {

    private lateinit var photoView: PhotoView
    private lateinit var btn_audit_commit: Button
    private lateinit var ll_scan_result: LinearLayout
    private lateinit var btn_unaudit_manual: Button
    private lateinit var iv_unaudit_scan: ImageView
    private lateinit var ll_scan_result_right: LinearLayout
    private lateinit var btn_edit_fabric: Button
    private lateinit var lv_scan_result: ListView

    /**
     * One dialog is reused by every request that shows progress, and each such request dismisses
     * it in onFinished.
     */
    private lateinit var mDefaultDialog: DefaultDialog

    /**
     * The current bill. It is set only when a detail answer is parsed or an edited bill returns
     * from EditFabricActivity, so button handlers check isInitialized before reading it.
     */
    private lateinit var unAuditDetail: UnAuditDetail

    /**
     * These three values are kept from onCreate so that GetWfhNext can be called again after a
     * blank first answer and after each audit.
     */
    private var cfdd:String? = null
    private var endDate: String? = null
    private var latestDate: String? = null
    /**
     * Reset to null before each CAD request, so a failed request binds no path left over from an
     * earlier bill.
     */
    private var cadImgPath: String? = null

    private lateinit var mScanDevice: ScanDevice
    private lateinit var lv_unaudit_detail: ListView

    companion object{
        private const val URL = "https://app.example"
        private const val SCAN_ACTION = "scan.rcv.message"
        private const val REQUEST_CODE_QRCODE = 0
        private const val REQUEST_CODE_EDIT_FABRIC = 1
    }

    /**
     * Runs for each SCAN_ACTION broadcast while the activity is resumed. The barcode bytes arrive
     * under the "barocode" extra, with their count under "length". The barcodeType and aimid
     * extras are read but their values are not used.
     */
    private val mScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mScanDevice = ScanDevice()
            mScanDevice.setOutScanMode(0)
            mScanDevice.openScan()
            val barcode = intent.getByteArrayExtra("barocode")
            val barocodelen = intent.getIntExtra("length", 0)
            intent.getByteExtra("barcodeType", 0.toByte())
            intent.getByteArrayExtra("aimid")
            // Only the first length bytes are decoded, as UTF-8. With length 0, which is the
            // default when the extra is absent, this gives an empty string, and that string still
            // goes to getMlxx.
            val barcodeStr = String(barcode!!, 0, barocodelen)
            mScanDevice.stopScan()
            getMlxx(barcodeStr)
        }
    }

    /**
     * Binds the views, wires the four buttons, shows the loading dialog and requests the bill
     * named by the intent extras. The dialog closes in onFinished whatever the outcome.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUnauditDetailBinding.inflate(layoutInflater)

        setContentView(binding.root)
        lv_unaudit_detail = binding.lvUnauditDetail
        ll_scan_result = binding.llScanResult
        lv_scan_result = binding.lvScanResult

        ll_scan_result_right = binding.llScanResultRight
        btn_audit_commit = binding.btnAuditCommit
        btn_unaudit_manual = binding.btnUnauditManual
        iv_unaudit_scan = binding.ivUnauditScan
        btn_edit_fabric = binding.btnEditFabric

        btn_audit_commit.setOnClickListener { auditCommit() }
        btn_unaudit_manual.setOnClickListener { view -> unauditManual(view) }
        iv_unaudit_scan.setOnClickListener { unauditScan() }
        btn_edit_fabric.setOnClickListener { editFabric() }

        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mDefaultDialog.show()

        photoView = PhotoView(this)

        // cfdd comes from shared preferences while the two dates come from the intent; all three
        // are reused by every later GetWfhNext call.
        cfdd = SharedPreUtils.get().ckCode
        val intentExtras = intent.extras!!
        endDate = intentExtras.getString("EndDate")
        latestDate = intentExtras.getString("LatestDate")
        val djbh = intentExtras.getString("BillNO")
        val djrq = intentExtras.getString("BillDate")
        val rowGuid = intentExtras.getString("RowGuid")
        val params = RequestParams("${URL}/api/CutSwatch/GetWfhDetail")
        params.addParameter("BillDate", djrq)
        params.addParameter("BillNO", djbh)
        params.addParameter("RowGuid", rowGuid)
        Api.apiGet(params, object : Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                // true lets a blank first answer fall through to GetWfhNext.
                showDetail(result, true)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error)+ex.message)
            }
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }

    /**
     * The receiver is registered here and unregistered in onPause, so scanner broadcasts reach
     * only the visible screen. The two calls must stay paired, because unregisterReceiver throws
     * for a receiver that is not registered.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(SCAN_ACTION)
        registerReceiver(mScanReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mScanReceiver)
    }

    /**
     * Two results arrive here. A camera scan's text under "result" goes to getMlxx, just like a
     * hardware scan. An edited bill from EditFabricActivity replaces unAuditDetail and rebuilds
     * the detail list without reloading the CAD footer. Any result other than RESULT_OK is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_QRCODE) {
            if (resultCode == RESULT_OK) {
                val bundle: Bundle = data!!.extras!!
                val scanResult = bundle.getString("result")

                getMlxx(scanResult)
            }
        }else if(requestCode == REQUEST_CODE_EDIT_FABRIC && resultCode == RESULT_OK){
            unAuditDetail = data!!.getSerializableExtra("unAuditDetail") as UnAuditDetail
            val listAdapter = getListAdapter(unAuditDetail.titleAndValueList)
            lv_unaudit_detail.adapter = listAdapter
        }
    }

    /**
     * Posts BillDate, BillNO and RowGuid as a JSON body. On success it hides both scan-result
     * panels and requests the next bill. The dialog closes in this request's onFinished, which can
     * happen before GetWfhNext answers.
     */
    private fun auditCommit() {
        mDefaultDialog.show()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("BillDate", unAuditDetail.djrq)
            jsonObject.put("BillNO", unAuditDetail.djbh)
            jsonObject.put("RowGuid", unAuditDetail.rowGuid)
            val urlString = "${URL}/api/CutSwatch/BillAudit"

            val params = RequestParams(urlString)
            params.isAsJsonContent = true
            params.bodyContent = jsonObject.toString()
            Api.apiPost(params, object : Callback.CommonCallback<String>{
                override fun onSuccess(result: String?) {
                    ll_scan_result.visibility = View.GONE
                    ll_scan_result_right.visibility = View.GONE
                    getWfhNext(cfdd,endDate,latestDate)
                }
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(getString(R.string.error)+ex.message)
                }
                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {
                    mDefaultDialog.dismiss()
                }
            })
        }catch (e: JSONException) {
            ToastUtil.showToast(getString(R.string.unaudit_detail_code_is_wrong_audit))
        }
    }

    /**
     * Shows the right-hand result panel without a scan; the view argument is not read.
     */
    private fun unauditManual(view: View) {
        // Nothing to review or edit until a detail has loaded.
        if (!::unAuditDetail.isInitialized) return ToastUtil.showToast(getString(R.string.unaudit_detail_data_is_null))
        ll_scan_result_right.visibility = View.VISIBLE
    }

    /**
     * Opens the camera capture screen, whose text comes back to onActivityResult under
     * REQUEST_CODE_QRCODE.
     */
    private fun unauditScan() {
        val intent = Intent(this, CaptureActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_QRCODE)
    }

    /**
     * Passes the whole bill as a Serializable extra; onActivityResult reads the returned bill from
     * the same "unAuditDetail" key.
     */
    private fun editFabric(){
        if (!::unAuditDetail.isInitialized) return ToastUtil.showToast(getString(R.string.unaudit_detail_data_is_null))
        val intent = Intent(this, EditFabricActivity::class.java)
        intent.putExtra("unAuditDetail", unAuditDetail)
        startActivityForResult(intent, REQUEST_CODE_EDIT_FABRIC)
    }

    /**
     * Asks for the next bill using the saved cfdd and dates plus the lydw and cyyt codes from
     * shared preferences; endDate is sent as billDate. This call neither shows nor dismisses the
     * dialog itself.
     */
    private fun getWfhNext(cfdd: String?, endDate: String?, latestDate: String?) {
        val urlString = "${URL}/api/CutSwatch/GetWfhNext"
        val params = RequestParams(urlString)
        params.run {
            addParameter("cfdd", cfdd)
            addParameter("lydw", SharedPreUtils.get().lydwCode)
            addParameter("cyyt", SharedPreUtils.get().cyytCode)
            addParameter("billDate", endDate)
            addParameter("latestDate", latestDate)
        }
        Api.apiGet(params, object:Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                showDetail(result,false)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error)+ex.message)
            }
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {}
        })
    }

    /**
     * isGetNext is true only for the first load from onCreate, where an empty or blank answer
     * falls through to GetWfhNext. When false, the call came from GetWfhNext, so an empty answer
     * ends in a toast rather than another request.
     */
    private fun showDetail(result: String?, isGetNext:Boolean) {
        // The answer is a JSON array of bills, and only its first element is shown.
        if (!StringUtils.isNoneOrBlank(result)){
            val gson = GsonFactory.get()
            val unAuditDetailList = gson.fromJson<List<UnAuditDetail>>(result, object: TypeToken<List<UnAuditDetail>>(){}.type)
            unAuditDetail = unAuditDetailList[0]
            val listAdapter = getListAdapter(unAuditDetail.titleAndValueList)
            lv_unaudit_detail.adapter = listAdapter

            // The CAD request reads mlbm from the bill just parsed, so it must come after
            // unAuditDetail is set.
            setCADImage()
        }else{
            if (isGetNext){
                getWfhNext(cfdd,endDate,latestDate)
            }else {
                ToastUtil.showToast(getString(R.string.unaudit_detail_data_is_null))
            }
        }
    }

    /**
     * Builds a two-column adapter over list, so the same code serves both the bill detail and the
     * scanned fabric. Rows reuse convertView when one is given and otherwise inflate
     * item_list_fabric_detail. Item ids are simply the row positions.
     */
    private fun getListAdapter(list: List<TitleAndValue>): BaseAdapter {
        val listAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Any {
                return list[position]
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: View = convertView ?: LayoutInflater.from(this@UnAuditDetailActivity).inflate(R.layout.item_list_fabric_detail, null)
                val tvTitle = view.findViewById<TextView>(R.id.item_title)
                val tvValue = view.findViewById<TextView>(R.id.item_value)
                val titleAndValue = list[position]
                tvTitle.text = titleAndValue.title
                tvValue.text = titleAndValue.value
                return view
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }
        }
        return listAdapter
    }

    /**
     * Looks up a swatch by its serial number yblsh. Both result views are hidden first so an old
     * result does not stay visible while the new one loads; setScanResult shows them again.
     */
    private fun getMlxx(yblsh: String?){
        lv_scan_result.visibility = View.GONE
        ll_scan_result_right.visibility = View.GONE

        mDefaultDialog.show()
        val urlString = "${URL}/api/CutSwatch/GetMlxx"
        val params = RequestParams(urlString)
        params.addParameter("yblsh", yblsh)
        Api.apiGet(params, object : Callback.CommonCallback<String>{
            override fun onSuccess(result: String?) {
                setScanResult(result)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error)+ex.message)
            }
            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {
                mDefaultDialog.dismiss()
            }
        })
    }

    /**
     * showDetail runs for every new bill, so the PhotoView footer is added only when none exists
     * yet. Later calls just rebind its image.
     */
    private fun setCADImage(){
        if (lv_unaudit_detail.footerViewsCount == 0) {
            lv_unaudit_detail.addFooterView(photoView)
        }
        val urlString = "${URL}/api/CutSwatch/GetCADImg"
        val params = RequestParams(urlString)
        params.addParameter("mlbm", unAuditDetail.mlbm)
        cadImgPath = null
        Api.apiGet(params, object : Callback.CommonCallback<String>{
            override fun onSuccess(result: String?) {
                cadImgPath = getCADImage(result)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error)+ex.message)
            }
            override fun onCancelled(cex: Callback.CancelledException) {}
            // Binding happens in onFinished, so it runs after both success and error. After an
            // error or an unparsable answer cadImgPath is null, which shows the failure image.
            override fun onFinished() {
                val options = ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setFailureDrawableId(R.drawable.wrong)
                    .build()
                x.image().bind(photoView, cadImgPath, options)
            }
        })
    }

    /**
     * Takes the first key of the returned object, whatever its name, and returns that key's string
     * value as the image path. For example, {"path":"a.png"} gives "a.png". Malformed JSON gives a
     * toast and null, and the null makes the footer show the failure image.
     */
    private fun getCADImage(result: String?): String? {
        try {
            val jsonObject = JSONObject(result)
            val keys: MutableIterator<String> = jsonObject.keys()
            val key = keys.next()
            return jsonObject.getString(key)
        } catch (e: JSONException) {
            ToastUtil.showToast(getString(R.string.unaudit_detail_code_is_wrong_cad))
            return null
        }
    }
    /**
     * Parses the answer as one Fabric, lists its title-value pairs and shows the scan panels. The
     * right-hand panel appears only when mlcode, dj and zxdh match the bill's mlcode, dj and xh;
     * any mismatch hides it.
     */
    private fun setScanResult(result: String?) {
        val fabric = GsonFactory.get().fromJson(result, Fabric::class.java)
        val listAdapter = getListAdapter(fabric.titleAndValueList)
        // The header is added only once; each later scan replaces just the adapter.
        if (lv_scan_result.headerViewsCount == 0) {
            // Empty placeholder header view
            val view = View(this)
            lv_scan_result.addHeaderView(view)
        }
        lv_scan_result.adapter = listAdapter
        lv_scan_result.visibility = View.VISIBLE
        ll_scan_result.visibility = View.VISIBLE

        if (fabric.mlcode == unAuditDetail.mlcode && fabric.dj == unAuditDetail.dj && fabric.zxdh == unAuditDetail.xh) {
            ll_scan_result_right.visibility = View.VISIBLE
        }else{
            ll_scan_result_right.visibility = View.GONE
        }
    }
}
