package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Stand-in for ExoPlayer 2.9's ExoPlayerFactory, which no served ExoPlayer has. */
public final class ExoPlayerFactory {
    /**
     * Ignores every argument; returns a fresh player.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
