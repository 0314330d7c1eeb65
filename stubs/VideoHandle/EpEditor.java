// Stand-in for EpMedia's EpEditor (VideoHandle, not served): there is no ffmpeg renderer here, so
// exec logs the edits it was asked for and writes the output file as a copy of the input on a
// worker thread, then reports success there, or failure when the input cannot be read.
package VideoHandle;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EpEditor {

    public static final class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        new Thread(() -> {
            Log.i("EpEditor", video.videoPath + video.edits + " -> " + output.outPath);
            try (InputStream in = new FileInputStream(video.videoPath);
                 OutputStream out = new FileOutputStream(output.outPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                listener.onFailure();
                return;
            }
            // Progress is reported once, at 1, unlike EpMedia, which updates while ffmpeg runs.
            listener.onProgress(1f);
            listener.onSuccess();
        }).start();
    }
}
