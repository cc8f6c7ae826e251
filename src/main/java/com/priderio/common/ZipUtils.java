/*
 * Extracts a zip archive into a directory synchronously on the calling thread. It reports progress
 * as a percent of the total uncompressed size and ends with onFinish or onError.
 * getUncompressedSize first reads the sizes from the archive's central directory, then
 * ZipInputStream walks the entries in stream order. resolveEntry checks each entry path so nothing
 * is written outside the target directory.
 */
package com.priderio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public interface ZipListener {
        void onFinish();

        void onProgress(int progress);

        void onError(String message);
    }

    private volatile static ZipUtils instance;

    /**
     * Double-checked lazy singleton; it holds no state, so one instance serves all callers.
     */
    public static ZipUtils getInstance() {
        if (instance == null) {
            synchronized (ZipUtils.class) {
                if (instance == null) {
                    instance = new ZipUtils();
                }
            }
        }
        return instance;
    }

    private ZipUtils() {
    }

    public void unzip(String zipFile, String targetDir, ZipListener listener) {
        if (!FileUtils.fileExists(zipFile)) {
            listener.onError("zip不存在 " + zipFile);
            return;
        }
        int BUFFER = 1024;
        // This is 0 if the archive cannot be opened. Once file data is read, the percent division
        // below then throws ArithmeticException, which the outer catch turns into onError.
        long totalSize = getUncompressedSize(zipFile);
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze; //每一个zipEntry对象即可描述ZIP文件中的一个条目，比如文本文件、目录等；也包括ZIP文件内的目录；
            if (zis.available() == 0) {
                listener.onError("zip错误");
                return;
            }
            long processedSize = 0;
            while ((ze = zis.getNextEntry()) != null) {
                String entryName = ze.getName();
                if (ze.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before the path is
                    // resolved.
                    String name = entryName.substring(0, entryName.length() - 1);
                    File fileList = resolveEntry(targetDir, name);
                    fileList.mkdirs();
                } else {
                    Logger2.warn("ZIP_INFO", targetDir + File.separator + entryName);
                    File file = resolveEntry(targetDir, entryName);
                    if (!file.exists()) {
                        Logger2.warn("ZIP_INFO", "Create the file:" + targetDir + File.separator + entryName);
                        // Parent directories are created here because a file entry may come
                        // before, or without, its directory entry.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // An existing file is overwritten from the start.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        int readLen = 0; //每次读取到的字节长度
                        byte[] buffer = new byte[BUFFER];
                        while ((readLen = zis.read(buffer)) != -1) {
                            processedSize += readLen;
                            // Progress counts uncompressed bytes across all entries, e.g. 300 of
                            // 1200 total gives 25.
                            listener.onProgress((int) (processedSize * 100 / totalSize));
                            fos.write(buffer, 0, readLen);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
            zis.close();
            listener.onFinish();
        } catch (Exception e) {
            // Any failure, including a rejected entry path, stops extraction; files already
            // written stay in place.
            listener.onError(e.getMessage());
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    listener.onError(e.getMessage());
                }

            }
        }
    }

    private static File resolveEntry(String targetDir, String entryName) throws IOException {
        // Both paths are made canonical, resolving .. and symbolic links, before the prefix test.
        // Example: targetDir /data/out with entry ../x resolves to /data/x, which lacks /data/out/
        // and is rejected. The separator appended to basePath stops a sibling such as /data/outer
        // from passing. The File returned is the non-canonical one.
        File base = new File(targetDir + File.separator).getCanonicalFile();
        File file = new File(targetDir + File.separator + entryName);
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String filePath = file.getCanonicalPath();
        if (!filePath.startsWith(basePath) && !filePath.equals(base.getPath())) {
            throw new IOException("zip entry outside target dir: " + entryName);
        }
        return file;
    }

    private static long getUncompressedSize(final String zipFileName) {
        // Adds the declared size of every entry; on IOException the sum so far, possibly 0, is
        // returned.
        long size = 0;
        try {
            final ZipFile zipFile = new ZipFile(zipFileName);
            try {
                final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    size += entries.nextElement().getSize();
                }
            } finally {
                zipFile.close();
            }
        } catch (final IOException e) {
        }
        return size;
    }
}
