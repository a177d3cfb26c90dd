/*
 * Holds one lazily created LiveData carrying a list of ParentChildInfo records for observers.
 */
package com.jalvazo.parent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo

class DeviceMainModel : ViewModel() {
    val list by lazy { MutableLiveData<List<ParentChildInfo>>() }

}
