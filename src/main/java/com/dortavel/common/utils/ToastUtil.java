package com.dortavel.common.utils;

/** The same as {@link com.dortavel.common.util.ToastUtil}, under the package some callers name. */
public class ToastUtil extends com.dortavel.common.util.ToastUtil {
}
