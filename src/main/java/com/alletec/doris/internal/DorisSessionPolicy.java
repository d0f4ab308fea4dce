package com.alletec.doris.internal;

/**
 * The policy of an ad session, reported through ExoDorisExtension.Callback.onSessionPrepared.
 */
public class DorisSessionPolicy {
}
