package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (ExoPlayerFactory is not served): a type only. */
public class DefaultBandwidthMeter {
}
