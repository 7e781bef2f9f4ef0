package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Stand-in for ExoPlayer 2.9's PlayerView (ExoPlayerFactory is not served): shows no picture. */
public class PlayerView extends View {
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the player; nothing is drawn.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
