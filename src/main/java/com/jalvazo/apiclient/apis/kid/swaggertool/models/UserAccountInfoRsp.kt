package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * Balances and totals are Double, while gold coin and credit fields are Long.
 */
data class UserAccountInfoRsp (
	// 用户Id
	val UserId: Long,
	// 用户账户余额
	val UserBalance: Double,
	// 账户余额总量
	val TotalAmount: Double,
	// 用户金币余额
	val UserGoldCoinBalance: Long,
	// 金币余额总量
	val TotalGoldCoinAmount: Long,
	// 用户信誉分余额
	val CreditScore: Long,
	// 信誉分总量
	val TotalCreditScoreAmount: Long,
	// 账户创建时间
	val CreatedAt: String?
)
