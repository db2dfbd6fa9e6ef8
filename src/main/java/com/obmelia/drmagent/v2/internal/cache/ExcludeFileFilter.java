/*
 * Accepts every file except one given file, so CacheManager can sum the sizes of a cache file's
 * sibling files.
 */
package com.obmelia.drmagent.v2.internal.cache;

import java.io.File;
import java.io.FileFilter;

final class ExcludeFileFilter implements FileFilter {

    final File excludedFile;

    ExcludeFileFilter(File excludedFile) {
        this.excludedFile = excludedFile;
    }


    @Override
    public final boolean accept(File file) {
        // File.equals compares path names, so the same file reached by another path is still
        // accepted.
        return !file.equals(excludedFile);
    }
}
