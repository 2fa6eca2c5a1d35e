/*
 * Reports whether any of a given set of runtime permissions is currently denied to the app.
 */
package cn.com.fenvolio.cutfabricswatch.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionChecker(context: Context) {
    /**
     * Keeps only the application context, so holding this checker does not retain an Activity.
     */
    private val mContext: Context = context.applicationContext

    /**
     * 判断是否缺少权限
     *
     */
    fun lacksPermissions(vararg permissions: String): Boolean {
        // Stops at the first denied permission. Called with no arguments, it returns false.
        for (permission in permissions) {
            if (lacksPermission(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否缺少权限
     *
     */
    private fun lacksPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED
    }

}
