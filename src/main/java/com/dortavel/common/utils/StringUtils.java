package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.StringUtils}, under the package some callers name. */
public class StringUtils extends com.dortavel.common.util.StringUtils {
}
