/*
 * Sends files to an upload endpoint through the httpfile request builder, turning the server's
 * reply into caller callbacks. Both methods attach ProjectName and ModuleName parameters, request
 * type HttpFile.UPLOAD and the caller's progress listener. uploadFile sends one file, treats a
 * plain-string reply as a path and reports every failure to errorCallback. uploadFiles sends a
 * list, parses a JSON reply and reports failures only through logs and toasts.
 */
package com.jalvazo.parent.net

import com.alibaba.fastjson.JSON
import com.jalvazo.parent.R
import com.jalvazo.parent.data.ImageUpload
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.getString
import com.eldalin.base.extentions.toast
import java.io.File

//上传
object Uploader {
    /**
     * Every failure path ends in errorCallback: exceptions while building the request, the error
     * and fail handlers, a reply that is not a String, or a reply not starting with '/'.
     */
    fun uploadFile(apiUrl: String, moduleName: String, dir: String, name: String, file: File, process: ((currentSize:Long, totalSize:Long, done:Boolean)->Unit),successCallback:((path:String) -> Unit),errorCallback:((errorMsg:String) -> Unit)){
        try{
            httpfile  {
                var par = OhHttpParams()
                par.put("ProjectName",getString(R.string.app_package_key))
                par.put("ModuleName",moduleName)
                par.put("Dir",dir)
                par.put("Name",name)
                url = apiUrl
                requestType = HttpFile.UPLOAD
                upFile = arrayListOf(file)
                ohhttpparams = par
                progress  = process
                // A null exception message is passed on as "".
                error = { e ->
                    Log.loge(e)
                    errorCallback(e.message ?: "")
                }
                fail = { error, _ ->
                    var msg = "上传失败" + error
                    println(msg)
                    errorCallback(error)
                }
                success = {
                    try {
                        // A non-String reply throws ClassCastException here, which the catch below
                        // turns into errorCallback.
                        var path = it as String
                        // a returned path starting with '/' means the upload succeeded
                        if (path.startsWith('/')) {
                            successCallback(path)
                        }
                        else{
                            // Any other reply text is passed on unchanged as the error message.
                            errorCallback(path)
                        }
                    } catch (ex: Exception) {
                        Log.loge(ex)
                        errorCallback(ex.message ?: "")
                    }
                    Unit
                }
            }
        }
        catch (e:Exception){
            Log.loge(e)
            toast("文件上传异常 ${e.message}")
            errorCallback(e.message ?: "")
        }
    }

    /**
     * Takes no error callback, so on any failure successCallback is simply not called.
     */
    fun uploadFiles(apiUrl: String, moduleName: String, file: List<File>, process: ((currentSize:Long, totalSize:Long, done:Boolean)->Unit),successCallback:((results:List<String>) -> Unit)){
        try {
            httpfile  {
                var par = OhHttpParams()
                par.put("ProjectName",getString(R.string.app_package_key))
                par.put("ModuleName",moduleName)
                url = apiUrl
                requestType = HttpFile.UPLOAD
                upFile = file
                ohhttpparams = par
                progress  = process
                error = { e ->
                    Log.loge(e)
                }
                fail = { error, _ ->
                    var msg = "上传失败" + error
                    println(msg)
                }
                success = {
                    try {
                        // The reply must be a JSON String; a non-String reply or malformed JSON is
                        // caught and logged.
                        var imageObj = JSON.parseObject(it as String, ImageUpload::class.java)
                        if (imageObj.IsSuccess){
                            successCallback(imageObj.Paths)
                        }else{
                            // When IsSuccess is false, the server's Message is shown as a toast.
                            toast(imageObj.Message)
                        }
                    } catch (ex: Exception) {
                        Log.loge(ex)
                    }
                    Unit
                }
            }
        }
        catch (e: Exception) {
            Log.loge(e)
            toast("上传文件失败")
        }
    }
}
