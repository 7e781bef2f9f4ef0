package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (ExoPlayerFactory is not served): a type only. */
public class DefaultDataSourceFactory implements DataSource.Factory {
    /**
     * All arguments ignored; creates nothing.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
