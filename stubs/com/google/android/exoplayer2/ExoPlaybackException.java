package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.9's ExoPlaybackException (ExoPlayerFactory is not served). */
public class ExoPlaybackException extends Exception {
    /**
     * ExoPlayer's constructors are private.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
