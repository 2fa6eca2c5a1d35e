/*
 * Callers start it through the companion's startActivityForResult, passing the permissions they
 * need. onCreate either asks Android for them or, when none is missing, finishes at once with
 * RESULT_OK. onRequestPermissionsResult turns Android's answer into the result and finishes, so
 * the caller always gets exactly one result.
 */
package cn.com.fenvolio.cutfabricswatch.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Asks Android for the permissions it is started with; answers RESULT_OK when all are granted and
 * RESULT_CANCELED when any is refused.
 */
class PermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty array instead of null.
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: emptyArray()
        if (PermissionChecker(this).lacksPermissions(*permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, which Android gives when the request is interrupted, counts as
        // refused; for example, GRANTED plus DENIED gives RESULT_CANCELED.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        setResult(if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val EXTRA_PERMISSIONS = "permissions"
        /**
         * Used only between this activity and Android; the callback does not check it.
         */
        private const val REQUEST_CODE = 0

        /**
         * The caller's requestCode is the one its onActivityResult receives; the vararg array
         * travels as a String array extra, which onCreate reads back.
         */
        fun startActivityForResult(activity: Activity, requestCode: Int, vararg permissions: String) {
            val intent = Intent(activity, PermissionActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
