package com.galrefen.sdk.android.error

object GalrefenSdkErrorHandler {

    /**
     * Wraps any failure in a GalrefenSdkError; one that already is passes through unchanged.
     */
    fun transform(e: Throwable): GalrefenSdkError {
        return e as? GalrefenSdkError ?: GalrefenSdkError(e.message ?: e.toString(), e)
    }
}
