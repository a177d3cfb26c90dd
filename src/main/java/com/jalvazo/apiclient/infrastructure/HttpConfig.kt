/*
 * Shared constants for HTTP client timeouts and an encryption key.
 */
package com.jalvazo.apiclient.infrastructure

object HttpConfig {
   public const val DEFAULT_TIMEOUT = 5L
   public const val ENCRYPT_KEY ="ENCRYPT_KEY_PLACEHOLDER"
   public const val WRITE_TIMEOUT = 5L
   public const val READ_TIMEOUT = 5L
}
