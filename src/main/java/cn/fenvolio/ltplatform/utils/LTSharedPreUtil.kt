/*
 * Keeps one process-wide wrapper around the private preferences file "data", which currently holds
 * only the auto-login flag. onCreate must run first with a Context to open the file. Until then,
 * get throws and the autoLogin accessors fail on the null handle.
 */
package cn.fenvolio.ltplatform.utils

import android.content.Context
import android.content.SharedPreferences

class LTSharedPreUtil {
    private var share: SharedPreferences? = null
    var autoLogin: Boolean
        get() {
            // Returns false when the key has never been written.
            return share!!.getBoolean(AUTO_LOGIN, false)
        }
        set(value) {
            share!!.edit().putBoolean(AUTO_LOGIN, value).apply()
        }


    /**
     * The enum's single constant gives one-time, thread-safe creation of the shared instance when
     * the enum class is first initialized.
     */
    private enum class INSTANCE {
        SINGLETON;

        var instance: LTSharedPreUtil = LTSharedPreUtil()
    }

    companion object {
        private const val AUTO_LOGIN = "auto_login"
        private const val PREF_NAME = "data"
        fun onCreate(context: Context) {
            if (INSTANCE.SINGLETON.instance.share == null) {
                INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            }
        }
        fun get(): LTSharedPreUtil {
            if (INSTANCE.SINGLETON.instance.share == null) {
                throw RuntimeException("please call SharedPreferences's onCreate() !!!")
            }
            return INSTANCE.SINGLETON.instance
        }
    }

}
