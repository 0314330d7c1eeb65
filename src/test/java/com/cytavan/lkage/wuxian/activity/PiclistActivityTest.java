/*
 * Covers the picture list screen: it lists files from the pictures folder and offers a per-row
 * menu to rename, cast and delete. A gallery pick is copied into that folder before the editor
 * opens. With storage access denied, the empty view offers to grant it. Each dialog step is driven
 * by its button text.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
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
public class PiclistActivityTest {
    /**
     * Application context whose pictures and cache paths place the files each test creates.
     */
    private final App app = App.getContext();

    /**
     * Grants storage access before the activity is built; the last test builds the activity
     * without it to reach the denied state.
     */
    private PiclistActivity start() {
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(PiclistActivity.class).setup().get();
    }

    @Test
    public void listsThePicturesAndRenamesDeletesAndCastsARow() throws Exception {
        // The file exists before the screen starts, so the first load lists it as the only row and
        // hides the empty view.
        File picture = new File(Ui.picture(app.getPicturesDirPath() + "/a.jpg", 40, 30, Color.GREEN));
        PiclistActivity screen = start();
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());

        Ui.tapRow(list, 0, R.id.qib_more);
        Ui.tapInDialog("重命名");
        // Confirming with no name shows a toast and leaves the dialog open.
        Ui.tapInDialog("确定");
        assertEquals("请填入新名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("b");
        Ui.tapInDialog("确定");
        // The new name b keeps the .jpg extension: a.jpg is gone, b.jpg exists, and the row shows
        // b.jpg.
        assertEquals("新名称: b", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picture.exists());
        picture = new File(app.getPicturesDirPath(), "b.jpg");
        assertTrue(picture.exists());
        assertNotNull(Ui.find(list, "b.jpg"));

        Ui.tapRow(list, 0, R.id.qib_more);
        Ui.tapInDialog("投屏");
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(picture.getPath(), cast.getStringExtra("path"));
        // Casting from a row sends the file path unchanged as item type 1.
        assertEquals(1, cast.getIntExtra("curitemtype", 0));

        Ui.tapRow(list, 0, R.id.qib_more);
        // The first 删除 is the menu entry and the second confirms it. Afterwards the file is gone,
        // the list is empty, and the empty view shows.
        Ui.tapInDialog("删除");
        Ui.tapInDialog("删除");
        assertFalse(picture.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aPickIsCopiedIntoThePicturesFolderAndOpensTheEditor() throws Exception {
        String pick = Ui.picture(app.getCacheDirPath() + "/camera.jpg", 40, 30, Color.BLUE);
        PiclistActivity screen = start();

        screen.findViewById(R.id.top_bar_right_image).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(pick);
        // The pick goes straight to the static listener after the top bar button is clicked, in
        // place of a real gallery choice.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        Intent edit = shadowOf(screen).getNextStartedActivity();
        // Screens started before the editor are skipped until the PiceditActivity intent turns up.
        while (!edit.getComponent().getClassName().equals(PiceditActivity.class.getName())) {
            edit = shadowOf(screen).getNextStartedActivity();
        }
        File copy = new File(edit.getStringExtra("picturePath"));
        assertEquals(app.getPicturesDirPath(), copy.getParent());
        // The copy lies directly in the pictures folder and has the same byte length as the pick.
        assertEquals(new File(pick).length(), copy.length());
    }

    @Test
    public void withoutStorageAccessItOffersTheSettings() {
        PiclistActivity screen = Robolectric.buildActivity(PiclistActivity.class).setup().get();
        Ui.idle();

        // Without permission, the empty view holds the 去授权 button, which starts an activity for
        // result with request code 1025.
        Ui.find(screen.findViewById(R.id.emptyView), "去授权").performClick();

        assertEquals(1025, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
