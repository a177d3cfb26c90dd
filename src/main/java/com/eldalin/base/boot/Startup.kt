/*
 * Startup is a chained setup builder: each instance method stores a hook or flag in shared
 * top-level state and returns the same object so calls can be chained. The hooks cover event and
 * throwable listeners, the toast maker, and the string and object parsers. get registers the
 * Application with ActivityStackManager on every call and hands back one lazily created instance.
 * Order matters, because syncInit and asyncInit read isDebug at call time, so setDebug must come
 * first for them to see it.
 */
package com.eldalin.base.boot

import android.app.Application
import android.content.Context
import android.widget.Toast

import com.eldalin.base.extentions.`object`
import com.eldalin.base.extentions.mockThrowable
import com.eldalin.base.extentions.string
import com.eldalin.base.extentions.setToastMaker
import com.eldalin.base.logger.Logger
import com.eldalin.base.manager.ActivityStackManager

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Startup private constructor(){
    companion object{

        /**
         * Kept in the companion so UncaughtExceptionHandler can read Startup.isDebug without
         * holding an instance.
         */
        var isDebug: Boolean = false
        private val common by lazy { Startup() }


        @JvmStatic
        fun get(app: Application): Startup {
            // Runs on every call to get, not just the first, while the returned instance is
            // created once.
            ActivityStackManager.init(app)

            return common
        }
    }

    /**
     * 开启全局异常捕获功能
     */
    fun runUncaughtExceptionHandler(): Startup {
        UncaughtExceptionHandler.run()
        return this
    }

    /**
     * 为扩展事件节点注入自定义实现
     */
    fun setEventMock(mock: (context: Context, eventName:String) -> Unit): Startup {

        com.eldalin.base.extentions.mock = mock
        return this
    }

    /**
     * 为扩展异常事件节点注入自定义实现
     */
    fun setThrowableMock(throwable: (context: Context, e: Throwable) -> Unit): Startup {

        mockThrowable = throwable
        return this
    }

    /**
     * 设置自定义的土司风格
     */
    fun setTheToasterMaker(maker: (context: Context, mes: CharSequence, duration: Int) -> Toast): Startup {

        setToastMaker(maker)
        return this
    }

    /**
     * 接管默认的Log监听
     */
    fun setLogger( logger: (Logger) -> Unit): Startup {

        // Hands the existing Logger.logger to the callback for configuring, rather than replacing
        // it.
        logger.invoke(Logger.logger)
        return this
    }

    /**
     * 同步初始化-第三方组件初始化时机
     */
    fun syncInit(action: (debug: Boolean) -> Unit): Startup {

        // Runs right away on the calling thread with whatever isDebug holds at this moment.
        action.invoke(isDebug)
        return this
    }

    /**
     * 异步初始化-第三方组件初始化时机
     */
    fun asyncInit(action: (debug: Boolean) -> Unit): Startup {

        // Each call makes a new scope on the IO dispatcher that is tied to no lifecycle, and
        // returns before the action finishes.
        CoroutineScope(Dispatchers.IO).launch { action.invoke(isDebug) }
        return this
    }
    
    fun toString(parser: (any: Any) -> String): Startup {
        // The unchecked cast lets a parser typed for non-null Any be stored in the nullable-typed
        // string hook.
        @Suppress("UNCHECKED_CAST")
        string = parser as (Any?) -> String
        return this
    }
    
    fun parse(parser: (json: String, type: Class<*>, tType: Type?) -> Any): Startup {
        @Suppress("UNCHECKED_CAST")
        `object` = parser as (String?, Class<*>, Type?) -> Any?
        return this
    }

    /**
     * 设置调试模式
     */
    fun setDebug(debug: Boolean): Startup {
        // Only syncInit or asyncInit calls made after this see the new value; crash logs read it
        // when a crash happens.
        isDebug = debug
        return this
    }

}
