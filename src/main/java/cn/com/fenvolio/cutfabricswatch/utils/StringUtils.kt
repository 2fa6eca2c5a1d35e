/*
 * Treats null, empty, whitespace-only and the literal text "null" as having no value.
 */
package cn.com.fenvolio.cutfabricswatch.utils

object StringUtils {
    @JvmStatic
    fun isNoneOrBlank(value:String?):Boolean{
        return value == null || "" == value || "null" == value || value.trim().isEmpty()
    }
}
