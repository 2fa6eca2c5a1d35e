/*
 * Runs the SMS step of login. It receives Phone, UserKey and ModuleId extras from LTLoginActivity,
 * shows the phone masked, and sends a code request when the send button is tapped. The verify
 * button submits the entered code with the same UserKey header. A "0000" reply sets result 1 and
 * finishes, which LTLoginActivity reads under request code 120. countDownTimer is shared between
 * sendcatpcha() and onDestroy(), so a running countdown is stopped when the screen goes away.
 */
package cn.fenvolio.ltplatform.activity.login

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import cn.fenvolio.ltplatform.R
import cn.fenvolio.ltplatform.databinding.ActivityLoginphoneBinding
import cn.fenvolio.ltplatform.utils.ToastUtil
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class LTLoginVerifyActivity : Activity() {
    private var edt_login_phone: EditText? = null
    var edt_btn_sendcatpcha: Button? = null
    private var et_login_catpcha: EditText? = null
    private var phone: String? = null
    private var appModuleId: String? = null
    private var userkey: String? = null
    /**
     * Holds the countdown started after the last successful send; it stays null until a code has
     * been sent.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginphoneBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        edt_login_phone = binding.etLoginPhonenumber
        edt_btn_sendcatpcha = binding.btnSendcatpcha
        et_login_catpcha = binding.etLoginCatpcha
        phone = intent.getStringExtra("Phone")
        // When there is no phone, the field is made unfocusable and onCreate returns before the
        // buttons are wired, so neither send nor verify responds and userkey stays null. Otherwise
        // the masking keeps the first three characters and everything from index 7 on, e.g.
        // 12345678901 shows as 123****8901.
        if (phone == null || phone!!.isEmpty()) {
            ToastUtil.showToast(getString(R.string.login_phonenull))
            edt_login_phone!!.isFocusable = false
            return
        } else {
            // Show the phone number with its middle digits masked
            edt_login_phone!!.setText(
                phone!!.substring(
                    0,
                    3
                ) + "****" + phone!!.substring(7, phone!!.length)
            )
        }
        userkey = intent.getStringExtra("UserKey")
        appModuleId = intent.getStringExtra("ModuleId")
        binding.btnSendcatpcha.setOnClickListener { sendcatpcha() }
        binding.btnVerify.setOnClickListener { verify() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where no code was ever sent. Cancelling stops ticks that
        // would otherwise update the button after the screen is gone.
        countDownTimer?.cancel()
    }

    /**
     * Asks the server to text a code for this user and module. The countdown starts only on a
     * "0000" reply.
     */
    private fun sendcatpcha() {
        val url = "https://app.platform.example/api/SMSVerify/SendCaptcha"
        val paramsEntity =
            RequestParams(url)
        paramsEntity.addHeader("UserKey", userkey)
        paramsEntity.addParameter("moduleId", appModuleId)
        x.http().get(paramsEntity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                try {
                    val jsonObject =
                        JSONObject(result)
                    if ("0000" == jsonObject.getString("Code")) {
                        // Lock the send button for a 60 second countdown
                        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                edt_btn_sendcatpcha!!.isEnabled = false
                                edt_btn_sendcatpcha!!.text =
                                    String.format(
                                        getString(R.string.login_resendcatpcha),
                                        millisUntilFinished / 1000
                                    )
                            }

                            override fun onFinish() {
                                edt_btn_sendcatpcha!!.isEnabled = true
                                edt_btn_sendcatpcha!!.text =
                                    getString(R.string.login_sendcatpcha)
                            }
                        }.start()
                    } else {
                        // A rejected request shows the server's Msg and starts no countdown, so
                        // the button stays usable.
                        ToastUtil.showToast(
                            applicationContext, jsonObject.getString("Msg")
                        )
                    }
                } catch (e: JSONException) {
                    ToastUtil.showToast(getString(R.string.error) + e.message)
                }
            }

            // A transport failure starts no countdown, so the user can tap send again at once.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {}
        })
    }

    /**
     * Rejects empty input locally with a toast and sends no request. Otherwise the typed code goes
     * out with the UserKey header.
     */
    private fun verify() {
        if (et_login_catpcha!!.text == null || et_login_catpcha!!.text
                .isEmpty()
        ) {
            ToastUtil.showToast(this, getString(R.string.login_verify_notinput))
            return
        }
        val url = "https://app.platform.example/api/SMSVerify/VerifyCaptcha"
        val paramsEntity =
            RequestParams(url)
        paramsEntity.addHeader("UserKey", userkey)
        paramsEntity.addParameter("captcha", et_login_catpcha!!.text)
        x.http().get(paramsEntity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                try {
                    val jsonObject =
                        JSONObject(result)
                    // Result 1 tells LTLoginActivity that verification passed, and it then saves
                    // the user and returns 1 to its own caller.
                    if ("0000" == jsonObject.getString("Code")) {
                        setResult(1)
                        finish()
                    } else {
                        // A wrong code keeps this screen open so the user can retry or request a
                        // new code.
                        ToastUtil.showToast(applicationContext, jsonObject.getString("Msg"))
                    }
                } catch (e: JSONException) {
                    ToastUtil.showToast(getString(R.string.error) + e.message)
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showToast(getString(R.string.error) + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}
            override fun onFinished() {}
        })
    }
}
