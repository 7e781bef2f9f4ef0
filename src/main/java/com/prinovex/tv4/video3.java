/*
 * Plays one live channel stream full screen, retries it on error, and shows interstitial ads
 * around it. onCreate reads the "MESSAGE" string array and wires up the player. Entry 0 is the
 * stream address, 1 the channel name, 2 is passed through unchanged and 3 is the alternate
 * address. When the player is prepared it starts playback, logs an analytics event and may load
 * the popup ad. When it fails it restarts this activity with the two addresses swapped, until the
 * shared common.intentos counter passes 3. onStart separately loads a Google interstitial for
 * group A, and onUserLeaveHint uses adPresent and that ad's loaded state to decide whether to stop
 * and finish.
 */
package com.prinovex.tv4;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class video3 extends Activity {

    private VideoView videoView;
    private String videoAddress;
    private String videoAddressRetry;
    private String canalNombre = "-";

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;

    private boolean homePressed = false;
    /**
     * Static, so shared by every instance of this activity. It goes to 1 when the Google
     * interstitial is shown and back to 0 when it closes, so a newly loaded ad is shown only while
     * none is open.
     */
    private static int ad = 0;
    /**
     * Static count of popup ads received; the popup is requested on prepare only while it is 0.
     */
    private static int ad2 = 0;

    /**
     * True from the moment a popup ad is received or presented until it is dismissed; while it is
     * set, onUserLeaveHint does not finish a group B activity.
     */
    private boolean adPresent = false;
    /**
     * Popup interstitial, created lazily by getIAD and reused for later loads.
     */
    private InterstitialAd iad;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here because the static value survives from a previous instance, including the one
        // that started this one as a retry.
        ad2 = 0;
        setContentView(R.layout.video3);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        // Expects at least four entries; a missing extra or a shorter array throws here and the
        // activity fails to start.
        final String[] message = intent.getStringArrayExtra("MESSAGE");
        videoAddress = message[0];
        videoAddressRetry = message[3];
        canalNombre = message[1];
        // Only carried into the retry intent below, so the value survives the restart.
        final String activo = message[2];

        videoView = findViewById(R.id.tv3);

        videoView.setVideoURI(Uri.parse(videoAddress));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The loading panel stays up for the whole buffering time and is hidden only once
                // the stream is ready.
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                setFullScreen();
                videoView.start();
                Bundle bundle = new Bundle();
                bundle.putString("canal", canalNombre + " - " + common.country);
                bundle.putString("uid", MainActivity.iid);
                bundle.putString("registrado", "no");
                bundle.putString("pantalla", "video3");
                bundle.putString("grupo", common.grupo);
                bundle.putString("conexión", common.conexion);
                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", bundle);

                // Group B gets the popup ad, and only when common.publi is on; group A's ad comes
                // from the Google interstitial loaded in onStart.
                if (common.grupo.equals("B") && common.publi) {
                    Log.d("artik2", "ad2: " + ad2);
                    if (ad2 == 0) {
                        showAsPopup();
                    }
                }
            }


        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                // Si el stream falla, se vuelve a abrir la actividad con la dirección alternativa

                String[] mymessage = {
                        videoAddressRetry,
                        canalNombre,
                        activo,
                        videoAddress

                };

                // mymessage swaps entries 0 and 3, so each restart tries the other address.
                // Counting from 0, failures one to three give intentos 1 to 3 and restart the
                // activity; the fourth gives 4 > 3 and shows the error dialog instead.
                common.intentos++;

                //Si no lo ha cargado en 3 intentos, damos error
                if (common.intentos > 3) {
                    // Built on video3.this because inside the listener this refers to the
                    // anonymous OnErrorListener.
                    final AlertDialog dialog = new AlertDialog.Builder(video3.this).create();

                    dialog.setTitle("Vaya...");
                    dialog.setMessage("El canal no está disponible en estos momentos");

                    Bundle bundle = new Bundle();
                    bundle.putString("canal", canalNombre + " - error - " + common.country);
                    bundle.putString("uid", MainActivity.iid);
                    bundle.putString("registrado", "no");
                    bundle.putString("pantalla", "video3 error");
                    bundle.putString("grupo", common.grupo);
                    bundle.putString("conexión", common.conexion);

                    mFirebaseAnalytics.setUserId(MainActivity.iid);
                    mFirebaseAnalytics.logEvent("custom", bundle);


                    // Volver sets common.finGetConfig and then finishes this activity; touches
                    // outside the dialog do not close it.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dialog.dismiss();
                            common.finGetConfig = true;
                            finish();
                        }

                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } else {

                    // The original intent is reused with its MESSAGE extra replaced, so the new
                    // instance reads the swapped addresses in onCreate.
                    finish();
                    startActivity(getIntent().putExtra("MESSAGE", mymessage));
                }


                // Returning true tells the player the error has been handled here.
                return true;
            }
        });

    }


    private void setFullScreen() {
        // Hides both the status bar and the navigation bar. It is applied again after an ad
        // closes, because the platform clears these flags on user interaction.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }


    @Override
    protected void onStart() {
        super.onStart();

        // A new interstitial is created and loaded on every onStart, so each return to the
        // activity requests a fresh ad.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(common.big_ad);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
                // Shown only for group A with common.publi on, and only while ad is 0; the video
                // is paused first.
                if (common.grupo.equals("A") && common.publi && mInterstitialAd.isLoaded() && ad == 0) {
                    ad++;
                    videoView.pause();
                    mInterstitialAd.show();
                } else {
                    Log.d("artik2 ", "No se ha cargado el big ad");

                }

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                videoView.pause();

            }

            @Override
            public void onAdClosed() {

                // Returning ad to 0 lets a later load be shown; playback resumes and full screen
                // is applied again.
                ad--;
                videoView.start();
                setFullScreen();

            }

            @Override
            public void onAdLeftApplication() {
                // Logs an analytics event with pantalla "ads" when the ad takes the user out of
                // the app.
                Bundle bundle = new Bundle();
                bundle.putString("canal", canalNombre + " - " + common.country);
                bundle.putString("uid", MainActivity.iid);
                bundle.putString("registrado", "no");
                bundle.putString("pantalla", "ads");
                bundle.putString("grupo", common.grupo);
                bundle.putString("conexión", common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", bundle);

            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("artik2", "onBackPressed");

        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("artik2", "onUserLeaveHint, adPresent: " + adPresent);

        // Launching another activity, such as an ad, also fires this hint. While group A's
        // interstitial is loaded the activity is therefore kept; otherwise playback stops and the
        // activity finishes instead of running in the background.
        if (common.grupo.equals("A") && !mInterstitialAd.isLoaded()) {

            videoView.stopPlayback();

            homePressed = true;
            finish();

        }
        // Same rule for group B, keyed on whether a popup is present.
        if (common.grupo.equals("B") && !adPresent) {
            Log.d("artik2", "onUserLeaveHint: no hay un anuncio activo");
            videoView.stopPlayback();
            homePressed = true;
            finish();
        }


    }

    /**
     * Empty and without a super call, so nothing is put into outState and no view state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Creates the popup interstitial once per activity and reuses it after that.
     */
    private InterstitialAd getIAD() {
        if (iad == null) {
            int placementId = common.PID2;
            //crear el InterstitialAd
            iad = new InterstitialAd(this,
                    placementId, InterstitialAd.Type.SCREEN);
        }
        return iad;
    }

    // al llamar a esta función se desemcadena la cargar del anuncio

    private void showAsPopup() {
        Log.d("artik2", "show popup");

        // The listener is set before load so that the result of this load reaches it.
        getIAD().setInterstitialListener(new AbsInterstitialListener() {

            @Override
            public void onAdFail(int errorcode) {
                Log.d("artik2", "call to onAdFail, errorcode(" + errorcode + ")");
            }

            @Override
            public void onAdReceive() {
                // Se ha recibido el anuncio  y se muestra
                videoView.stopPlayback();
                // Playback was stopped when the ad arrived. adPresent is set before show, so a
                // leave hint raised by the ad opening does not finish the activity.
                adPresent = true;
                iad.show();
                ad2++;
                Log.d("artik2", "call to onAdReceive()!");

            }

            public void onAdDismissed() {
                Log.d("artik2", "call to onAdDismissed()!");
                adPresent = false;
                // Playback was stopped, not paused, when the ad arrived, so it is restarted here
                // rather than started.
                videoView.restart();
                setFullScreen();
            }

            @Override
            public void onAdPresent() {
                Log.d("artik2", "call to onAdPresent()!");
                adPresent = true;

            }

            @Override
            public void onAdClicked() {
                Log.d("artik2", "Ad Clicked");
                Bundle bundle = new Bundle();
                bundle.putString("canal", canalNombre + " - " + common.country);
                bundle.putString("uid", MainActivity.iid);
                bundle.putString("registrado", "no");
                bundle.putString("pantalla", "ads");
                bundle.putString("grupo", common.grupo);
                bundle.putString("conexión", common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", bundle);
            }

        });

        getIAD().load();


    }


}
