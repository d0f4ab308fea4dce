package com.alletec.doris.internal;

/**
 * Maps content time to ad-stitched timeline time; extensions with stitched adverts use it.
 */
public class TimelineConverter {
}
