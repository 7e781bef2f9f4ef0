/*
 * Plays the channel address from the "MESSAGE" extra in a libVLC player drawn on the tvVLC
 * surface. onCreate builds the LibVLC instance and the player, attaches the view, sets the media
 * and a listener, and then starts playback. On Playing the listener hides the loading panel and
 * logs an event. On EncounteredError it logs an error event and shows a dialog whose only button
 * closes the activity. onDestroy stops and releases the player before the LibVLC instance it was
 * built from.
 */
package com.prinovex.tv4;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * Reproduce un canal con libVLC (tipo 6). Recibe el array "MESSAGE" como video5: [0] dirección,
 * [1] nombre del canal. Un error de reproducción muestra el diálogo y no relanza con otra dirección.
 */
public class videoVLC extends AppCompatActivity {

    /**
     * Created in onCreate and released last in onDestroy, after the player that was built on it.
     */
    private LibVLC mLibVLC;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videovlc);

        final String[] message = getIntent().getStringArrayExtra("MESSAGE");
        final String canalNombre = message[1];

        // An empty option list leaves libVLC on its defaults.
        mLibVLC = new LibVLC(this, new ArrayList<String>());
        mMediaPlayer = new MediaPlayer(mLibVLC);
        // The surface is set and attached before play(), so the first decoded frames already have
        // a view to render into.
        mMediaPlayer.getVLCVout().setVideoView((SurfaceView) findViewById(R.id.tvVLC));
        mMediaPlayer.getVLCVout().attachViews();
        mMediaPlayer.setMedia(new Media(mLibVLC, Uri.parse(message[0])));
        mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                // Each Playing event hides the panel and logs one more event. Other event types
                // are ignored.
                if (event.type == MediaPlayer.Event.Playing) {
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    common.logEvent(videoVLC.this, canalNombre + " - " + common.country, "videoVLC");
                } else if (event.type == MediaPlayer.Event.EncounteredError) {
                    common.logEvent(videoVLC.this, canalNombre + " - error - " + common.country, "videoVLC error");

                    // The dialog is declared final so the button's listener can dismiss it.
                    final AlertDialog dialog = new AlertDialog.Builder(videoVLC.this).create();
                    dialog.setTitle("Vaya...");
                    dialog.setMessage("El canal no está disponible en estos momentos");
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dialog.dismiss();
                            // Raises the static common.finGetConfig flag before closing, so the
                            // value outlives this activity.
                            common.finGetConfig = true;
                            finish();
                        }
                    });
                    // Touching outside cannot dismiss the dialog, so the button, which also
                    // finishes the activity, is the only way out.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        mMediaPlayer.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released before the LibVLC instance it was created from.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mLibVLC.release();
    }
}
