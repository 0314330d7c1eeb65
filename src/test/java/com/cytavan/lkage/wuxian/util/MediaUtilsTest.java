/*
 * Robolectric tests for MediaUtils, which builds MediaModel lists either by scanning an app folder
 * or by querying the MediaStore, and hands them to a MediaLoadCallback. The load helper gathers
 * the callback's lists into one list and returns it at once, so it only sees results delivered
 * before the loader returns. Folder scans are checked for order and flags, video scans for
 * metadata read through MediaMetadataRetriever, and MediaStore queries for the fields of each row.
 */
package com.cytavan.lkage.wuxian.util;

import static org.junit.Assert.assertEquals;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.MediaStoreProvider;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    private final App app = App.getContext();

    /**
     * result::addAll serves as the callback, so a loader that calls back more than once appends
     * each batch in order.
     */
    private static List<MediaModel> load(java.util.function.Consumer<MediaUtils.MediaLoadCallback> loader) {
        List<MediaModel> result = new ArrayList<>();
        loader.accept(result::addAll);
        return result;
    }

    /**
     * Each file is created empty with a fixed modified time, so the newest-first order is known in
     * advance.
     */
    private static File file(String dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsTheFilesOfAnAppFolderNewestFirst() throws IOException {
        String dir = app.getPicturesDirPath();
        File older = file(dir, "a.jpg", 1_000_000L);
        File newer = file(dir, "b.jpg", 2_000_000L);
        // The subfolder is left out of the listing, so only the two files are counted.
        new File(dir, "sub").mkdir();

        List<MediaModel> list = load(cb -> MediaUtils.loadMedia(app, dir, false, cb));

        assertEquals(2, list.size());
        // b.jpg, modified at 2,000,000 ms, sorts ahead of a.jpg at 1,000,000 ms.
        assertEquals(newer.getAbsolutePath(), list.get(0).getPath());
        assertEquals(older.getName(), list.get(1).getName());
        assertEquals(MediaModel.FLAG_PICTURE, list.get(1).getFlag());
        // loadAudioList over the same folder tags its entries as audio, even though they have the
        // .jpg extension.
        assertEquals(MediaModel.FLAG_AUDIO, load(cb -> MediaUtils.loadAudioList(app, dir, cb)).get(0).getFlag());
    }

    @Test
    public void readsTheLengthAndSizeOfTheVideosInAFolder() throws IOException {
        String dir = app.getMoviesDirPath();
        String path = file(dir, "clip.mp4", 1_000_000L).getAbsolutePath();
        // Metadata is registered only for clip.mp4. broken.mp4 has none, so it still appears, with
        // a duration of 0.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        file(dir, "broken.mp4", 500_000L);

        List<MediaModel> list = load(cb -> MediaUtils.loadMedia(app, dir, true, cb));

        MediaModel video = list.get(0);
        assertEquals(MediaModel.FLAG_VIDEO, video.getFlag());
        assertEquals(65000, video.getDurationV());
        // 65000 ms is 65 s, which is formatted as minutes and seconds: 01:05.
        assertEquals("01:05", video.getDuration());
        assertEquals(1920, video.getWidth());
        assertEquals(1080, video.getHeight());
        // broken.mp4, modified at 500,000 ms, is older than clip.mp4, so it comes second.
        assertEquals(0, list.get(1).getDurationV());
    }

    @Test
    public void listsWhatTheMediaStoreHolds() {
        MediaStoreProvider.install()
                .add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/v.mp4", 3000, 640, 480)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/p.jpg", 0, 0, 0);

        MediaModel video = load(cb -> MediaUtils.loadVideos(app, cb)).get(0);
        MediaModel image = load(cb -> MediaUtils.loadImages(app, cb)).get(0);

        assertEquals("/sdcard/DCIM/v.mp4", video.getPath());
        // 3000 ms is formatted as 00:03.
        assertEquals("00:03", video.getDuration());
        assertEquals(640, video.getWidth());
        assertEquals("p.jpg", image.getName());
        assertEquals(0, image.getDurationV());
        // No audio row was added, so the audio query yields an empty list.
        assertEquals(0, load(cb -> MediaUtils.loadAudios(app, cb)).size());
    }
}
