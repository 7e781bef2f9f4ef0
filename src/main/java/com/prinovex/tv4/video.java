/*
 * Plays one channel stream in a VideoView, logs playback and failures to Firebase Analytics and
 * shows an interstitial ad once it loads. The channel arrives as a four-string array in the
 * MESSAGE extra. On a playback error, a dialog offers to go back or to retry, and a retry restarts
 * this activity with the stream and retry addresses swapped. The interstitial is created on every
 * onStart with the unit ID that getConfig chose in common.big_ad, and a static counter stops a
 * second one from being shown while one is open.
 */
package com.prinovex.tv4;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class video extends AppCompatActivity  {

    private VideoView videoView;
    private String videoAddress;
    private String videoAddressRetry;
    private String canalNombre;

    //Interstitial (big ad)
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by every video instance: 1 while an interstitial is on screen, 0
     * otherwise.
     */
    private static int ad = 0;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);




        //Rescatamos los datos del canal que se ha pulsado
        final String[] values = getIntent().getStringArrayExtra("MESSAGE");
        videoView = findViewById(R.id.tv);
        // The MESSAGE array holds [0] stream address, [1] channel name, [2] activo and [3] retry
        // address. An array with fewer than four entries throws here.
        videoAddress = values[0];
        videoAddressRetry =  values[3];
        canalNombre = values[1];
        final String activo = values[2];

        Uri uri = Uri.parse(videoAddress);
        videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(null);

        // Runs once the stream is ready: hides the loading panel, starts playback and logs a
        // "custom" event with the channel, user, group and connection.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);

                mp.start();

                //Registramos el evento en Firebase
                Bundle params = new Bundle();
                String message = canalNombre + " - " + common.country;
                params.putString("canal", message);
                params.putString("uid", MainActivity.iid);
                params.putString("registrado", "no");
                params.putString("pantalla","video");
                params.putString("grupo",common.grupo);
                params.putString("conexión",common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", params);

            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {


            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {

                final AlertDialog dialog = new AlertDialog.Builder(video.this).create();
                dialog.setTitle("Vaya...");
                dialog.setMessage("El canal no está disponible en estos momentos");

                //Registramos el evento en Firebase
                Bundle params = new Bundle();
                String message = canalNombre + " - error - " + common.country;
                params.putString("canal", message);
                params.putString("uid", MainActivity.iid);
                params.putString("registrado", "no");

                params.putString("pantalla","video error");
                params.putString("grupo",common.grupo);
                params.putString("conexión",common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", params);




                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Volver",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                common.finGetConfig=true;
                                finish();

                            }
                        });
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Reintentar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();


                        //Reiniciar la actividad al reintentar
                        String[] newMessage = {videoAddressRetry,canalNombre,activo,videoAddress};
                        getIntent().putExtra("MESSAGE",newMessage);
                        startActivity(getIntent());


                    }
                });

                // reset puts the MediaPlayer back into its idle state before the dialog is shown.
                player.reset();

                //Mostrar
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();


                return true;
            }
        });



    }

    @Override
    protected void onStart() {
        super.onStart();


        //Interstitial (big ad)
        mInterstitialAd = new InterstitialAd(this);
        // common.big_ad holds big_ad_a or big_ad_b, depending on the group that getConfig
        // received.
        mInterstitialAd.setAdUnitId(common.big_ad);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The ad is shown only when common.publi is set and no other interstitial is open.
                // ad goes from 0 to 1 here and back to 0 in onAdClosed, so a load that arrives
                // while one is showing finds ad == 1 and is skipped.
                if (common.publi && mInterstitialAd.isLoaded() && ad == 0) {

                    ad++;

                    videoView.pause();


                    mInterstitialAd.show();

                } else {
                    Log.d("artik2 ", "No se ha cargado el big ad");
                }
            }

            @Override
            public void onAdOpened() {
                videoView.pause();

            }
            @Override
            public void onAdClosed() {
                // Returning the counter to 0 lets the interstitial from the next onStart be shown.
                // Playback then resumes after being paused when the ad appeared.
                ad--;
                videoView.start();

            }
            @Override
            public void onAdClicked() {

            }
        });

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the finish() call that follows has
        // no further effect.
        super.onBackPressed();

        Log.d("artik2", "onBackPressed video");
        finish();


    }

}
