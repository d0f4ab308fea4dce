package com.alletec.doris.sourceresolver.data

/**
 * What the platform knows of resolved content.
 */
class ContentData(val metadata: ContentMetadata)
