package com.google.android.exoplayer2.source;

import standin.Stream;

/** Stand-in for ExoPlayer 2.9's LoopingMediaSource (ExoPlayerFactory is not served): plays its source. */
public class LoopingMediaSource implements MediaSource {

    private final MediaSource source;

    public LoopingMediaSource(MediaSource source) {
        this.source = source;
    }

    @Override
    public void prepareSource(Stream.Outcome outcome) {
        // Opens the source once; nothing loops.
        source.prepareSource(outcome);
    }
}
