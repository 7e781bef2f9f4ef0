package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.9's LoadControl (ExoPlayerFactory is not served): a type only. */
public interface LoadControl {
}
