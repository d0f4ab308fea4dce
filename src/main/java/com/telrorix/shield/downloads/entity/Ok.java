package com.telrorix.shield.downloads.entity;

/**
 * Result of an operation that succeeded and has nothing else to return.
 */
public final class Ok {
    public static final Ok INSTANCE = new Ok();

    private Ok() {
    }
}
