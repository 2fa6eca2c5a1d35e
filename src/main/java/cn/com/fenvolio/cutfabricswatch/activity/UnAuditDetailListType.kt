/*
 * Captures the generic list type so Gson can parse UnAuditDetail arrays.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail

import com.google.gson.reflect.TypeToken

internal class UnAuditDetailListType: TypeToken<List<UnAuditDetail>>()
