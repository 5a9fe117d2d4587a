/*
 * Extracts a zip archive entry by entry into a destination folder. unzip walks the ZipInputStream
 * and resolves each entry name under the folder. It checks that the canonical path stays inside
 * that folder, creates the folders an entry needs, and passes file entries to copy. copy streams
 * each file through one shared buffer and closes its output file.
 */
package com.velvinia.wire.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip (an APK is one) into a folder.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks every entry of the zip file into destDir (created when missing), replacing files of
     * the same name. Entries that would land outside destDir are refused with an IOException.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator makes the prefix test accept only paths inside the folder. With
        // destRoot "/data/out/", a sibling "/data/outside/x" does not pass, and an entry "../a"
        // resolves to "/data/a" and is refused.
        String destRoot = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                if (!target.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("cannot create " + target);
                    }
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    // copy closes the output stream itself, even when reading fails. The same
                    // 8192-byte buffer is reused for every entry.
                    copy(zip, new BufferedOutputStream(new FileOutputStream(target)), buffer);
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
