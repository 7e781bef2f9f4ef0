package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer 2.9's SimpleCache (ExoPlayerFactory is not served): a type only. */
public class SimpleCache {
}
