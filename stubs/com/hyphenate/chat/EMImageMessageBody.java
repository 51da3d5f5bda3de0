// Stand-in for the Hyphenate (Easemob) chat SDK's image body (com.hyphenate; served, but it needs the vendor's chat server): the in-memory service keeps the local file; no thumbnail is uploaded.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * A fixed empty value in this stub, since nothing is uploaded; the Hyphenate SDK returns the
     * thumbnail's server URL.
     */
    public String getThumbnailUrl() {
        return "";
    }
}
