/*
 * Gives each launch step outcome an integer code: negative codes are failures, 0 is a timeout, and
 * positive codes are successes or yes/no answers.
 */
package com.jalvazo.parent.data

enum class LaunchResType(val type: Int) {
    SETTING_FAIL(-1),
    USER_INFO_FAIL(-2),
    USER_ACCOUNT_FAIL(-3),
    USER_ANSWER_FAIL(-4),
    USER_THE_WALL_FAIL(-5),
    USER_IS_WITH_DRAW_FAIL(-6),


    TIME_OUT(0),

    SETTING_OK(1),
    USER_INFO_OK(2),
    USER_ACCOUNT_OK(3),
    USER_ANSWER_OK(4),
    USER_THE_WALL_OK(5),
    USER_IS_WITH_DRAW_YES(6),
    USER_IS_WITH_DRAW_NO(7),
}
