/*
 * Returns a file's length in bytes, divided by 1024 once per unit step, so 3145728 bytes with unit
 * 2 give 3.0.
 */
package com.privomex.form.util;

import java.io.File;

/**
 * 视频文件信息
 */
public class VideoUtils {

    /**
     * @param unit 0 字节，1 KB，2 MB
     */
    public static double getFileSize(String path, int unit) {
        // File.length() returns 0 for a missing file, so that case gives 0.0.
        double size = new File(path).length();
        for (int i = 0; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }
}
