package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.KeyboardUtil}, under the package some callers name. */
public class KeyboardUtil extends com.dortavel.common.util.KeyboardUtil {
}
