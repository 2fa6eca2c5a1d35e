/*
 * Hands out one shared Gson whose naming policy capitalizes JSON names, so a field userId reads
 * and writes as UserId.
 */
package cn.fenvolio.ltplatform.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * 用于获取Gson实例
 */
class GsonFactory {
    companion object {
        private val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create()

        fun get(): Gson {
            return gson
        }
    }

}
