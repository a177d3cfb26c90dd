/*
 * Defines string key constants plus helpers that turn relation names, grade numbers and class
 * numbers into Chinese display text or icon resources.
 */
package com.jalvazo.parent.data

import com.jalvazo.parent.R

const val APP_SETTING = "app_setting"
const val TOKEN = "token"
const val CLICK_LAUNCH_PRIVACY = "click_launch_privacy"
const val AGREE_PRIVACY = "agree_privacy"

//设备型号
const val CURRENT_DEVICE = "current_device"

//当前用户
const val CURRENT_ACCOUNT = "current_account"

const val CURRENT_PSW = "current_psw"

/**
 * getRelationList returns this same ArrayList instance, so any change one caller makes is seen by
 * every later caller.
 */
private val RelationList = arrayListOf<String>(
    "爸爸",
    "妈妈",
    "爷爷",
    "奶奶",
    "外公",
    "外婆",
    "哥哥",
    "姐姐",
    "叔叔",
    "舅舅",
    "阿姨",
    "婶婶",
    "儿子",
    "女儿",
    "其他",
)

fun getRelationList() = RelationList

/**
 * Joins grade text, class numeral and 班; for example getClass(3, 2) gives 三年级二班, and an
 * out-of-range part simply becomes empty.
 */
fun getClass(schoolGrade: Int, schoolClass: Int): String {
    return "${getSchoolGrade(schoolGrade)}${getChineseNum(schoolClass)}班"
}

fun getChineseNum(num: Int): String {
    // Only 1 to 99 are handled; anything else returns an empty string.
    if (num <= 0 || num >= 100) return ""
    if (num < 10) return getChineseNumLessTen(num)
    // Splits into tens and units: 23 gives 二十三, while 10 gives 一十 because a zero unit maps to an
    // empty string.
    val dec = num / 10
    val unit = num - dec * 10
    return "${getChineseNumLessTen(dec)}十${getChineseNumLessTen(unit)}"
}

fun getChineseNumLessTen(num: Int): String {
    return when (num) {
        1 -> "一"
        2 -> "二"
        3 -> "三"
        4 -> "四"
        5 -> "五"
        6 -> "六"
        7 -> "七"
        8 -> "八"
        9 -> "九"
        else -> ""
    }
}

/**
 * Grades 1 to 6 get primary names, 7 to 9 the 初 names and 10 to 12 the 高 names; any other value
 * gives an empty string.
 */
fun getSchoolGrade(num: Int): String {
    return when (num) {
        1 -> "一年级"
        2 -> "二年级"
        3 -> "三年级"
        4 -> "四年级"
        5 -> "五年级"
        6 -> "六年级"
        7 -> "初一年级"
        8 -> "初二年级"
        9 -> "初三年级"
        10 -> "高一年级"
        11 -> "高二年级"
        12 -> "高三年级"
        else -> ""
    }
}

fun getRelationSrc(relation: String): Int {
    // Unknown relation text falls back to the same icon as 其他.
    return when (relation) {
        "爸爸" -> R.mipmap.icon_father
        "妈妈" -> R.mipmap.icon_mother
        "爷爷" -> R.mipmap.icon_grandfather
        "奶奶" -> R.mipmap.icon_grandmother
        "外公" -> R.mipmap.icon_grandpa
        "外婆" -> R.mipmap.icon_grandma
        "哥哥" -> R.mipmap.icon_brother
        "姐姐" -> R.mipmap.icon_sister
        "叔叔" -> R.mipmap.icon_uncle
        "舅舅" -> R.mipmap.icon_uncle1
        "阿姨" -> R.mipmap.icon_aunt
        "婶婶" -> R.mipmap.icon_aunt1
        "儿子" -> R.mipmap.icon_son
        "女儿" -> R.mipmap.icon_daughter
        "其他" -> R.mipmap.icon_other
        else -> R.mipmap.icon_other
    }

}
