/*
 * Immutable outcome of one permission as PermissionChecker reports it, with its grant state and
 * rationale flag.
 */
package com.eldalin.base.permission

/**
 * 单个权限的申请结果，isLast表示是本次申请的最后一个结果
 */
class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean,
    private val last: Boolean
) {
    fun isLast(): Boolean = last
}
