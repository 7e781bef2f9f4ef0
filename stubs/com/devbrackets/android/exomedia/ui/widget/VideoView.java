package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

import standin.Stream;

/**
 * Stand-in for ExoMedia 4's VideoView, a renderer not served at this API: it decodes nothing. It
 * opens the address (standin.Stream): a 2xx answer calls the prepared listener, anything else the
 * error listener. An outcome that arrives after stopPlayback is dropped.
 */
public class VideoView extends View {

    private static final String TAG = "ExoMedia";
    private Uri uri;
    private int opened;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        open();
    }

    private void open() {
        // Each open gets a number. An outcome whose number is no longer current, after
        // stopPlayback or a later open, is dropped.
        final int attempt = ++opened;
        Stream.open(uri.toString(), new Stream.Outcome() {
            @Override
            public void done(IOException error) {
                if (attempt != opened) {
                    return;
                }
                if (error == null && preparedListener != null) {
                    preparedListener.onPrepared();
                } else if (error != null && errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Only logs; ExoMedia's starts playback.
     */
    public void start() {
        Log.i(TAG, "start " + uri);
    }

    public void pause() {
        Log.i(TAG, "pause " + uri);
    }

    public void stopPlayback() {
        opened++;
        Log.i(TAG, "stopPlayback " + uri);
    }

    public boolean restart() {
        open();
        return true;
    }
}
