package com.cytavan.lkage.wuxian.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.cytavan.lkage.wuxian.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    // 文件大小类型
    private static final int[] SIZE_TYPE = {1024, 1024 * 1024, 1024 * 1024 * 1024};

    /**
     * 格式化文件大小
     *
     * @param length long
     */
    public static String formatFileSize(long length) {
        // "#.00" always prints two decimals and may omit the leading zero. For example, 1536 bytes
        // is at least 1024 and below 1024*1024, so 1536/1024 gives "1.50KB", and 512 bytes gives
        // "512.00B".
        DecimalFormat dr = new DecimalFormat("#.00");
        String size = "0B";
        if (length == 0) {
            return size;
        }
        if (length < SIZE_TYPE[0]) {
            size = dr.format((double) length) + "B";
        } else if (length < SIZE_TYPE[1]) {
            size = dr.format((double) length / SIZE_TYPE[0]) + "KB";
        } else if (length < SIZE_TYPE[2]) {
            size = dr.format((double) length / SIZE_TYPE[1]) + "MB";
        } else {
            size = dr.format((double) length / SIZE_TYPE[2]) + "GB";
        }
        return size;
    }

    /**
     * 复制单个文件
     *
     * @return true if and only if the file was copied; false otherwise
     */
    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        // Stays false unless the source exists, is a readable regular file, and the whole copy
        // finished without an exception.
        boolean flag = false;

        try {
            File sfile = new File(sourceFilePath);
            if (sfile.exists() && sfile.isFile() && sfile.canRead()) {
                // Both streams are closed whether the copy succeeds or throws.
                try (InputStream is = new FileInputStream(sourceFilePath);
                     FileOutputStream fos = new FileOutputStream(targetFilePath)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                }

                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 递归创建文件夹
     *
     * @param dirPath 要创建的文件夹路径
     * @return true if and only if the directory was created; false otherwise
     */
    public static boolean createDirectory(String dirPath) {
        // Returns false when a directory already exists at the path, so a false result does not
        // mean the directory is missing.
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        } else if (file.isFile()) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return true:删除文件成功 false：删除文件失败
     */
    public static boolean deleteFile(String filePath) {
        // An empty path or a file that does not exist is reported as a successful delete; false
        // comes only from File.delete failing.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        // Yields 0 when the file does not exist or opening or reading fails; the size itself comes
        // from the stream's available() count.
        long size = 0;
        try {
            FileInputStream fis = null;
            if (file.exists()) {
                fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取图片地址
     */
    public static String getLocalMediaPath(LocalMedia media) {
        // Later checks override earlier ones, so the priority is lowest-first: the Android Q path,
        // then the real path, then the compressed path when compressed; the plain path is used only
        // if all of them left the path empty.
        String path = null;
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            path = media.getAndroidQToPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            path = media.getRealPath();
        }
        if (media.isCompressed()) {
            path = media.getCompressPath();
        }
        // 地址依然为空时的兜底
        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
        }

        // content:// 形式的地址转换为文件路径
        if (path != null && path.startsWith("content://media")) {
            path = FileUtils.getPathFromUri(Uri.parse(path));
        }
        return path;
    }

    //获取图片名称
    public static String getCurrentTimeName() {
        return buildFileName("yyyyMMdd_HHmmss");
    }

    /**
     * A null or empty pattern falls back to "yyyyMMdd". The timestamp uses Locale.CHINA.
     */
    public static String buildFileName(String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyyMMdd";
        }
        String timeStamp = new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
        // nextDouble is in [0, 1), so the product truncates to 0..89999, and adding 10000 gives a
        // five-digit suffix from 10000 to 99999.
        return timeStamp + "_" + ((int) (new Random().nextDouble() * 90000.0) + 10000);
    }

    /**
     * 根据Uri获取文件路径
     *
     * @param uri : Uri
     * @return String    文件路径
     */
    public static String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = App.getContext().getContentResolver().query(uri, proj, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
            // return the DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed on every exit, including when the query or a read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
