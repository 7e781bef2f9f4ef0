package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.9's TrackGroupArray (ExoPlayerFactory is not served): a type only. */
public class TrackGroupArray {
}
