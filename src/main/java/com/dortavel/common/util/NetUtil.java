package com.dortavel.common.util;

/** The calls of {@link NetworkUtils} under the name some callers use. */
public class NetUtil extends NetworkUtils {
}
