package com.dortavel.common.utils.format;

/** The same as {@link com.dortavel.common.util.file.FileSizeFormatter}, under the package some callers name. */
public class FileSizeFormatter extends com.dortavel.common.util.file.FileSizeFormatter {
}
