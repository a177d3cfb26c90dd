package com.jalvazo.liketime.data

/**
 * 日迹卡片数据类
 */
data class MyDayCard(
    val content: String,
    val imgUrl: String,
    val orderNum: Int,
    val targetDate: String,
    val title: String
)
