/*
 * Mutable static Tinker settings: an enable flag, version, build number and channel.
 */
package com.dortavel.decoration.tinker.util;

public class TinkerConfig {
    public static boolean enabled = false;

    public static String tinkerVersion = "5.5.1";
    public static int buildNumber = 6222;
    public static String channel = "";

}
