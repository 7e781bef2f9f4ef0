package org.videolan.libvlc;

import android.net.Uri;

/** Stand-in for libVLC's Media (the served AAR holds only native libraries). */
public class Media {

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }
}
