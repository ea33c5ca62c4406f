package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.BitmapUtils}, under the package some callers name. */
public class BitmapUtils extends com.dortavel.common.util.BitmapUtils {
}
