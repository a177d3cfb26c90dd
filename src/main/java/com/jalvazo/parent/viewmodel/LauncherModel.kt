package com.jalvazo.parent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 启动时的viewModel
 */
class LauncherModel : ViewModel() {
    /**
     * 系统回调代码
     */
    val returnCode by lazy { MutableLiveData<Int>() }

}
