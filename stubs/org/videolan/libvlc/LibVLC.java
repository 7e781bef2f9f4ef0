package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for libVLC (the served AAR holds only native libraries): the library handle. */
public class LibVLC {
    /**
     * Options ignored; nothing loaded.
     */
    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
    }
}
