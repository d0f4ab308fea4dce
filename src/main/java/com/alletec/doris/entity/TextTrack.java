package com.alletec.doris.entity;

/**
 * A side-loaded subtitle track. Only carried by SourceProperties.
 */
public final class TextTrack {
}
