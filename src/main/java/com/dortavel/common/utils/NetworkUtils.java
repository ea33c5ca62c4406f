package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.NetworkUtils}, under the package some callers name. */
public class NetworkUtils extends com.dortavel.common.util.NetworkUtils {
}
