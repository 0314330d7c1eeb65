/*
 * Tests the recording screen against a fake microphone set through ShadowAudioRecord. Holding a
 * button records a WAV into the app's music folder, which is then listed and cast. A microphone
 * permission granted on a second try still records. The per-row menu renames, casts and deletes
 * files. Robolectric builds the screens directly, and the started intents are read from its
 * shadow.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    private final App app = App.getContext();

    /**
     * Both permissions are granted before the activity is built, so it starts with them.
     */
    private AudioActivity start() {
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        return Robolectric.buildActivity(AudioActivity.class).setup().get();
    }

    private static void press(View button, int action) {
        // A touch at (10,10) within the button, with press time and event time both now;
        // dispatchTouchEvent delivers it to the view's touch handling as a real press would.
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @After
    public void unplugTheMicrophone() {
        // Cleared after each test so that one test's microphone does not feed the next.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void holdingTheButtonRecordsAWavThatIsListedAndCast() throws Exception {
        // The host's microphone: a steady level, a buffer every 10 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Pacing the reads keeps the recording at about real speed; an interrupted
                    // read returns no samples instead of throwing.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        AudioActivity screen = start();
        // Casting before any recording only shows a toast.
        screen.findViewById(R.id.yuyintp).performClick();
        assertEquals("您还未录音", ShadowToast.getTextOfLatestToast());
        // Opens the recording panel, which is checked as visible below.
        screen.findViewById(R.id.top_bar_right_image).performClick();
        View record = screen.findViewById(R.id.yuyinsp);
        assertEquals(View.VISIBLE, screen.<View>findViewById(R.id.cl_ly).getVisibility());

        press(record, MotionEvent.ACTION_DOWN);
        TextView timer = screen.findViewById(R.id.tv_lytime);
        // Recording runs off the main thread, so the test waits until one second shows on the
        // timer.
        Ui.waitFor(() -> timer.getText().toString().equals("00:00:01"));
        press(record, MotionEvent.ACTION_UP);
        RecyclerView list = screen.findViewById(R.id.rv);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 1);

        File[] files = new File(app.getMusicDirPath()).listFiles();
        assertEquals(1, files.length);
        // The name is record_, then groups of eight, six and five digits, then .wav.
        assertTrue(files[0].getName().matches("record_\\d{8}_\\d{6}_\\d{5}\\.wav"));
        // A PCM WAV begins with a 44-byte header, whose fields are read little-endian.
        byte[] header = new byte[44];
        try (RandomAccessFile wav = new RandomAccessFile(files[0], "r")) {
            wav.readFully(header);
        }
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFFWAVE", new String(header, 0, 4) + new String(header, 8, 4));
        // Offset 24 holds the sample rate and offset 22 the channel count, here one.
        assertEquals(22050, fields.getInt(24));
        assertEquals(1, fields.getShort(22));
        assertTrue(fields.getInt(40) > 0);
        // Offset 40 holds the data size, which must cover the rest of the file: a 44144-byte file
        // has 44100 bytes of samples.
        assertEquals(files[0].length() - 44, fields.getInt(40));

        screen.findViewById(R.id.yuyintp).performClick();
        // Taking the intent removes it from the shadow's queue.
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TpActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(files[0].getPath(), cast.getStringExtra("path"));
        // A missing extra would read as the default 0, so 3 proves it was set.
        assertEquals(3, cast.getIntExtra("curitemtype", 0));
    }

    @Test
    public void theMicrophoneGrantedOnTheSecondAskRecords() throws Exception {
        // Only storage is granted, so the first try at opening the recorder is refused.
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        AudioActivity screen = Robolectric.buildActivity(AudioActivity.class).setup().get();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        // Idles so the refusal's toast is posted before it is read.
        Ui.idle();
        assertEquals("获取权限失败，录音无法使用！", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        screen.findViewById(R.id.top_bar_right_image).performClick();
        press(screen.findViewById(R.id.yuyinsp), MotionEvent.ACTION_DOWN);
        // A release right after the press still yields one listed recording.
        press(screen.findViewById(R.id.yuyinsp), MotionEvent.ACTION_UP);

        RecyclerView list = screen.findViewById(R.id.rv);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theMoreMenuRenamesCastsAndDeletesTheChosenRecording() throws Exception {
        File first = new File(app.getMusicDirPath(), "a.wav");
        File second = new File(app.getMusicDirPath(), "b.wav");
        first.createNewFile();
        second.createNewFile();
        // The later time on b.wav puts it first in the list, so row 1 is a.wav.
        first.setLastModified(1_000_000L);
        second.setLastModified(2_000_000L);
        AudioActivity screen = start();
        RecyclerView list = screen.findViewById(R.id.rv);

        Ui.tapRow(list, 1, R.id.qib_more);
        Ui.tapInDialog("重命名");
        // Confirming with no name only shows a toast.
        Ui.tapInDialog("确定");
        assertEquals("请填入新名称", ShadowToast.getTextOfLatestToast());
        ((EditText) Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("c");
        Ui.tapInDialog("确定");
        // The extension is kept: the new name c becomes c.wav.
        assertEquals("新名称: c", ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists());
        first = new File(app.getMusicDirPath(), "c.wav");
        assertTrue(first.exists());
        assertNotNull(Ui.find(list, "c.wav"));

        Ui.tapRow(list, 1, R.id.qib_more);
        Ui.tapInDialog("投屏");
        assertEquals(first.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("path"));

        Ui.tapRow(list, 0, R.id.qib_more);
        Ui.tapInDialog("删除");
        // The first tap opens a confirmation with the same label, and the second tap confirms it
        // in that newer dialog.
        Ui.tapInDialog("删除");
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
