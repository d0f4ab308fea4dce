/*
 * Converts the source resolver's content metadata into the custom UI's annotation, watermark image
 * and skip marker entities by copying matching fields one to one.
 */
package com.galrefen.sdk.android.utils

import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage
import com.alletec.doris.sourceresolver.data.ContentMetadata

/**
 * Keeps the list's order and size, so an empty list gives an empty list.
 */
fun List<ContentMetadata.Annotation>.toAnnotations(): List<Annotation> = map { Annotation(it.timeMs, it.title) }

/** No image without a URL. */
fun ContentMetadata.Watermark.toWatermarkImage(): WatermarkImage? = url?.let { WatermarkImage(it, position) }

fun List<ContentMetadata.SkipMarker>.toSkipMarkers(): List<SkipMarker> = map { SkipMarker(it.startMs, it.endMs, it.type) }
