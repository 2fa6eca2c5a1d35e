/*
 * Gson type token for List<AuditDetail>, so the list endpoint's JSON array can be parsed.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import cn.com.fenvolio.cutfabricswatch.model.AuditDetail

import com.google.gson.reflect.TypeToken

internal class AuditActivityGetDataListType : TypeToken<List<AuditDetail?>?>()
