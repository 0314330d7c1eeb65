// Stand-in for EpMedia's EpDraw (VideoHandle, not served): a picture to draw over a video.
package VideoHandle;

public class EpDraw {
    final String picPath;

    /**
     * EpMedia keeps the position, size and animation flag; here they are dropped.
     */
    public EpDraw(String picPath, int picX, int picY, int picWidth, int picHeight, boolean isAnimation) {
        this.picPath = picPath;
    }
}
