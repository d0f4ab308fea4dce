package com.galrefen.sdk.android.config

/**
 * Which UI createPlayerManager builds: the full Doris UI ([default]) or a bare player view for
 * the host's own UI ([custom]).
 */
public class UserInterfaceConfig {

    public companion object {
        @JvmField
        public val default: UserInterfaceConfig = UserInterfaceConfig()

        @JvmField
        public val custom: UserInterfaceConfig = UserInterfaceConfig()
    }
}
