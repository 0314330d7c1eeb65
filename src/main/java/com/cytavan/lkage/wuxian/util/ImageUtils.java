/*
 * Builds timestamped media file names, renders a View into a bitmap, and writes bitmaps to disk.
 * saveBitmap writes the file, then asks the media scanner to index it and returns its absolute
 * path. The two saveBitmapTo helpers fill in JPEG, quality 100 and a generated name.
 */
package com.cytavan.lkage.wuxian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cytavan.lkage.wuxian.App;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * 创建图片文件名称
     */
    public static String createImageFileName() {
        return "IMG_" + FileUtils.getCurrentTimeName() + ".jpg";
    }

    /**
     * 创建视频文件名称
     */
    public static String createVideoFileName() {
        // Video names also use the "IMG_" prefix and differ only in the .mp4 extension.
        return "IMG_" + FileUtils.getCurrentTimeName() + ".mp4";
    }

    /**
     * The bitmap is sized from the view's current width and height, so the view must already be
     * laid out; Bitmap.createBitmap throws IllegalArgumentException for a zero dimension.
     */
    public static Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * 保存图片
     *
     * @param context  上下文
     * @param bitmap   图片
     * @param format   图片保存格式
     * @param filePath 图片保存路径
     * @param fileName 图片文件名
     * @param quality  图片质量 0 ~ 100 单位%
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String filePath, String fileName, int quality) {
        File f = new File(filePath, fileName);
        // A failed write returns null, and the gallery is not refreshed.
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        final String path = f.getAbsolutePath();

        // Scanning the path lets the media store and gallery see the new file.
        MediaUtils.scanFile(context, path);
        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + path);

        return path;
    }

    public static String saveBitmapToDefaultDir(Context context, Bitmap bitmap) {
        // The directory comes from App.getContext().getPicturesDirPath(), not from the context
        // argument; the context is used only for the media scan.
        return saveBitmapToDir(context, bitmap, App.getContext().getPicturesDirPath());
    }

    public static String saveBitmapToDir(Context context, Bitmap bitmap, String dir) {
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, dir, createImageFileName(), 100);
    }

}
