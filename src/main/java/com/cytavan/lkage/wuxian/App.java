/*
 * Android Application subclass that publishes itself through a static accessor once onCreate runs,
 * and sets up permissions, swipe-back, the app initializer, the LitePal database and the recorder
 * there. It resolves cache, temp and public media directory paths, creating the app's folders as
 * needed. It also keeps the currently connected DeviceInfo in memory for the other screens to
 * share.
 */
package com.cytavan.lkage.wuxian;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.cytavan.lib.screening.model.DeviceInfo;
import com.cytavan.lkage.wuxian.util.AppInitializer;
import com.cytavan.lkage.wuxian.util.FileUtils;

import java.io.File;

import org.litepal.LitePal;

import tech.oom.idealrecorder.IdealRecorder;

public class App extends Application {
    /**
     * Stays null until onCreate runs, so getContext returns null before that point.
     */
    private static App instance;
    private DeviceInfo connectedDevice;

    public static App getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    public String getCacheDirPath() {
        // This can be null or missing when external storage is unavailable, so the internal cache
        // directory is used instead.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists())
            return externalCacheDir.getAbsolutePath();
        else
            return getCacheDir().getAbsolutePath();
    }

    public String getTempDirPath() {
        // Temp files sit under whichever cache directory was chosen.
        String dir = getCacheDirPath() + "/temp";
        FileUtils.createDirectory(dir);
        return dir;
    }

    public String getMusicDirPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The subfolder is named from the app_name string, giving for example the app's own folder
        // inside the public Music directory. The path is returned whether or not creation
        // succeeded; the result is only printed.
        String dir = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean ok = FileUtils.createDirectory(dir);
        System.out.println(ok);
        return dir;
    }

    public String getPicturesDirPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String dir = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean ok = FileUtils.createDirectory(dir);
        System.out.println(ok);
        return dir;
    }

    public String getMoviesDirPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String dir = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean ok = FileUtils.createDirectory(dir);
        System.out.println(ok);
        return dir;
    }

    public DeviceInfo getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Held only in memory, so it is lost when the process ends.
     */
    public void setConnectedDevice(DeviceInfo connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so getContext already works during those calls.
        instance = this;
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);

        AppInitializer.init(this);

        // 初始化数据库
        LitePal.initialize(this);

        IdealRecorder.getInstance().init(this);

    }
}
