/*
 * Main screen that shows the warehouse, customer and sample-purpose names held in SharedPreUtils
 * and launches UnCutActivity, CutUnAuditActivity or AuditActivity. Each field's chooser activity
 * is started for a result, and on RESULT_OK the label is read again from SharedPreUtils, so that
 * singleton is the shared state between this screen and its choosers. Before any of the three work
 * screens opens, checkCkAndLydw must pass and the typed bill number is saved to SharedPreUtils.
 * The camera permission is checked on every resume, and logout clears the stored credentials and
 * restarts the app at InitActivity.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import cn.com.fenvolio.cutfabricswatch.BuildConfig
import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.databinding.ActivityMainBinding
import cn.com.fenvolio.cutfabricswatch.permission.PermissionActivity
import cn.com.fenvolio.cutfabricswatch.permission.PermissionChecker
import cn.com.fenvolio.cutfabricswatch.utils.SharedPreUtils
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import cn.fenvolio.ltplatform.utils.ToastUtil

import org.xutils.ex.DbException

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    private lateinit var mPermissionsChecker: PermissionChecker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mPermissionsChecker = PermissionChecker(this)

        // Appends the build's version name to the logout button's existing label, so the label
        // always shows which build is running.
        binding.btnLogout.text = binding.btnLogout.text.toString() + ". 当前版本:" + BuildConfig.VERSION_NAME

        binding.tvWarehouse.text = SharedPreUtils.get().ckName
        binding.tvCustomer.text = SharedPreUtils.get().lydwName
        binding.tvSamplepurpose.text = SharedPreUtils.get().cyytName
        // Restores the last saved bill number; the field's current text is written back to
        // SharedPreUtils whenever a work screen is launched.
        binding.tvBillno.setText(SharedPreUtils.get().djbh)
        binding.tvWarehouse.setOnClickListener { chooseWarehouse() }
        binding.tvCustomer.setOnClickListener { chooseCustomer() }
        binding.tvSamplepurpose.setOnClickListener { chooseSamplepurpose() }
        binding.btnUncut.setOnClickListener { uncut() }
        binding.btnCutunaudit.setOnClickListener { cutunaudit() }
        binding.btnAudit.setOnClickListener { audit() }
        binding.btnLogout.setOnClickListener { logout() }

    }


    override fun onResume() {
        super.onResume()

        // Checked on every resume, not just once, so a camera permission revoked in system
        // settings is requested again on return.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            // The outcome comes back through onActivityResult under REQUEST_CODE_PERMISSION.
            PermissionActivity.startActivityForResult(this, REQUEST_CODE_PERMISSION, PERMISSIONS)
        }
    }

    /**
     * Routes results by request code. The chooser results ignore the returned Intent and refresh
     * their label only from SharedPreUtils, and any result other than RESULT_OK leaves the label
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Cancelling the permission screen closes the main screen. Any other result keeps it
            // open, and the next onResume checks the permission again.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        } else if (requestCode == REQUEST_CODE_WAREHOUSE) {
            if (resultCode == Activity.RESULT_OK) {
                binding.tvWarehouse.text = SharedPreUtils.get().ckName
            }
        } else if (requestCode == REQUEST_CODE_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                binding.tvCustomer.text = SharedPreUtils.get().lydwName
            }
        } else if (requestCode == REQUEST_CODE_SAMPLEPURPOSE) {
            if (resultCode == Activity.RESULT_OK) {
                binding.tvSamplepurpose.text = SharedPreUtils.get().cyytName
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            // Only a result code of 1 counts as success. RESULT_OK (-1) and RESULT_CANCELED (0)
            // both fall through to the failure toast.
            if (resultCode == 1) {
                ToastUtil.showToast("跳转主页面")
            } else {
                ToastUtil.showToast("登陆失败")
            }
        }
    }

    private fun chooseWarehouse() {
        startActivityForResult(Intent(this, ChooseWarehouseActivity::class.java), REQUEST_CODE_WAREHOUSE)
    }

    private fun chooseCustomer() {
        startActivityForResult(Intent(this, ChooseCustomerActivity::class.java), REQUEST_CODE_CUSTOMER)
    }

    private fun chooseSamplepurpose() {
        startActivityForResult(Intent(this, ChooseSamplePurposeActivity::class.java), REQUEST_CODE_SAMPLEPURPOSE)
    }

    /**
     * Saves the bill number and also passes it as the "djbh" extra; nothing starts unless all
     * three selections are set.
     */
    private fun uncut() {
        if (checkCkAndLydw()) {
            val bundle = Bundle()
            SharedPreUtils.get().djbh = binding.tvBillno.text.toString()
            bundle.putString("djbh", binding.tvBillno.text.toString())
            val intent = Intent(this, UnCutActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun cutunaudit() {
        if (checkCkAndLydw()) {
            val bundle = Bundle()
            SharedPreUtils.get().djbh = binding.tvBillno.text.toString()
            bundle.putString("djbh", binding.tvBillno.text.toString())
            val intent = Intent(this, CutUnAuditActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Unlike uncut and cutunaudit, this passes no extra, so the bill number reaches AuditActivity
     * only through SharedPreUtils.
     */
    private fun audit() {
        if (checkCkAndLydw()) {
            SharedPreUtils.get().djbh = binding.tvBillno.text.toString()
            startActivity(Intent(this, AuditActivity::class.java))
        }

    }


    /**
     * Asks for confirmation first. On confirm, the first stored UserEntity loses its userKey and
     * localPassword and autoLogin is turned off, so the next start cannot sign in automatically.
     * NEW_TASK with CLEAR_TASK removes this screen and the back stack, so Back cannot return here.
     */
    private fun logout() {
        AlertDialog.Builder(this).setTitle("确认注销登录吗？")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    try {
                        val user  = LTSysDbUtil.get().findFirst(
                            UserEntity::class.java
                        );
                        // With no stored user, the method still turns off autoLogin and navigates
                        // to InitActivity.
                        if (user != null){
                            user.userKey = null
                            user.localPassword = null
                            LTSysDbUtil.get().saveOrUpdate(user)
                        }
                        SharedPreUtils.get().autoLogin = false
                        startActivity(
                            Intent(
                                applicationContext,
                                InitActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                    } catch (e: DbException) {
                        e.printStackTrace()
                        // If a DbException is thrown, the steps after it in the try block are
                        // skipped, so autoLogin stays as it was and the user remains on this
                        // screen.
                        ToastUtil.showToast(
                            applicationContext, resources.getString(
                                R.string.main_logout_fail
                            )
                        )
                    }
                }
            }).setNegativeButton("取消", null).show()
    }

    /**
     * 检验仓库、来样单位和用途是否已选择
     *
     * @return 结果
     */
    private fun checkCkAndLydw(): Boolean {
        // The checks run in a fixed order and stop at the first null, so at most one toast
        // appears. An empty string is not null and passes.
        if (SharedPreUtils.get().ckCode == null) {
            ToastUtil.showToast(this, resources.getString(R.string.main_ckcode_is_null))
            return false
        }
        if (SharedPreUtils.get().lydwCode == null) {
            ToastUtil.showToast(this, resources.getString(R.string.main_lydwcode_is_null))
            return false
        }
        if (SharedPreUtils.get().cyytCode == null) {
            ToastUtil.showToast(this, resources.getString(R.string.main_cyytcode_is_null))
            return false
        }
        return true
    }

    companion object {
        /**
         * Each code must be distinct, because onActivityResult picks its branch by matching these
         * values.
         */
        private const val REQUEST_CODE_PERMISSION = 0
        private const val REQUEST_CODE_WAREHOUSE = 1
        private const val REQUEST_CODE_CUSTOMER = 2
        private const val REQUEST_CODE_SAMPLEPURPOSE = 3
        private const val REQUEST_CODE_LOGIN = 4

        /**
         * Holds a single permission string, not an array, and is used for both the
         * lacksPermissions check and the permission request.
         */
        private val PERMISSIONS = Manifest.permission.CAMERA
    }
}
