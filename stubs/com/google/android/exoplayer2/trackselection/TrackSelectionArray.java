package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.9's TrackSelectionArray (ExoPlayerFactory is not served): a type only. */
public class TrackSelectionArray {
}
