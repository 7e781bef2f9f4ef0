package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection (ExoPlayerFactory is not served): a type only. */
public class AdaptiveTrackSelection {
    public static class Factory {
        /**
         * Bandwidth meter ignored; selects nothing.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
