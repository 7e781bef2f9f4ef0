package com.google.android.exoplayer2.source;

import standin.Stream;

/** Stand-in for ExoPlayer 2.9's MediaSource (ExoPlayerFactory is not served). */
public interface MediaSource {
    void prepareSource(Stream.Outcome outcome);
}
