package com.jalvazo.parent.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The tab navigator of the daily task pager.
 */
class MyCommonNavigator(context: Context) : CommonNavigator(context)
