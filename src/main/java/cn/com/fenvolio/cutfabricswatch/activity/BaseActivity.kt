/*
 * Base activity that runs xUtils view injection, then adds the stored user's name to the title.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.LTSysDbUtil

import org.xutils.ex.DbException
import org.xutils.x

open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        x.view().inject(this)
        try {
            // findFirst returns the first stored UserEntity, or null when there is none, in which
            // case the title is left as it is.
            val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
            if (user != null) {
                // A title "T" becomes "T - " followed by the user's name.
                this.title = "${this.title} - ${user.userName}"
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }
}
