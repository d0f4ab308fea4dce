/*
 * Describes an overlay as plain data: its type, button text and description, and optional named
 * components, each with its own type and an optional Bundle of initial props.
 */
package com.alletec.doris.custom.ui.entity.overlay

import android.os.Bundle

data class OverlayConfig(
    val type: OverlayType,
    val button: String,
    val buttonDescription: String,
    val components: List<Component>?
) {

    enum class OverlayType {
        Side, Expanded, Full
    }

    data class Component(
        val name: String,
        val type: ComponentType,
        val initialProps: Bundle?
    ) {
        enum class ComponentType {
            Side, Bottom, Full
        }
    }
}
