package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import standin.Stream;

/** Stand-in for ExoPlayer 2.9's HlsMediaSource (ExoPlayerFactory is not served): opens its playlist address. */
public class HlsMediaSource implements MediaSource {

    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void prepareSource(Stream.Outcome outcome) {
        Stream.open(uri.toString(), outcome);
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public static class Factory {
        /**
         * The data source factory is ignored; the address is opened directly.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
