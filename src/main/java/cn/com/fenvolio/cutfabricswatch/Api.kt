/*
 * Wraps xUtils HTTP calls so that every request carries the stored user key as a header and every
 * reply is unpacked from a Code/Msg/Result envelope before it reaches the caller. apiGet and
 * apiPost set the header, send the request and pass every event except onSuccess straight through;
 * onSuccess goes to handlerSuccess. On a not-logged-in code, relogin posts the stored credentials,
 * replaces the stored user row and sends the original request again through apiGet or apiPost. The
 * retry is marked with an autoRelogin header so that a second not-logged-in reply becomes an error
 * instead of another login.
 */
package cn.com.fenvolio.cutfabricswatch

import cn.com.fenvolio.cutfabricswatch.utils.StringUtils
import cn.com.fenvolio.ltcommon.model.UserEntity
import cn.fenvolio.ltplatform.utils.GsonFactory
import cn.fenvolio.ltplatform.utils.LTSysDbUtil
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.ex.DbException
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

object Api{

    //返回api请求结果，需要重新登录用户登录才去处理。
    fun apiGet(params: RequestParams, callback: Callback.CommonCallback<String>): Callback.Cancelable{
        // The header is read from the database on every call, so a request sent again after
        // relogin picks up the new key.
        setRequestHeader(params)
        // Only onSuccess is changed; cancel, error and finish go to the caller unchanged.
        return x.http().get(params, object: Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                handlerSuccess(params,result,callback)
            }
            override fun onCancelled(cex: Callback.CancelledException) {
                callback.onCancelled(cex)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                callback.onError(ex, isOnCallback)
            }
            override fun onFinished() {
                callback.onFinished()
            }
        })
    }

    /**
     * Same flow as apiGet, sent as POST.
     */
    fun apiPost(params: RequestParams, callback: Callback.CommonCallback<String>): Callback.Cancelable{
        setRequestHeader(params)
        return x.http().post(params, object: Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                handlerSuccess(params,result,callback)
            }
            override fun onCancelled(cex: Callback.CancelledException) {
                callback.onCancelled(cex)
            }
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                callback.onError(ex, isOnCallback)
            }
            override fun onFinished() {
                callback.onFinished()
            }
        })
    }

    private fun setRequestHeader(params:RequestParams){
        //这里处理的逻辑是：如果从本地没有找到UserKey,就以空作为UserKey。
        var userKey = ""
        try{
            val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
            // findFirst gives null when no user row exists, and that also leads to an empty key.
            userKey = user?.userKey ?: ""
        }catch (e: DbException){
            //读取失败时使用空UserKey
        }
        params.setHeader("UserKey",userKey)
    }

    private fun handlerSuccess(params: RequestParams, result: String, callback: Callback.CommonCallback<String>){
        try{
            val obj = JSONObject(result)
            // For {"Code":"0000","Msg":"ok","Result":"[1,2]"} the caller's onSuccess receives only
            // the text [1,2]; a missing Msg or Result makes getString throw, which ends up at the
            // catch below.
            if(obj.has("Code")){
                val code = obj.getString("Code")
                val msg = obj.getString("Msg")
                val resultText = obj.getString("Result")
                when(code){
                    BusinessCode.SUCCESS.code -> callback.onSuccess(resultText)
                    BusinessCode.UNLOGIN.code -> {
                        val headers = params.headers
                        // Only the presence of the header is checked, not its value.
                        val notReTry = headers.any{it.key.equals("autoRelogin") }
                        if(!notReTry){
                            relogin(params,callback)
                        }else{
                            callback.onError(Exception("登录状态异常，自动重登录后仍失败，请注销后重新登录"),true)
                        }
                    }
                    else -> callback.onError(Exception(msg),true)
                }
            }else{
                callback.onError(Exception("服务端返回内容异常：code not found"),true)
            }
        }catch (e: Exception){
            callback.onError(Exception("结果处理异常："+e.message),true)
        }
    }

    private fun relogin(params:RequestParams,callback:Callback.CommonCallback<String>){
        try{
            val user = LTSysDbUtil.get().findFirst(UserEntity::class.java)
            if(user == null){
                callback.onError(Exception("登录信息异常，请注销后重新登录"),true)
                return
            }
            // The stored key is cleared before the credentials are checked, so even a failed
            // relogin leaves later requests with an empty UserKey.
            user.userKey = null
            LTSysDbUtil.get().saveOrUpdate(user)
            val localUserName = user.localUserName
            val localPassword = user.localPassword
            if(StringUtils.isNoneOrBlank(localUserName)|| StringUtils.isNoneOrBlank(localPassword)){
                callback.onError(Exception("登录信息异常，请注销后重新登录"),true)
                return
            }
            //发送登录请求，登录成功即可重载
            val loginObj = JSONObject()
            loginObj.put("userName",localUserName)
            loginObj.put("password",localPassword)
            val loginRequest = RequestParams("https://app.server.example/api/Account/Login")
            loginRequest.setAsJsonContent(true)
            loginRequest.bodyContent = loginObj.toString()
            x.http().post(loginRequest, object: Callback.CommonCallback<String>{
                override fun onSuccess(result: String) {
                    try{
                        val obj = JSONObject(result)
                        if(BusinessCode.SUCCESS.code == obj.getString("Code")){
                            val resultJson = obj.getString("Result")
                            // The login Result has no local credentials, so they are copied over
                            // from the old row before saving.
                            val newUser = GsonFactory.get().fromJson(resultJson,UserEntity::class.java)
                            newUser.localUserName = localUserName
                            newUser.localPassword = localPassword
                            // All user rows are deleted first so that findFirst in
                            // setRequestHeader finds only the new user.
                            LTSysDbUtil.get().delete(UserEntity::class.java)
                            LTSysDbUtil.get().saveOrUpdate(newUser)
                            params.setHeader("autoRelogin","1")//设置一个标识，标识这个请求已经尝试过重新登陆了，如果还是返回未登录，直接返回前端。
                            // The saved method of the original params decides which entry point
                            // resends it, which sends it back through setRequestHeader and
                            // handlerSuccess.
                            if(params.method == HttpMethod.GET)
                                apiGet(params,callback)
                            else
                                apiPost(params,callback)
                        }else{
                            val e = Exception("自动重登录失败，请注销后重新登录。"+obj.getString("Msg"))
                            callback.onError(e,true)
                        }
                    }catch (e:JSONException){
                        val error = Exception("处理自动重登录时出错："+e.message)
                        callback.onError(error,true)
                    }catch (e:DbException){
                        val error = Exception("处理自动重登录时出错："+e.message)
                        callback.onError(error,true)
                    }
                }
                override fun onCancelled(cex: Callback.CancelledException) {
                    // A cancelled login is reported to the caller as an error, not as a
                    // cancellation.
                    callback.onError(cex,true)
                }
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    callback.onError(ex,true)
                }
                override fun onFinished() {
                    // The outer request's onFinished has already reached the caller, so one
                    // logical call can deliver onFinished more than once after a relogin.
                    callback.onFinished()
                }
            })

        }catch (e: DbException){
            callback.onError(Exception("自动重登录失败，请注销重新登录。"+e.message),true)
        }catch (e: JSONException){
            callback.onError(Exception("自动重登录失败，请注销重新登录。"+e.message),true)
        }
    }

    /**
     * Only SUCCESS and UNLOGIN are compared in this object; any other code is passed on as an
     * error with the server's Msg.
     */
    enum class BusinessCode(val code:String,val msg:String){
        SUCCESS("0000","请求成功"),
        UNLOGIN("030","失败，未登录或者登陆状态失效！"),
        FAILURE("7777","抱歉！请求异常，请稍后重试！"),
        CANCEL("8888","已经取消了操作！")
    }

}
