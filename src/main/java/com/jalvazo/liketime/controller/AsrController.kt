/*
 * Listens for one spoken phrase through the platform SpeechRecognizer and passes the first
 * recognised text to onText. The constructor makes this object the recognizer's listener and, only
 * when the context is a LifecycleOwner, destroys the recognizer at ON_DESTROY. Every callback but
 * onResults is empty, so errors and cancelled sessions lead to no call. askPermission gets
 * RECORD_AUDIO, which listening needs, before running its action.
 */
package com.jalvazo.liketime.controller

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.eldalin.base.extentions.toast

/**
 * 系统语音识别：start()听一句话，识别出的第一条文字交给onText
 */
class AsrController(context: Context, private val onText: (String) -> Unit) : RecognitionListener {

    private val recognizer = SpeechRecognizer.createSpeechRecognizer(context)

    init {
        recognizer.setRecognitionListener(this)
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) recognizer.destroy()
        })
    }

    fun start() {
        recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM))
    }

    override fun onResults(results: Bundle?) {
        // A missing bundle, an empty list or an empty first string all give no call.
        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
            ?.takeIf { it.isNotEmpty() }?.let(onText)
    }

    companion object {
        /** 申请录音权限，允许后执行granted */
        fun askPermission(activity: FragmentActivity, granted: () -> Unit) {
            PermissionController().checkPermission(activity, Manifest.permission.RECORD_AUDIO, { granted() }, {
                // A denial the system would still explain gets a toast; otherwise the user is sent
                // toward the app's permission settings with a message.
                if (it.shouldShowRequestPermissionRationale) {
                    toast("请开启录音权限")
                } else {
                    PermissionController().openAppPermissionSetting(activity, "录音权限被拒绝获取，将会影响语音添加，建议重新打开")
                }
            })
        }
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onError(error: Int) {}
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
