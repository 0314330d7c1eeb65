/*
 * Robolectric tests for the video list screen, which lists the files in the app's movies folder
 * and acts on each row through a menu dialog. The first test takes one file through opening in
 * EditvedioActivity, renaming on disk, casting through TpActivity with type 2, and deleting behind
 * a confirm step. The second test hands a picked video to the picker's result listener from both
 * add buttons and checks that a copy lands in the movies folder and opens the editor.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VediolistActivityTest {
    private final App app = App.getContext();

    private VediolistActivity start() {
        // The storage permission is granted before the activity is built, so the screen's create
        // step already has it.
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(VediolistActivity.class).setup().get();
    }

    /**
     * Started intents queue up. This pops and discards them until one targets the wanted class, so
     * other launches in between do not break the assertions. If nothing matches, the queue runs
     * dry and getComponent on the null intent throws.
     */
    private static Intent next(VediolistActivity screen, Class<?> type) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void listsTheMoviesAndOpensRenamesCastsAndDeletesARow() throws Exception {
        // The file is written into the movies folder before the screen starts, so it is the only
        // row, and the editor intent must carry its 5000 duration.
        File video = new File(Ui.video(app.getMoviesDirPath() + "/a.mp4", 5000, 320, 240, 0));
        VediolistActivity screen = start();
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());

        // Passing 0 as the view id, instead of the id of the more button, taps the row itself,
        // which opens the editor with the file's MediaModel.
        Ui.tapRow(list, 0, 0);
        MediaModel model = next(screen, EditvedioActivity.class).getParcelableExtra("MediaModel");
        assertEquals(video.getPath(), model.getPath());
        assertEquals(5000, model.getDurationV());

        Ui.tapRow(list, 0, R.id.qib_more);
        Ui.tapInDialog("重命名");
        ((EditText) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("b");
        Ui.tapInDialog("确定");
        assertEquals("新名称: b", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        video = new File(app.getMoviesDirPath(), "b.mp4");
        assertTrue(video.exists());
        assertNotNull(Ui.find(list, "b.mp4"));

        Ui.tapRow(list, 0, R.id.qib_more);
        Ui.tapInDialog("投屏");
        Intent cast = next(screen, TpActivity.class);
        assertEquals(video.getPath(), cast.getStringExtra("path"));
        assertEquals(2, cast.getIntExtra("curitemtype", 0));

        Ui.tapRow(list, 0, R.id.qib_more);
        // Delete is pressed twice: once in the row menu and once in the confirm dialog.
        Ui.tapInDialog("删除");
        Ui.tapInDialog("删除");
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the last row is gone, the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void bothAddButtonsCopyThePickIntoMoviesAndOpenTheVideoEditor() throws Exception {
        // The picked file sits in the cache folder, so its copy can be told apart by a parent
        // folder of movies.
        String pick = Ui.video(app.getCacheDirPath() + "/camera.mp4", 7000, 320, 240, 0);
        VediolistActivity screen = start();
        LocalMedia media = new LocalMedia();
        media.setPath(pick);
        media.setDuration(7000);

        // Both the top bar image and the add button must lead to the same pick, copy and edit
        // flow.
        for (int button : new int[]{R.id.top_bar_right_image, R.id.qibAdd}) {
            screen.findViewById(button).performClick();
            // Instead of showing a picker, this calls the picker's static result listener directly
            // with the prepared LocalMedia.
            PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

            MediaModel model = next(screen, EditvedioActivity.class).getParcelableExtra("MediaModel");
            File copy = new File(model.getPath());
            assertEquals(app.getMoviesDirPath(), copy.getParent());
            // An equal length shows the whole file was copied, and the 7000 duration comes from
            // the LocalMedia.
            assertEquals(new File(pick).length(), copy.length());
            assertEquals(7000, model.getDurationV());
        }
    }
}
