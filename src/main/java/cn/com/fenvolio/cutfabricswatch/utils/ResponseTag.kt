/*
 * Key names for a response's result, code and message fields.
 */
package cn.com.fenvolio.cutfabricswatch.utils

object ResponseTag {
    const val RESULT = "Result"
    const val CODE = "Code"
    const val MESSAGE = "Msg"

}
