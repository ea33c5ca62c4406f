package com.dortavel.decoration.base.config;

/**
 * Push binding of this process, set when the push service reports its bind result.
 */
public class PushConfig {
    public static String channelId = "0";
    public static String userId = "0";
}
