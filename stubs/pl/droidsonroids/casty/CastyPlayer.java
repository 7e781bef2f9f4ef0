/*
 * Logs instead of loading media on the Cast receiver.
 */
package pl.droidsonroids.casty;

import android.util.Log;

/** Stand-in for Casty's player (not served): the cast device plays the media while connected. */
public class CastyPlayer {
    public boolean loadMediaAndPlay(MediaData mediaData) {
        if (!Casty.connected) {
            return false;
        }
        Log.i(Casty.TAG, "playing " + mediaData);
        return true;
    }
}
