/*
 * Builds upload URLs from the app.server system property, falling back when it is unset.
 */
package com.jalvazo.liketime.controller

object UrlController {

    /**
     * Read on every access, so later property changes take effect.
     */
    val uploadDomain: String
        get() = System.getProperty("app.server") ?: "http://upload.app.example"

    val uploadApiUrl: String
        get() = "$uploadDomain/api/Upload/images"
}
