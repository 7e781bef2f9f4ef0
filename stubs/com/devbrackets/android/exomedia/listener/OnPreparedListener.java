package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 4's OnPreparedListener (the renderer is not served at this API). */
public interface OnPreparedListener {
    void onPrepared();
}
