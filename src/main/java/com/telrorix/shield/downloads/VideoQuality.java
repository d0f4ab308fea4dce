package com.telrorix.shield.downloads;

/**
 * Quality asked for a download; stored by name with the asset.
 */
public enum VideoQuality {
    LOW,
    MEDIUM,
    HIGH
}
