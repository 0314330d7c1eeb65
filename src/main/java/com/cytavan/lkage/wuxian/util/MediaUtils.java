/*
 * Builds lists of MediaModel either from the files of one folder or from the media store's image,
 * video or audio tables. Each load method hands its finished list to the callback before it
 * returns. Folder lists are ordered by file time, and only their videos get a duration and size,
 * read from the file itself. Media store lists are ordered by date added, and every column the
 * table lacks reads as 0.
 */
package com.cytavan.lkage.wuxian.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytavan.lkage.wuxian.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists local media: the files of one of the app's folders, or what the media store holds.
 */
public class MediaUtils {

    /**
     * onLoaded runs on the caller's thread, inside the load call itself.
     */
    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    /**
     * The pictures, or with video true the videos, in one of the app's folders.
     */
    public static void loadMedia(Context context, String dir, boolean video, MediaLoadCallback callback) {
        callback.onLoaded(listFolder(dir, video ? MediaModel.FLAG_VIDEO : MediaModel.FLAG_PICTURE));
    }

    public static void loadAudioList(Context context, String dir, MediaLoadCallback callback) {
        callback.onLoaded(listFolder(dir, MediaModel.FLAG_AUDIO));
    }

    public static void loadImages(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_PICTURE));
    }

    public static void loadVideos(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_VIDEO));
    }

    public static void loadAudios(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_AUDIO));
    }

    /**
     * Asks the media scanner to add a new or changed file to the media store.
     */
    public static void scanFile(Context context, String path) {
        // With no MIME types the scanner works out each file's type itself; with no callback there
        // is no notice when scanning ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Drops a file's entry from the media store.
     */
    public static void removeMedia(Context context, String path) {
        // Matches rows of the external files table whose DATA column equals the given path
        // exactly.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    // Newest first, as the folder lists show their time.
    private static ArrayList<MediaModel> listFolder(String dir, int flag) {
        ArrayList<MediaModel> list = new ArrayList<>();
        // The filter drops subfolders. A null result, meaning the folder is missing or cannot be
        // listed, gives an empty list.
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) {
            return list;
        }
        // Compares b with a, so the largest lastModified value comes first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            MediaModel model = new MediaModel();
            model.setPath(file.getAbsolutePath());
            model.setFlag(flag);
            // Pictures and audio files keep durationV 0, duration "", and a width and height of 0.
            if (flag == MediaModel.FLAG_VIDEO) {
                readVideoInfo(model);
            }
            list.add(model);
        }
        return list;
    }

    // A file the retriever cannot read keeps no duration and no size.
    private static void readVideoInfo(MediaModel model) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(model.getPath());
            model.setDuration(metadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
            model.setWidth((int) metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            model.setHeight((int) metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long metadata(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        // A missing key reads as 0. Text that is not a number throws NumberFormatException, which
        // the catch in readVideoInfo takes.
        return value == null ? 0 : Long.parseLong(value);
    }

    private static ArrayList<MediaModel> query(Context context, Uri uri, int flag) {
        ArrayList<MediaModel> list = new ArrayList<>();
        // A null projection fetches every column. Sorting by DATE_ADDED descending puts the most
        // recently added rows first.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                // Throws IllegalArgumentException if the table has no DATA column; the finally
                // block still closes the cursor.
                model.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                model.setFlag(flag);
                // For an image row the duration column reads 0, so the text becomes "00:00".
                model.setDuration(column(cursor, MediaStore.Video.VideoColumns.DURATION));
                model.setWidth((int) column(cursor, MediaStore.MediaColumns.WIDTH));
                model.setHeight((int) column(cursor, MediaStore.MediaColumns.HEIGHT));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // Columns that a table lacks (pictures have no duration) read as 0.
    private static long column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        // getColumnIndex returns -1 for a column the table lacks.
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
