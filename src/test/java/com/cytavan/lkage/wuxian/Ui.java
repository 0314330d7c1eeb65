package com.cytavan.lkage.wuxian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on a screen, for tests. */
public final class Ui {

    /** Runs what the main thread has due, half a second of it. */
    public static void idle() {
        // Advances the main looper's clock by 500 ms, so tasks posted with delays up to that run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for work a screen hands to another thread, running the main thread meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: about 4 s of real time and 100 s of main-thread clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold.
        assertTrue(done.getAsBoolean());
    }

    /** The view that shows this text: a text view, or a QMUI title. */
    public static View find(View root, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || root instanceof QMUIQQFaceView && text.contentEquals(((QMUIQQFaceView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text in the dialog on top. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog must be showing, and it must hold a view with this text.
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Taps a view of a list row, the row itself when the id is 0. */
    public static void tapRow(RecyclerView list, int position, int id) {
        // The idle lets the list lay out, so the row has a view holder.
        idle();
        // The row must be laid out, or there is no holder to take.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /**
     * Writes a solid-colour JPEG and returns the path, so a call can be used as an argument.
     */
    public static String picture(String path, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return path;
    }

    /** A video file (its bytes only stand for one) with the metadata the host reads from it. */
    public static String video(String path, long durationMs, int width, int height, int rotation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file exists and is not empty, but its content is only its own path.
            out.write(path.getBytes());
        }
        // The metadata is keyed by this exact path string. Values are strings, as the retriever
        // returns them.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        return path;
    }
}
