/*
 * Imitates libVLC's player without decoding: play only probes the media address and reports
 * Playing or EncounteredError, unlike libVLC, which decodes and renders to attached views.
 */
package org.videolan.libvlc;

import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import standin.Stream;

/**
 * Stand-in for libVLC's MediaPlayer (the served AAR holds only native libraries), a renderer that
 * decodes nothing. play opens the media's address (standin.Stream): a 2xx answer sends the Playing
 * event, anything else EncounteredError. After stop or release nothing more is sent.
 */
public class MediaPlayer implements IVLCVout {

    private Media media;
    private EventListener listener;
    private int played;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return this;
    }

    @Override
    public void setVideoView(SurfaceView videoView) {
    }

    @Override
    public void attachViews() {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        final int attempt = ++played;
        Log.i("VLC", "play " + media.uri);
        Stream.open(media.uri.toString(), new Stream.Outcome() {
            @Override
            public void done(IOException error) {
                if (attempt == played && listener != null) {
                    listener.onEvent(new Event(error == null ? Event.Playing : Event.EncounteredError));
                }
            }
        });
    }

    public void stop() {
        played++;
    }

    public void release() {
        played++;
        Log.i("VLC", "release");
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Playing = 0x104;
        public static final int EncounteredError = 0x10a;
        public final int type;

        Event(int type) {
            this.type = type;
        }
    }
}
