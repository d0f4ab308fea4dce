package com.alletec.doris.entity;

/**
 * Settings of server-side ad insertion. Only carried by SourceProperties.
 */
public final class YoSsaiProperties implements Source.AdProperties {
}
