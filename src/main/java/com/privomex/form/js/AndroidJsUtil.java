/*
 * Downloads a zip pack over HTTP on the calling thread and unpacks it into a directory named after
 * the version. Entries are first written into a sibling directory with a .tmp suffix, which is
 * renamed into place only after every entry is written, so a failed run never replaces an existing
 * unpacked version. Any IOException along the way is logged and the temporary directory removed;
 * nothing is rethrown, so callers can only tell the outcome by checking the target directory.
 */
package com.privomex.form.js;

import com.privomex.form.util.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 网页用的 JS 资源包
 */
public class AndroidJsUtil {

    /**
     * 在当前线程下载资源包（zip）并解压到 dir/version/；失败时不留下该目录
     */
    public static void downLoadFile(String dir, String version, String url) {
        // For version "2" under dir, files are written to dir/2.tmp first and end up in dir/2.
        File target = new File(dir, version);
        File temp = new File(dir, version + ".tmp");
        try {
            // execute() blocks the calling thread, so this method must be called off the main
            // thread, where Android rejects network access.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Clears leftovers from an earlier run that stopped before its cleanup, so old entries
            // cannot mix with the new pack.
            deleteAll(temp);
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                // The trailing separator keeps a sibling path such as dir/2.tmpX from passing the
                // prefix test below.
                String root = temp.getCanonicalPath() + File.separator;
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(temp, entry.getName());
                    // An entry name like ../x resolves outside the temp directory; such an entry
                    // aborts the whole pack, and the catch block removes what was already written.
                    if (!file.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        // A zip need not list a file's directories before the file itself, so the
                        // parent is created here as well.
                        file.getParentFile().mkdirs();
                        copy(zip, file);
                    }
                }
            }
            // The old version is removed only after extraction has succeeded, because renameTo
            // needs the target path to be free.
            deleteAll(target);
            if (!temp.renameTo(target)) {
                throw new IOException("rename to " + target);
            }
        } catch (IOException e) {
            Logger.error("AndroidJsUtil", "js pack " + url + ": " + e);
            deleteAll(temp);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // ZipInputStream.read returns -1 at the end of the current entry rather than the whole
            // archive, so each call copies one entry; only the output stream is closed here and
            // the zip stays open for the next entry.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void deleteAll(File file) {
        // listFiles is null for a plain file or a missing path, so the recursion stops there and
        // delete is tried directly; on a missing path this does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
