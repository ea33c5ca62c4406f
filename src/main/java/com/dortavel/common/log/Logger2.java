package com.dortavel.common.log;

/** The same as {@link com.dortavel.common.util.Logger2}, under the package some callers name. */
public class Logger2 extends com.dortavel.common.util.Logger2 {
}
