/*
 * Resolves the app's working directories and does file chores in them. Named directories such as
 * image, temp_file, log and debug are created on demand under a base directory. That base is on
 * external storage when it is mounted and at the fixed internal APP_DATA_PATH otherwise, while
 * getAppDataDir and getWebFilesDir always use internal paths. The other helpers copy a file
 * through channels, write a Bitmap as JPEG into the image directory, delete a tree depth-first,
 * and stream an OkHttp response body into a file under the app data directory.
 */
package com.taltavex.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {

    // 外部存储目录名称
    private static final String EXTERNAL_DIR_NAME = "iwater/";
    /**
     * Fixed absolute internal path, used as the fallback base when external storage is absent and
     * directly by getAppDataDir and downloadToFile.
     */
    public static final String APP_DATA_PATH = "/data/data/com.taltavex";
    private static final String WEB_FILES_PATH = "/data/data/com.taltavex/webFiles";
    private static final String IMAGE_DIR = "image";
    private static final String TEMP_DIR = "temp_file";

    private static final String LOG_DIR = "log";
    private static final String DEBUG_DIR = "debug";

    public static File getImageDir() {
        return getDirectory(IMAGE_DIR);
    }

    public static File getTempDir() {
        return getDirectory(TEMP_DIR);
    }

    public static File getLogDir() {
        return getDirectory(LOG_DIR);
    }

    public static File getDebugDir() {
        return getDirectory(DEBUG_DIR);
    }

    /**
     * Resolves a child of the base directory and creates it, with any missing parents, on first
     * use; getDirectory("x") yields <base>/x.
     */
    public static File getDirectory(String dir) {
        File baseDir = getBaseDir();
        File selDir = new File(baseDir, dir);
        if (!selDir.exists())
            selDir.mkdirs();
        return selDir;
    }

    // 外部存储卡是否可用
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 基础目录的根目录(iwater目录)
    private static File getBaseDir() {
        // Stays null when the card is not mounted, so the check below falls back to internal
        // storage.
        File storeDir = null;
        if (isExternalStorageMounted())
            storeDir = new File(Environment.getExternalStorageDirectory(), EXTERNAL_DIR_NAME);

        if (storeDir == null)
            storeDir = new File(APP_DATA_PATH); // internal storage
        if (!storeDir.exists())
            storeDir.mkdirs();
        return storeDir;
    }

    public static File getAppDataDir() {
        File storeDir = null;
        storeDir = new File(APP_DATA_PATH); // internal storage
        if (!storeDir.exists())
            storeDir.mkdirs();
        return storeDir;
    }

    public static File getWebFilesDir() {
        File storeDir = null;
        storeDir = new File(WEB_FILES_PATH); // internal storage
        if (!storeDir.exists())
            storeDir.mkdirs();
        return storeDir;
    }

    /**
     * 更快捷高效的文件Copy方法
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        FileInputStream from = null;
        FileOutputStream to = null;
        try {
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            FileChannel fromChannel = from.getChannel();
            FileChannel toChannel = to.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            if (from != null) {
                from.close();
            }
            if (to != null) {
                to.close();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90, replacing any file of that name, and returns its
     * absolute path, or null if opening, compressing or closing throws.
     */
    public static String saveBitmap(Bitmap bm, String fileName) {
        File f = new File(getImageDir(), fileName);
        String absolutePath = null;
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            return absolutePath;
        }
        absolutePath = f.getAbsolutePath();
        return absolutePath;
    }

    public static void deleteByPath(String PATH) {
        File file = new File(PATH);
        deleteRecursively(file);
    }

    /**
     * Deletes depth-first because File.delete only removes an empty directory; an empty or
     * unlistable directory is deleted at once, and a path that does not exist is left alone.
     */
    public static void deleteRecursively(File path) {
        if (path.exists()) {
            if (path.isFile()) {
                path.delete();
                LogUtils.logMessage("deleteFile:" + path.getAbsolutePath());
            } else if (path.isDirectory()) {
                File childs[] = path.listFiles();
                if (childs == null || childs.length == 0) {
                    path.delete();
                    return;
                }
                for (File child : childs) {
                    deleteRecursively(child);
                }
                path.delete();
                LogUtils.logMessage("deleteFile:" + path.getAbsolutePath());
            }
        }
    }

    /**
     * Saves the body as <appDataDir>/file/<fileName>, deleting any existing file first so the
     * write starts empty. Returns the absolute path, or null when the file can't be created, the
     * copy fails or a stream fails to close.
     */
    public static String downloadToFile(okhttp3.ResponseBody response, String fileName) {
        File destinationFile = null;
        try {
            destinationFile = new File(FileUtils.getAppDataDir(), "file/" + fileName);
            if (!destinationFile.getParentFile().exists())
                destinationFile.getParentFile().mkdirs();
            if (destinationFile.exists()) {
                destinationFile.delete();
                destinationFile.createNewFile();
            } else {
                destinationFile.createNewFile();
            }
        } catch (IOException e) {
            return null;
        }

        try {
            // create output stream
            InputStream inputStream = null; // input stream
            OutputStream outputStream = null; // output stream
            try {
                byte[] fileReader = new byte[4096];

                // The length is used only in the progress log line, so an unknown length does not
                // change the copy.
                long fileSize = response.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = response.byteStream();
                outputStream = new FileOutputStream(destinationFile);
                // Copies in chunks of up to 4096 bytes until read returns -1, writing only the
                // bytes actually read.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    LogUtils.logMessage("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return destinationFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // 关闭流失败
            return null;
        }
    }
}
