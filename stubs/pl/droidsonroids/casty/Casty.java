/*
 * Imitates Casty with one app-wide session that a route-button click toggles and announces to
 * every registered listener; in Casty that button opens the Cast device chooser.
 */
package pl.droidsonroids.casty;

import android.app.Activity;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Casty (not served) and the cast device behind it (a device, not rebuilt). The
 * device's session is one for the whole app: the media route button connects it and, pressed again,
 * disconnects it, and every screen's listener hears of it. While connected the device plays what it
 * is sent, and says so in the log.
 */
public class Casty {

    static final String TAG = "Casty";
    static boolean connected;
    private static final List<OnConnectChangeListener> listeners = new ArrayList<>();
    private final CastyPlayer player = new CastyPlayer();

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    public void setUpMediaRouteButton(MediaRouteButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connected = !connected;
                Log.i(TAG, connected ? "connected" : "disconnected");
                for (OnConnectChangeListener listener : new ArrayList<>(listeners)) {
                    if (connected) {
                        listener.onConnected();
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        });
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        listeners.add(listener);
        if (connected) {
            listener.onConnected();
        }
    }

    public CastyPlayer getPlayer() {
        return player;
    }

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }
}
