/*
 * Captures the generic list type so Gson can build UnAuditDetail lists, entries nullable.
 */
package cn.com.fenvolio.cutfabricswatch.activity

import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail

import com.google.gson.reflect.TypeToken

class UnAuditListToken : TypeToken<List<UnAuditDetail?>>()
