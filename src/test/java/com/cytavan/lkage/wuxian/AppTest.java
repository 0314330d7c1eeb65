/*
 * Checks that the application object Robolectric creates has made its five storage folders, and
 * how two of them are named and placed.
 */
package com.cytavan.lkage.wuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsAndMakesItsPerAppFolders() {
        App app = App.getContext();
        for (String dir : new String[]{app.getCacheDirPath(), app.getTempDirPath(), app.getMusicDirPath(),
                app.getPicturesDirPath(), app.getMoviesDirPath()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertEquals("无线投屏", new File(app.getPicturesDirPath()).getName());
        // Compared as strings, so a trailing slash on the cache path would fail it.
        assertEquals(app.getCacheDirPath() + "/temp", app.getTempDirPath());
    }
}
