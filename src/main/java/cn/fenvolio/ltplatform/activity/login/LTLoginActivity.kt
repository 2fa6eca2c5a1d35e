/*
 * Runs the login screen. It checks the username and password with the server, then asks a second
 * endpoint whether SMS verification is needed for the module, and returns the outcome to the
 * caller. onCreate prefills the last stored username, clears that row's userKey and requires a
 * moduleId extra. Tapping the button calls login(), whose success callback fills `user` and calls
 * handleVerify(). That either finishes with result 1 at once or starts LTLoginVerifyActivity and
 * waits in onActivityResult. `user` is lateinit and set only in login's success callback, so
 * saveUserInfo() may run only after that point.
 */
package cn.fenvolio.ltplatform.activity.login

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.R
import cn.fenvolio.ltplatform.databinding.ActivityLoginBinding
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.LTSharedPreUtil
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import cn.fenvolio.ltplatform.utils.LogUtil
import cn.fenvolio.ltplatform.utils.ToastUtil
import com.hjq.toast.ToastUtils
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.ex.DbException
import org.xutils.http.RequestParams
import org.xutils.x

class LTLoginActivity : AppCompatActivity() {
    private var edt_login_username: EditText? = null
    private var edt_login_password: EditText? = null
    private var cb_auto_login: CheckBox? = null
    /**
     * Taken from the input fields on each login tap; saveUserInfo() later copies them into `user`.
     */
    private var localUserName: String? = null
    private var localPassword: String? = null
    /**
     * Reading this before a successful login response throws UninitializedPropertyAccessException.
     */
    lateinit var user: UserEntity
    /**
     * Sent as the moduleId parameter in handleVerify() and forwarded to the verify screen.
     */
    private var appModuleId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        edt_login_username = binding.etLoginUsername
        edt_login_password = binding.etLoginPassword
        cb_auto_login = binding.cbAutoLogin
        try {
            // Returns the first stored UserEntity, or null when the table is empty. saveUserInfo()
            // deletes all rows before saving, so at most one row is expected.
            val entity = LTSysDbUtil.get().findFirst(
                UserEntity::class.java
            )
            if (entity != null) {
                edt_login_username!!.setText(entity.localUserName)
                edt_login_password!!.requestFocus()

                // Clear the stored session key; the user has to log in again
                entity.userKey = null
                LTSysDbUtil.get().saveOrUpdate(entity)
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
        // Runs before the button is wired. A missing or empty moduleId extra throws here, so login
        // can never start without a module id.
        getModuleId()
        binding.btnLogin.setOnClickListener {
            login()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 120 matches the request code used in handleVerify(). The verify screen sets result 1
        // only after the captcha passes, and any other result, such as a back press, is reported
        // to the caller as 0.
        if (requestCode == 120) {
            if (resultCode == 1) {
                saveUserInfo()
                setResult(1)
            } else {
                setResult(0)
            }
            finish()
        }
    }

    /**
     * Copies the moduleId extra into appModuleId. A null intent, a null extra or an empty extra
     * all throw RuntimeException.
     */
    private fun getModuleId() {
        if (null != intent) {
            if (null != intent.getStringExtra("moduleId")
                && intent.getStringExtra("moduleId")!!.isNotEmpty()
            ) {
                appModuleId = intent.getStringExtra("moduleId")
            } else {
                throw RuntimeException("参数未提示：moduleId")
            }
        } else {
            throw RuntimeException("参数未提示：moduleId")
        }
    }

    /**
     * Reads the fields at tap time and posts them as a JSON object with userName and password
     * keys. The reply is handled asynchronously in the callback.
     */
    private fun login() {
        localUserName = edt_login_username!!.text.toString()
        localPassword = edt_login_password!!.text.toString()
        val url = "https://app.platform.example/api/Account/Login"
        try {
            val params = JSONObject()
            params.put("userName", localUserName)
            params.put("password", localPassword)
            val paramsEntity =
                RequestParams(url)
            // With isAsJsonContent set, bodyContent goes out as a raw JSON body, not as form
            // fields.
            paramsEntity.isAsJsonContent = true
            paramsEntity.bodyContent = params.toString()
            x.http().post(paramsEntity, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String?) {
                    try {
                        val jsonObject = JSONObject(result)
                        // A Code of "0000" counts as success. Result holds the user as a JSON
                        // string, which Gson maps onto UserEntity.
                        if ("0000" == jsonObject.getString("Code")) {
                            user = GsonFactory.get().fromJson(
                                jsonObject.getString("Result"), UserEntity::class.java
                            )
                            handleVerify(user)
                        } else {
                            // Thrown so that a rejected login ends in the same catch as parse
                            // errors. The toast then reads login_failed followed by the
                            // login_userpassword text.
                            throw RuntimeException(getString(R.string.login_userpassword))
                        }
                    } catch (e: Exception) {
                        ToastUtil.showToast(getString(R.string.login_failed) + e.message)
                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showToast(getString(R.string.error) + ex.message)
                }

                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {}
            })
        } catch (ex: Exception) {
        }
    }

    /**
     * Sends a GET with the new userKey as a header and the module id as a parameter. The IsVerify
     * flag in Result picks the path, and optBoolean yields false when the flag is absent, so a
     * missing flag means direct login.
     */
    private fun handleVerify(user: UserEntity?) {
        val url = "https://app.platform.example/api/SMSVerify/GetCaptchaSetting"
        val paramsEntity = RequestParams(url)
        paramsEntity.addHeader("UserKey", user!!.userKey)
        paramsEntity.addParameter("moduleId", appModuleId)
        x.http().get(paramsEntity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                LogUtil.d(result)
                try {
                    val jsonObject = JSONObject(result)
                    if ("0000" == jsonObject.getString("Code")) {
                        // The setting says whether this user must verify by SMS first
                        if (JSONObject(jsonObject.getString("Result")).optBoolean("IsVerify")) {
                            // The extra names Phone, UserKey and ModuleId match the ones
                            // LTLoginVerifyActivity reads in its onCreate.
                            val verifyIntent = Intent(this@LTLoginActivity, LTLoginVerifyActivity::class.java)
                            verifyIntent.putExtra("Phone", user.phone)
                            verifyIntent.putExtra("UserKey", user.userKey)
                            verifyIntent.putExtra("ModuleId", appModuleId)
                            startActivityForResult(verifyIntent, 120)
                            // Returning here skips saving and finishing. Both happen later in
                            // onActivityResult once request code 120 comes back.
                            return
                        }
                        val intent = Intent()
                        intent.putExtra("user", user)
                        // Saves before setResult and finish, so the stored row is already written
                        // when control returns to the caller.
                        saveUserInfo()
                        setResult(1, intent)
                        finish()
                    } else {
                        ToastUtil.showToast(jsonObject.getString("Msg"))
                    }
                } catch (e: Exception) {
                    LogUtil.e("处理验证请求异常：" + e.message)
                    ToastUtils.show("处理验证请求异常：" + e.message)
                }
            }

            // Network failures are only logged. The user stays on the login screen without a
            // toast.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogUtil.d(ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {}
        })
    }

    /**
     * Replaces every stored UserEntity with `user`, carrying the typed credentials, then stores
     * the auto-login checkbox state. If delete or save throws DbException, the autoLogin write is
     * skipped too.
     */
    private fun saveUserInfo() {
        user.localUserName = localUserName
        user.localPassword = localPassword
        try {
            LTSysDbUtil.get().delete(UserEntity::class.java)
            LTSysDbUtil.get().saveOrUpdate(user)
            LTSharedPreUtil.get().autoLogin = cb_auto_login!!.isChecked
        } catch (e: DbException) {
        }
    }
}
