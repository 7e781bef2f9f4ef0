/*
 * Probes an address with one HTTP request on a new thread, treating any 2xx as prepared, and posts
 * the outcome to the main looper.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Not a library: the part the player stand-ins (ExoPlayer, ExoMedia, libVLC) share. It opens a
 * stream address with HttpURLConnection on a background thread: an answer of 2xx means prepared,
 * anything else, or no answer, an error. The outcome reaches the main thread.
 */
public final class Stream {

    public interface Outcome {
        /** error is null when the stream is prepared. */
        void done(IOException error);
    }

    public static void open(final String address, final Outcome outcome) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code / 100 != 2) {
                        error = new IOException("HTTP " + code + ": " + address);
                    }
                } catch (IOException e) {
                    error = e;
                }
                final IOException result = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        outcome.done(result);
                    }
                });
            }
        }).start();
    }
}
