// Stand-in for the video-effect module's Mp4Composer (com.marvhong.videoeffect, not served): there
// is no GL renderer to apply fill mode, filter, mute or flips, so start writes the output file as a
// copy of the input on a worker thread and reports on the main thread that it completed, or failed
// when the input cannot be read; after cancel it reports nothing.
package com.marvhong.videoeffect.composer;

import android.os.Handler;
import android.os.Looper;

import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.GlFilter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer mute(boolean mute) {
        return this;
    }

    public Mp4Composer flipHorizontal(boolean flipHorizontal) {
        return this;
    }

    public Mp4Composer flipVertical(boolean flipVertical) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0 && !canceled; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                main.post(() -> listener.onFailed(e));
                return;
            }
            if (!canceled) {
                main.post(() -> {
                    // Progress is reported once, at the end; the real composer reports it while
                    // encoding.
                    listener.onProgress(1);
                    listener.onCompleted();
                });
            }
        }).start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }
}
