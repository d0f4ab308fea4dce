package es.androidx.media3.common.endeavor;

/**
 * A limit on the seekable window of a source. Only carried by SourceProperties; nothing reads it.
 */
public final class LimitedSeekRange {
}
