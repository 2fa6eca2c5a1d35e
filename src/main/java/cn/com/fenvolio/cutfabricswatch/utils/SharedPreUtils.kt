/*
 * Single app-wide wrapper over the private "data" SharedPreferences file that exposes each stored
 * setting as a property. onCreate(context) must run before any property is used, because every
 * accessor dereferences share with !! and throws while it is null. Getters read straight from the
 * preferences. Setters write with apply(), which updates memory at once and saves to disk in the
 * background.
 */
package cn.com.fenvolio.cutfabricswatch.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * desc   : SharedPreferences的封装类，
 */
class SharedPreUtils
private constructor() {

    private enum class INSTANCE {
        SINGLETON;

        /**
         * Created once when the enum is initialised; get() and onCreate reach this same object.
         */
        var instance: SharedPreUtils = SharedPreUtils()
    }

    private var share: SharedPreferences? = null

    var autoLogin: Boolean
        get() = share!!.getBoolean(AUTO_LOGIN, false)
        set(value) {
            share!!.edit().putBoolean(AUTO_LOGIN, value).apply()
        }

    var ckCode: String?
        get() = share!!.getString(CK_CODE, null)
        set(value) {
            share!!.edit().putString(CK_CODE, value).apply()
        }

    // Name getters fall back to a prompt text, while code getters fall back to null.
    var ckName: String?
        get() = share!!.getString(CK_NAME, "请选择仓库")
        set(value) {
            share!!.edit().putString(CK_NAME, value).apply()
        }

    var isEditKczl: String?
    get() = share!!.getString(ISEdit_KCZL,null)
    set(value) {
        share!!.edit().putString(ISEdit_KCZL,value).apply()
    }

    var lydwCode: String?
        get() = share!!.getString(LYDW_CODE, null)
        set(value) {
            share!!.edit().putString(LYDW_CODE, value).apply()
        }

    var lydwName: String?
        get() = share!!.getString(LYDW_NAME, "请选择领用单位")
        set(value) {
            share!!.edit().putString(LYDW_NAME, value).apply()
        }

    var cyytCode: String?
        get() = share!!.getString(CYYT_CODE, null)
        set(value) {
            share!!.edit().putString(CYYT_CODE, value).apply()
        }

    var cyytName: String?
        get() = share!!.getString(CYYT_NAME, "请选择裁样用途")
        set(value) {
            share!!.edit().putString(CYYT_NAME, value).apply()
        }

    // Unlike the code fields, djbh defaults to an empty string instead of null.
    var djbh:String?
    get() = share!!.getString(Djbh,"")
    set(value) {
        share!!.edit().putString(Djbh,value).apply()
    }


    companion object {

        private const val PREF_NAME = "data"
        private const val AUTO_LOGIN = "auto_login"
        private const val CK_CODE = "ck_code"
        private const val CK_NAME = "ck_name"
        private const val ISEdit_KCZL = "isedit_kczl"
        private const val LYDW_CODE = "lydw_code"
        private const val LYDW_NAME = "lydw_name"
        private const val CYYT_CODE = "cyyt_code"
        private const val CYYT_NAME = "cyyt_name"
        private const val Djbh = "djbh"

        @JvmStatic
        fun get(): SharedPreUtils {
            return INSTANCE.SINGLETON.instance
        }

        fun onCreate(context: Context) {
            // Only the first call opens the file; later calls keep the existing handle, whatever
            // context they pass.
            if (INSTANCE.SINGLETON.instance.share == null) {
                INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            }
        }
    }
}
