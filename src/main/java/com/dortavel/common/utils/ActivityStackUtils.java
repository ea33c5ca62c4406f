package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.ActivityStackUtils}, under the package some callers name. */
public class ActivityStackUtils extends com.dortavel.common.util.ActivityStackUtils {
}
