package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.9's DefaultTrackSelector (ExoPlayerFactory is not served): a type only. */
public class DefaultTrackSelector extends TrackSelector {
    /**
     * Factory argument ignored.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
    }
}
