/*
 * Static helpers over java.io.File for existence checks, recursive size, MD5 digests, recursive
 * deletion, emptying directories, creating directories and registering files with the media
 * scanner. The deletion helpers recurse depth first and remove children before their parent,
 * because a non-empty directory cannot be deleted. Several methods catch exceptions and return
 * false, zero or null instead of throwing.
 */
package com.priderio.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileUtils {

    public static boolean exists(String filePath) {
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * Sums the lengths of all regular files below dir, recursing into subdirectories; a missing
     * path gives 0. When listFiles returns null, for an unreadable directory or a path naming a
     * regular file, the loop throws. The catch then returns 0 for that level, and a parent call
     * simply adds that 0.
     */
    public static long getDirectorySize(String dir) {
        if (dir == null) {
            return 0;
        }
        try {
            long size = 0;

            File file = new File(dir);
            if (!file.exists()) {
                return size;
            }

            File fileArray[] = file.listFiles();
            for (File childFile : fileArray) {
                if (childFile.isDirectory()) {
                    size += getDirectorySize(childFile.getPath());
                } else {
                    size += childFile.length();
                }
            }
            return size;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Feeds the file in 1024-byte blocks into an MD5 digest and returns its 16 bytes. It returns
     * null if the file cannot be opened or read.
     */
    public static byte[] computeMd5(String path) {
        byte[] buffer = new byte[1024];
        int numRead = -1;
        byte[] digest = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(path);
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            while (true) {

                numRead = fis.read(buffer);

                if (numRead <= 0) {
                    break;
                }
                md5.update(buffer, 0, numRead);

            }

            fis.close();

            digest = md5.digest();

        } catch (Exception ex) {

            ex.printStackTrace();
            System.out.println("error");

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        return digest;
    }

    /**
     * 删除所有文件
     */
    public static void deleteRecursive(File pFile) {
        // A null or missing path only reaches Logger2.trace, whose body is empty, so nothing is
        // reported.
        if (pFile != null && pFile.exists()) {

            if (pFile.isFile()) {
                pFile.delete();
            } else if (pFile.isDirectory()) {
                File[] files = pFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deleteRecursive(file);
                    }
                }
            }

            // Runs for files and directories alike; for a file it repeats the delete above, which
            // then returns false.
            pFile.delete();

        } else {
            Logger2.trace("文件不存在!");
        }
    }

    /**
     * Empties fileDir but keeps fileDir itself. Regular files also pass through clearChildren,
     * where listFiles returns null, so that call does nothing before the delete.
     */
    public static void clearChildren(File fileDir) {
        if (fileDir != null && fileDir.exists()) {
            File file[] = fileDir.listFiles();
            if (file != null) {
                for (File f : file) {
                    if (f.isDirectory()) {
                        clearChildren(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        if (f.exists()) {
                            clearChildren(f);
                            try {
                                f.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }


    public static void makeDirs(String dirPath) {
        try {
            if (dirPath != null) {
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * filePath must be non-null, since new File(null) throws NullPointerException. The result is
     * true whether or not anything existed or was deleted.
     */
    public static boolean deleteFile(String filePath) {
        File myFile = new File(filePath);
        if (myFile.exists()) {
            deleteRecursive(myFile);
        }
        return true;
    }

    /**
     * Same answer as exists, except that exceptions from the check are caught and give false.
     */
    public static boolean fileExists(String filePath) {
        if (filePath != null) {
            try {
                File myFile = new File(filePath);
                if (myFile.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes everything inside dirPath but keeps the directory, using the same per-entry steps as
     * clearChildren. A null or missing path does nothing.
     */
    public static void clearDirectory(String dirPath) {
        File fileDir = null;
        if (dirPath != null) {
            try {
                fileDir = new File(dirPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fileDir != null && fileDir.exists()) {
            File fileArray[] = fileDir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.isDirectory()) {
                        clearChildren(file);
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        if (file.exists()) {
                            clearChildren(file);
                            try {
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the system media scanner to index one file asynchronously. The completion callback only
     * calls Logger2.traceTagged, which does nothing.
     */
    public static void scanMedia(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger2.traceTagged("xjp", "onScanCompleted path " + path);
                    }
                });
    }
}
