/*
 * Answers media store queries from rows a test adds. install registers it under the media store
 * authority, add files rows under a table URI, and query returns those rows. Writes change
 * nothing.
 */
package com.cytavan.lkage.wuxian;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's media store for tests: rows of paths (and durations) per table. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Every cursor has these four columns in this order, matching the order of each row built in
     * add.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
    /**
     * Keyed by the exact URI; querying any other URI gives an empty cursor.
     */
    private final Map<Uri, List<Object[]>> tables = new HashMap<>();

    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public MediaStoreProvider add(Uri table, String path, long durationMs, int width, int height) {
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(new Object[]{path, durationMs, width, height});
        // Returned so that several adds can chain after install.
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : tables.getOrDefault(uri, new ArrayList<>())) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
