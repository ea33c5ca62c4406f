package com.dortavel.common.util;

/** The calls of {@link DensityUtils} under the name some callers use. */
public class DensityUtil extends DensityUtils {
}
