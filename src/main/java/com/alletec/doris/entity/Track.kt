package com.alletec.doris.entity

/**
 * One selectable track of a C.TRACK_TYPE_* type.
 */
class Track(
    val trackType: Int,
    val language: String?,
    val isSelected: Boolean,
)
