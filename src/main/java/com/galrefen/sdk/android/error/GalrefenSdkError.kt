package com.galrefen.sdk.android.error

/**
 * The one error type the SDK reports to hosts; [cause] is the original failure.
 */
class GalrefenSdkError(message: String?, cause: Throwable? = null) : Exception(message, cause)
