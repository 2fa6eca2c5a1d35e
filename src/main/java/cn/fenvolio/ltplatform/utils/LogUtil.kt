/*
 * Wraps android.util.Log so callers can omit a tag, which the one-argument overloads derive from
 * the caller's stack frame. Every overload taking a message forces it non-null with !!, so a null
 * msg throws NullPointerException.
 */
package cn.fenvolio.ltplatform.utils

import android.util.Log

/**
 * 日志工具
 */

object LogUtil {
    // 标签格式：调用方类名.方法名(L:行号)
    private fun getTag(): String {
        // Index 0 is getTag, 1 is the LogUtil method and 2 is its caller. This holds only when a
        // public method calls getTag directly.
        val element = Throwable().stackTrace[2]
        val className = element.className
        val dot = className.lastIndexOf(".") + 1
        val clsName = className.substring(dot)
        return String.format("%s.%s(L:%d).ifu25", clsName,
                element.methodName,
                element.lineNumber)
    }
    fun d(msg: String?) {
        Log.d(getTag(), msg!!)
    }

    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg!!)
    }

    fun i(msg: String?) {
        Log.i(getTag(), msg!!)
    }

    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg!!)
    }

    fun w(msg: String?) {
        Log.w(getTag(), msg!!)
    }

    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg!!)
    }

    fun w(tr: Throwable?) {
        Log.w(getTag(), tr)
    }

    fun w(tag: String?, tr: Throwable?) {
        Log.w(tag, tr)
    }

    fun e(msg: String?) {
        Log.e(getTag(), msg!!)
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg!!)
    }

    fun e(tag: String?, msg: String?, e: Throwable?) {
        Log.e(tag, msg!!, e)
    }

    fun e(tag: String?, tr: Throwable?) {
        // The tag is reused as the message text.
        Log.e(tag, tag, tr)
    }

    fun e(tr: Throwable?) {
        e(getTag(), tr)
    }
}
