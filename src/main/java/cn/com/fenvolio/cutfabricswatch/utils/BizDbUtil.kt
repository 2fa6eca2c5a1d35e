/*
 * Holds one app-wide xUtils handle for the "lttc_biz" database; onCreate must run before get,
 * because get reads a lateinit field and throws if it is unset.
 */
package cn.com.fenvolio.cutfabricswatch.utils

import cn.fenvolio.ltplatform.utils.LogUtil
import org.xutils.DbManager
import org.xutils.x

class BizDbUtil {
    companion object {
        private lateinit var dbManager : DbManager

        fun onCreate() {
            // Schema version is 1, and the upgrade listener only logs, so no migration runs.
            dbManager = x.getDb(DbManager.DaoConfig().setDbName("lttc_biz").
                    setDbVersion(1).setDbUpgradeListener { db, oldVersion, newVersion ->
                        //数据库版本已更新，需要执行的操作...
                        LogUtil.d("onDbUpgrade...")
                    })
        }

        fun get():DbManager{
            return dbManager
        }
    }
}
