/*
 * Exception declared by IEncoder.encode; each constructor passes its message and cause straight to
 * Exception.
 */
package com.eldalin.base.bus.ipc.encode

class EncodeException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable): super(cause)
}
