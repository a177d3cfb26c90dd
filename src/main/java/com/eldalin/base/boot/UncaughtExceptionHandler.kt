/*
 * Installs a process-wide uncaught exception handler. On a crash it passes the throwable to the
 * mock hook and logs it. In debug it also writes the full stack trace to uncaught_exception.txt.
 * It then hands the crash to the handler that was the default before and kills the process.
 * writeTxt and writeTxt2 append timestamped text to my_test.txt; only writeTxt checks debug, and
 * only writeTxt2 returns the File.
 */
package com.eldalin.base.boot

import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.mock
import com.eldalin.base.extentions.writeTxtAppend

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.system.exitProcess

object UncaughtExceptionHandler {
     /**
      * A second call captures the first installed handler as the previous one, so a crash passes
      * through both before the process is killed.
      */
     fun run() {
        //获取系统默认的UncaughtException处理器
        val mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            try {
                //发送于监听方
                mock(e)
                //Log异常信息
                Log.loge(e)
                //调试模式下写入日志文件
                writeExceptionLog(e)
            } catch (e1: Exception) {
                // If any earlier step throws, the default handler and the kill below still run.
                e1.printStackTrace()
            } finally {
                // The nested finally kills the process even if the previous default handler
                // throws.
                try {
                    //交由原默认异常处理器处理
                    if (mDefaultHandler != null) {
                        mDefaultHandler.uncaughtException(thread, e)
                    }
                } finally {
                    android.os.Process.killProcess(android.os.Process.myPid())

                    exitProcess(0)
                }
            }
        }
    }

    private fun writeExceptionLog(e: Throwable) {

        val mStringWriter = StringWriter()
        val mPrintWriter = PrintWriter(mStringWriter)
        e.printStackTrace(mPrintWriter)
        // printStackTrace already prints Caused by sections, so with e caused by c, c's trace
        // appears once inside e's output and again from this loop.
        var cause: Throwable?
        cause = e.cause
        while (cause != null) {
            cause.printStackTrace(mPrintWriter)
            cause = cause.cause
        }

        // The stack trace is built even outside debug mode; only the file write is gated.
        mPrintWriter.flush()
        mPrintWriter.close()

        if(Startup.isDebug)
            writeTxtAppend("/log", "uncaught_exception.txt", "\n${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))}\n$mStringWriter")
    }

    fun writeTxt(txt: String, tag: String="") {

        if(Startup.isDebug)
            writeTxtAppend("/log", "my_test.txt", "\n${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))}\n$txt")
    }

    fun writeTxt2(txt: String):File? {

        // Writes whatever isDebug holds and returns the result of writeTxtAppend.
        return writeTxtAppend("/log", "my_test.txt", "\n${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))}\n$txt")
    }
}
