package com.google.android.exoplayer2;

import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Stream;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (ExoPlayerFactory is not served), a renderer that
 * decodes nothing. prepare opens the source's address (standin.Stream): a 2xx answer makes the
 * player ready, anything else reports onPlayerError. A released player drops what arrives later.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "ExoPlayer";
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        Log.i(TAG, "prepare " + mediaSource);
        mediaSource.prepareSource(new Stream.Outcome() {
            @Override
            public void done(IOException error) {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    // A release partway through the loop keeps the remaining listeners from
                    // hearing the outcome.
                    if (released) {
                        return;
                    }
                    if (error == null) {
                        Log.i(TAG, "ready");
                        listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                    } else {
                        listener.onPlayerError(new ExoPlaybackException(error));
                    }
                }
            }
        });
    }

    /**
     * Only stored and passed along with the ready event; changing it later fires no event.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Only logs; no state changes and no event fires.
     */
    public void stop() {
        Log.i(TAG, "stop");
    }

    public void release() {
        released = true;
        Log.i(TAG, "release");
    }
}
