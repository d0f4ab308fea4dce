/*
 * A message button known by id; its map carries only that id.
 */
package com.dorsalin.sdk.models

data class InAppMessageButton(val id: String) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id)
}
