/*
 * Holds two lazily created LiveData holders, one for the user account info response and one for
 * the user base info response, for observers to share.
 */
package com.jalvazo.parent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserAccountInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoRsp

class MainModel : ViewModel() {
    val userAccountInfo by lazy { MutableLiveData<UserAccountInfoRsp>() }
    val userBaseInfo by lazy { MutableLiveData<UserBaseInfoRsp>() }

}
