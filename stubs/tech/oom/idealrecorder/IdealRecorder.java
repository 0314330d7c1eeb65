// Stand-in for IdealRecorder (tech.oom:idealrecorder is not served): records 16-bit PCM from
// the microphone with AudioRecord on a worker thread and saves it as a WAV file, reporting to the
// listener on the main thread.
package tech.oom.idealrecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IdealRecorder {

    private static final IdealRecorder INSTANCE = new IdealRecorder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String recordFilePath;
    private RecordConfig recordConfig;
    private long maxRecordTime;
    private StatusListener statusListener;
    private volatile boolean recording;

    public static class RecordConfig {
        final int audioSource;
        final int sampleRate;
        final int channelConfig;
        final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the recording itself asks AudioRecord for the microphone. */
    public IdealRecorder init(Context context) {
        return this;
    }

    public IdealRecorder setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
        return this;
    }

    public IdealRecorder setRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    /** The volume is reported to no listener the app has, so the interval changes nothing. */
    public IdealRecorder setVolumeInterval(long intervalMillis) {
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public void start() {
        recording = true;
        StatusListener listener = statusListener;
        RecordConfig config = recordConfig;
        String path = recordFilePath;
        new Thread(() -> record(listener, config, path)).start();
    }

    public void stop() {
        recording = false;
    }

    @SuppressLint("MissingPermission")
    private void record(StatusListener listener, RecordConfig config, String path) {
        int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
        AudioRecord audioRecord = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig,
                config.audioFormat, bufferSize);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        short[] buffer = new short[bufferSize / 2];
        long startedAt = SystemClock.elapsedRealtime();
        audioRecord.startRecording();
        mainHandler.post(listener::onStartRecording);
        while (recording && SystemClock.elapsedRealtime() - startedAt < maxRecordTime) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                ByteBuffer bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(buffer, 0, read);
                pcm.write(bytes.array(), 0, read * 2);
                short[] data = buffer.clone();
                mainHandler.post(() -> listener.onRecordData(data, read));
            }
        }
        recording = false;
        audioRecord.stop();
        audioRecord.release();
        mainHandler.post(listener::onStopRecording);
        try (FileOutputStream out = new FileOutputStream(path)) {
            int channels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            out.write(wavHeader(pcm.size(), config.sampleRate, channels));
            pcm.writeTo(out);
            mainHandler.post(() -> listener.onFileSaveSuccess(path));
        } catch (IOException e) {
            mainHandler.post(() -> listener.onFileSaveFailed(e.getMessage()));
        }
    }

    // The 44-byte RIFF header of 16-bit PCM.
    private static byte[] wavHeader(int dataSize, int sampleRate, int channels) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        return header.array();
    }
}
