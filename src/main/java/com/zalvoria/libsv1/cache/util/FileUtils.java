package com.zalvoria.libsv1.cache.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. A missing file counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists())
            return true;
        boolean success = true;
        // listFiles() is null for a plain file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                success &= deleteFile(child);
            }
        }
        // Children go first because a folder must be empty to delete. Any failure below makes the
        // result false.
        return file.delete() && success;
    }
}
