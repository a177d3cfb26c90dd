/*
 * Builds server URLs from the app.server system property, with a different fallback base for each.
 */
package com.jalvazo.parent.manager

object UrlController {

    /**
     * Read once, on first access. uploadDomain, unlike this value, rereads the property on every
     * get.
     */
    val kidHostUrl: String by lazy {
        System.getProperty("app.server") ?: "http://203.0.113.10:5013"
    }

    val uploadDomain: String
        get() = System.getProperty("app.server") ?: "http://203.0.113.10:1189"

    val uploadApiUrl: String
        get() = "$uploadDomain/api/Upload/images"

    val recordUploadApiUrl: String
        get() = "$uploadDomain/api/Upload/uploadfile3"

}
