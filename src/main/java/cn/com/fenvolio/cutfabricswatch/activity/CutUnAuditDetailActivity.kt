/*
 * Shows one unaudited cutting bill and lets the user revoke its cut. onCreate reads BillNO,
 * BillDate and RowGuid from the intent extras, shows the loading dialog and requests the detail.
 * The success callback passes the JSON to showDetail, which fills the list with title/value rows
 * and then calls setCADImage to fetch an image address and bind the image into a PhotoView
 * attached as the list footer. The revoke button posts the loaded detail's date, number and row
 * guid after a confirmation. The one loading dialog is shown before each request and dismissed in
 * that request's onFinished.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.com.fenvolio.cutfabricswatch.Api
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityCutunauditDetailBinding
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail
import cn.com.fenvolio.cutfabricswatch.utils.ListViewUtil
import cn.com.fenvolio.cutfabricswatch.widget.dialog.DefaultDialog
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.ToastUtil
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.image.ImageOptions
import org.xutils.x
import uk.co.senab.photoview.PhotoView

class CutUnAuditDetailActivity:BaseActivity() {

    private lateinit var binding:ActivityCutunauditDetailBinding
    private lateinit var lvUnauditDetail:ListView
    private lateinit var btnCutcancel:Button        //撤销按钮
    private lateinit var photoView:PhotoView    //放大缩小图
    /**
     * Written by the image request's onSuccess and read in its onFinished, so it is still null
     * there when that request fails or its reply cannot be parsed.
     */
    private var cadImgPath:String? = null    //CAD图片地址
    /**
     * Set only in showDetail once the detail reply arrives; cutCancel checks isInitialized before
     * using it.
     */
    private lateinit var unAuditDetail: UnAuditDetail
    /**
     * Shared by the detail load and the revoke request; each request's onFinished dismisses it.
     */
    private lateinit var mDefaultDialog: DefaultDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCutunauditDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        lvUnauditDetail = binding.lvUnauditDetail
        btnCutcancel = binding.btnCutcancel

        mDefaultDialog = DefaultDialog(this)
        mDefaultDialog.setMessage("加载中请稍候...")
        mDefaultDialog.show()

        // Built in code rather than from the layout; setCADImage attaches it as the list footer.
        photoView = PhotoView(this)

        //点击撤销
        btnCutcancel.setOnClickListener { cutCancel() }

        val bundle = intent.extras
        // The activity must be started with extras, since !! throws when there are none; a missing
        // key gives a null value instead.
        val billNo = bundle!!.getString("BillNO")
        val billDate = bundle.getString("BillDate")
        val rowGuid = bundle.getString("RowGuid")

        val getWfhDetail = RequestParams("https://app.example/api/CutSwatch/GetWfhDetail")
        getWfhDetail.addParameter("BillDate",billDate)//单据日期
        getWfhDetail.addParameter("BillNO",billNo)//单据编号
        getWfhDetail.addParameter("RowGuid",rowGuid)//唯一标识
        // onFinished runs after both success and error, so the loading dialog closes either way;
        // an error shows the exception message, and a cancel does nothing.
        Api.apiGet(getWfhDetail, object : Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                this@CutUnAuditDetailActivity.showDetail(result)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(ex.message)
            }

            override fun onFinished() {
                mDefaultDialog.dismiss()
            }

        })
    }

    /**
     * 显示未审核明细数据
     */
    private fun showDetail(result:String){

        // The reply is a JSON array, and only its first element is shown; an empty array makes
        // dataList[0] throw.
        val dataList: List<UnAuditDetail> = GsonFactory.get().fromJson(result, object : TypeToken<List<UnAuditDetail>>() {}.type)
        unAuditDetail = dataList[0]

        val dataAdapter = getListAdapter(unAuditDetail.titleAndValueList)
        lvUnauditDetail.adapter = dataAdapter   //lvUnauditDetail设置数据，实体类的转化

        // Started only after the detail has arrived, because the image request needs
        // unAuditDetail.mlbm.
        this.setCADImage()          //加载CAD图片

        //重置lvUnauditDetail的高度以及btnCutcancel的位置
        val mUtil = ListViewUtil()
        // Called after the adapter and footer are attached, and passed the revoke button together
        // with the list.
        mUtil.setListViewHeightBasedOnChildren(lvUnauditDetail,binding.btnCutcancel)
    }

    //返回ListView的adapter
    private fun getListAdapter(items: List<TitleAndValue>): BaseAdapter {
        // Item ids are simply the row positions.
        return object : BaseAdapter(){
            override fun getCount(): Int {
                return items.size
            }

            override fun getItem(position: Int): Any {
                return items[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled view is reused when the ListView offers one, and each row's title and
                // value are set again on every call, so a reused view never keeps old text.
                val view = convertView ?: LayoutInflater.from(this@CutUnAuditDetailActivity).inflate(R.layout.item_list_fabric_detail, null)

                val item_title = view.findViewById<TextView>(R.id.item_title)
                val item_value = view.findViewById<TextView>(R.id.item_value)

                val titleAndValue = items[position]
                item_title.text = titleAndValue.title
                item_value.text = titleAndValue.value
                return view
            }
        }
    }

    /**
     * 加载CAD图片
     */
    private fun setCADImage() {

        //避免在ListView的底部重复添加视图
        if(lvUnauditDetail.footerViewsCount == 0)
            lvUnauditDetail.addFooterView(photoView)

        val mRequestParams = RequestParams("https://app.example/api/CutSwatch/GetCADImg")
        mRequestParams.addParameter("mlbm", unAuditDetail.mlbm)
        // The image is bound in onFinished rather than onSuccess, so the bind also runs after an
        // error.
        Api.apiGet(mRequestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                //解析json结果获取CAD图片地址
                cadImgPath = getCADImage(result)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onFinished() {
                //加载图片
                val mDisplayMetrics = this@CutUnAuditDetailActivity.applicationContext.resources.displayMetrics
                val mWidth: Int = mDisplayMetrics.widthPixels
                // Requests a square image 100 pixels narrower than the screen: on a
                // 1080-pixel-wide display that is 980 by 980. The image is fitted centred, and the
                // wrong drawable is shown if loading fails.
                x.image().bind(photoView, cadImgPath, ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).setFailureDrawableId(R.drawable.wrong).setSize(mWidth - 100,mWidth - 100).build())
            }

        })
    }

    /**
     * 解析json结果获取CAD图片地址
     */
    private fun getCADImage(result: String?):String?{
        try {
            val jsonObject = JSONObject(result)
            val names = jsonObject.keys()
            // Takes the value of whichever key the iterator returns first, whatever that key is
            // called. For a reply with a single key, this is that key's value.
            return jsonObject.getString(names.next())

        } catch (e: JSONException) {
            // Malformed JSON ends here. The toast is shown and null is returned, so cadImgPath
            // becomes null.
            ToastUtil.showToast(resources.getString(R.string.unaudit_detail_code_is_wrong_cad))
            return null
        }
    }

    /**
     * 撤销裁布
     */
    private fun cutCancel(){
        // Nothing to revoke until the detail has loaded.
        if (!::unAuditDetail.isInitialized) return ToastUtil.showToast(getString(R.string.unaudit_detail_data_is_null))
        // Yes sends the revoke request. No closes this screen without sending anything.
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.system_tip))
                .setMessage(getString(R.string.uncut_detail_code_is_ask_uncut))
                .setPositiveButton(getString(R.string.check_yes), DialogInterface.OnClickListener { dialog, which ->
                    mDefaultDialog.show()
                    try {
                        // The body uses the same three keys as the detail query, filled from the
                        // loaded detail's djrq, djbh and rowGuid.
                        val json = JSONObject()
                        json.put("BillDate", unAuditDetail.djrq)//单据日期
                        json.put("BillNO", unAuditDetail.djbh)//单据编号
                        json.put("RowGuid", unAuditDetail.rowGuid)//唯一标示
                        val mRequestParams = RequestParams("https://app.example/api/CutSwatch/BillUnCut")
                        // Sent as a JSON body rather than as form parameters.
                        mRequestParams.isAsJsonContent = true
                        mRequestParams.bodyContent = json.toString()
                        Api.apiPost(mRequestParams, object : Callback.CommonCallback<String>{
                            override fun onSuccess(result: String?) {
                                // After a successful revoke, the OK button closes this screen.
                                AlertDialog.Builder(this@CutUnAuditDetailActivity)
                                        .setTitle(getString(R.string.system_tip))
                                        .setMessage(getString(R.string.uncut_detail_code_is_success_uncut))
                                        .setPositiveButton(getString(R.string.check_network_ok)) { dialog, which -> finish() }
                                        .show()
                            }

                            override fun onCancelled(cex: Callback.CancelledException) {

                            }

                            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                                ToastUtil.showToast(applicationContext.resources.getString(R.string.error) + ex.message)
                            }

                            override fun onFinished() {
                                // Closes the loading dialog that was shown when Yes was clicked.
                                mDefaultDialog.dismiss()
                            }

                        })
                    } catch (e: JSONException) {
                        // Reached only if building the JSON fails, in which case no request is
                        // sent.
                        ToastUtil.showToast(getString(R.string.uncut_detail_code_is_wrong_uncut))
                    }
                })
                .setNegativeButton(getString(R.string.check_no)) { dialog, which -> finish() }
                .show()
    }
}
