/*
 * Opens the xUtils database "lttc_sys" at version 1 and shares its DbManager. onCreate must run
 * before get, because reading the lateinit field before it is set throws.
 */
package cn.fenvolio.ltplatform.utils

import org.xutils.DbManager
import org.xutils.x

class LTSysDbUtil {

    companion object {
        private lateinit var dbManager: DbManager

        fun onCreate() {
            dbManager = x.getDb(DbManager.DaoConfig()
                    .setDbName("lttc_sys")
                    .setDbVersion(1)
                    .setDbUpgradeListener { _, _, _ -> LogUtil.d("正在初始化：LTSysDbUtil...") })
        }

        fun get(): DbManager {
            return dbManager
        }
    }
}
