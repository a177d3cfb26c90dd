/*
 * Shared preference keys and a numeric code used across the app.
 */
package com.jalvazo.liketime.data

const val IS_DB_INIT = "is_db_init"
const val PERMISSION_CHECK = 10000
const val TIMING_SERVICE_TYPE = "timing_service_type"
