package org.videolan.libvlc;

import android.view.SurfaceView;

/** Stand-in for libVLC's video output (the served AAR holds only native libraries): it draws nothing. */
public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews();
}
