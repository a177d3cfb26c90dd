/*
 * Mutable upload result: success flag, returned paths and message, all starting empty.
 */
package com.jalvazo.parent.data

class ImageUpload {
    var IsSuccess = false
    var Paths: List<String> = arrayListOf()
    var Message = ""
}
