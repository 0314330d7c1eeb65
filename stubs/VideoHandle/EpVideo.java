// Stand-in for EpMedia's EpVideo (VideoHandle, not served): a video to edit and the edits asked of
// it (crop, clip, drawn pictures), kept as text for EpEditor to report.
package VideoHandle;

import java.util.Locale;

public class EpVideo {
    final String videoPath;
    final StringBuilder edits = new StringBuilder();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        edits.append(String.format(Locale.US, " crop=%.0f:%.0f:%.0f:%.0f", width, height, x, y));
        return this;
    }

    /** start and duration in seconds. */
    public EpVideo clip(float start, float duration) {
        edits.append(String.format(Locale.US, " clip=%.2f+%.2f", start, duration));
        return this;
    }

    public EpVideo addDraw(EpDraw draw) {
        edits.append(" draw=").append(draw.picPath);
        return this;
    }
}
