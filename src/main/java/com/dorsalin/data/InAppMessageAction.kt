package com.dorsalin.data

import com.dorsalin.sdk.models.InAppMessage
import com.dorsalin.sdk.models.InAppMessageButton

data class InAppMessageAction(
    val type: InAppMessageActionType,
    val message: InAppMessage? = null,
    val button: InAppMessageButton? = null,
    val interaction: Boolean? = null,
    val error: String? = null
) {
    /** The map sent on the in-app message stream; the type goes as its name, message and button as maps. */
    fun toMap(): Map<String, Any?> = mapOf(
        "type" to type.name,
        "message" to message?.toMap(),
        "button" to button?.toMap(),
        "interaction" to interaction,
        "error" to error
    )
}
