package com.dorsalin.data

data class OpenedPush(
    val action: PushAction,
    val url: String?,
    val attributes: Map<String, Any?>?
) {
    /** The map sent on the opened-push stream; the action goes as its name. */
    fun toMap(): Map<String, Any?> = mapOf("action" to action.name, "url" to url, "attributes" to attributes)
}
