package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.DensityUtils}, under the package some callers name. */
public class DensityUtils extends com.dortavel.common.util.DensityUtils {
}
