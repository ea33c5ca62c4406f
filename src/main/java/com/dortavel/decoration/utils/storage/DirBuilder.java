/*
 * Builds a directory from a base File plus segments joined with the platform separator, and tries
 * to create the whole chain on build. Segments keep call order: base /cache with "a" then "b"
 * gives /cache/a/b.
 */
package com.dortavel.decoration.utils.storage;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录路径构建器
 */
final class DirBuilder {
    private File baseDir;
    private List<String> segments;

    static DirBuilder of(File baseDir) {
        return new DirBuilder(baseDir);
    }

    private DirBuilder(File baseDir) {
        this.baseDir = baseDir;
        segments = new ArrayList<>();
    }

    DirBuilder addSegment(String segment) {
        segments.add(segment);
        return this;
    }

    File build() {
        File dir = new File(baseDir, TextUtils.join(File.separator, segments));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
