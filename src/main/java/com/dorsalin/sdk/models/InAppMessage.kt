/*
 * An in-app message known by id; its map carries only that id.
 */
package com.dorsalin.sdk.models

data class InAppMessage(val id: String) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id)
}
