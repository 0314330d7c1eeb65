// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening.model;

public class MediaParams {
    // Public for the renderer to read; a getMediaType() would shadow TpActivity's own mediaType
    // inside its apply block.
    public String mediaId;
    public String url;
    public int type;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediaType(int mediaType) {
        this.type = mediaType;
    }
}
