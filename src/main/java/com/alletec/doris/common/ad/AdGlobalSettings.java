package com.alletec.doris.common.ad;

/**
 * Ad settings shared by all sources. Only carried by SourceProperties.
 */
public final class AdGlobalSettings {
}
