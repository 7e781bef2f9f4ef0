package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 4's OnErrorListener (the renderer is not served at this API). */
public interface OnErrorListener {
    boolean onError(Exception e);
}
