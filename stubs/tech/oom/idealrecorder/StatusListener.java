// Stand-in for IdealRecorder's StatusListener (tech.oom:idealrecorder is not served): what a
// recording reports, on the main thread.
package tech.oom.idealrecorder;

public class StatusListener {

    public void onStartRecording() {
    }

    public void onRecordData(short[] data, int length) {
    }

    public void onStopRecording() {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onFileSaveFailed(String error) {
    }
}
