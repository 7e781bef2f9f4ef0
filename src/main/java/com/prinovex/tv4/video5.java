/*
 * Plays one HLS channel stream full screen with ExoPlayer and requests at most one interstitial
 * per minute. onCreate only reads the "MESSAGE" array and logs an analytics event. The player is
 * built in playMedia on every onResume and released by stopMedia on pause and on stop, so each
 * return to the foreground creates a new player and asks viewAds for an ad. viewAds throttles by
 * t1 and picks the Google interstitial for group A or the popup for group B. A playback error
 * stops the player and shows a dialog whose button finishes the activity, and onUserLeaveHint
 * finishes unless an ad is loaded or present.
 */
package com.prinovex.tv4;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class video5 extends AppCompatActivity {

    private String videoAddress;
    private String videoAddressRetry;
    private String canalNombre = "-";

    private FirebaseAnalytics mFirebaseAnalytics;

    private boolean homePressed = false;
    /**
     * Static; reset to 0 in onStart and set to 1 when a Google interstitial is shown. Only the
     * first ad loaded between two onStart calls is displayed.
     */
    private static int ad = 0;
    /**
     * Static count of popup ads received, reset to 0 in onCreate.
     */
    private static int ad2 = 0;

    /**
     * Set while a popup ad is received or on screen; onUserLeaveHint does not finish group B while
     * it is true.
     */
    private boolean adPresent = false;
    private InterstitialAd iad;

    /**
     * Created in viewAdMob, so it stays null until the first group A ad request.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private DataSource.Factory mFactory;
    private DataSource.Factory mDataSourceFactory;
    private MediaSource mVideoSource;
    private SimpleExoPlayer mSimpleExoPlayer;
    private PlayerView mSimpleExoPlayerView;
    private ProgressBar mProgressBar;
    private TrackSelector mTrackSelector;
    private LoadControl mLoadControl;
    private SimpleCache mSimpleCache;
    private DefaultBandwidthMeter mBandwidthMeter;
    private AdaptiveTrackSelection.Factory mAdaptiveTrackSelectionFactory;
    private LoopingMediaSource mLoopingMediaSource;
    private Handler mMainHandler;

    /**
     * Time in ms of the last ad request. Because it starts at 0 and is kept per instance, the
     * first viewAds call of each new instance always passes the 60-second check.
     */
    Long t1 = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset here because the static value survives from a previous instance.
        ad2 = 0;
        setContentView(R.layout.video5);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSimpleExoPlayerView = findViewById(R.id.tv5);
        mProgressBar = findViewById(R.id.loadingPanel);
        // Hidden right away, and nothing in this activity shows it again.
        mProgressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Expects at least four entries; a missing extra or a shorter array throws here and the
        // activity fails to start.
        final String[] message = intent.getStringArrayExtra("MESSAGE");
        videoAddress = message[0];
        videoAddressRetry = message[3];
        canalNombre = message[1];
        final String activo = message[2];

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The view event is logged when the activity is created, not when the stream becomes
        // ready.
        Bundle bundle = new Bundle();
        bundle.putString("canal", canalNombre + " - " + common.country);
        bundle.putString("uid", MainActivity.iid);
        bundle.putString("registrado", "no");
        bundle.putString("pantalla", "video5");
        bundle.putString("grupo", common.grupo);
        bundle.putString("conexión", common.conexion);

        mFirebaseAnalytics.setUserId(MainActivity.iid);
        mFirebaseAnalytics.logEvent("custom", bundle);

    }

    private void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }


    /**
     * Builds a fresh player on each call. The bandwidth meter feeds adaptive track selection, the
     * selector and default load control go into the player, and the player is attached to the
     * PlayerView. Called from onResume, which pairs with the release done in onPause.
     */
    private void playMedia() {
        setFullScreen();

        mBandwidthMeter = new DefaultBandwidthMeter();
        mAdaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
        mTrackSelector = new DefaultTrackSelector(mAdaptiveTrackSelectionFactory);
        mLoadControl = new DefaultLoadControl();
        mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, mTrackSelector, mLoadControl);
        mSimpleExoPlayerView.setPlayer(mSimpleExoPlayer);


        // The data source reports to mBandwidthMeter, the meter the track selection adapts to, and
        // sends the given user agent string with each request.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:64.0) Gecko/20100101 Firefox/64.0"), mBandwidthMeter);


        // Builds an HLS source for videoAddress using the data source factory above.
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoAddress));

        mLoopingMediaSource = new LoopingMediaSource(mediaSource);
        // setPlayWhenReady(true) starts playback as soon as the prepared source has buffered
        // enough.
        mSimpleExoPlayer.prepare(mediaSource);
        mSimpleExoPlayer.setPlayWhenReady(true);
        // Every resume passes through the one-minute throttle. A resume 40 000 ms after the last
        // request gives a difference of 40000, which is not over 60000, so it only logs.
        viewAds(System.currentTimeMillis());
        mSimpleExoPlayer.addListener(new ExoPlayer.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                // vacio, no se usa
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // vacio, no se usa
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // vacio, no se usa
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // vacio, no se usa
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // vacio, no se usa
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                // vacio, no se usa
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // The player is released first. No restart is tried here, so the dialog ends this
                // path.
                Log.d("artik2", "Error: " + error.toString());
                error.printStackTrace();
                stopMedia();


                final AlertDialog dialog = new AlertDialog.Builder(video5.this).create();

                dialog.setTitle("Vaya...");
                dialog.setMessage("El canal no está disponible en estos momentos");

                Bundle bundle = new Bundle();
                bundle.putString("canal", canalNombre + " - error - " + common.country);
                bundle.putString("uid", MainActivity.iid);
                bundle.putString("registrado", "no");
                bundle.putString("pantalla", "video5 error");
                bundle.putString("grupo", common.grupo);
                bundle.putString("conexión", common.conexion);

                mFirebaseAnalytics.setUserId(MainActivity.iid);
                mFirebaseAnalytics.logEvent("custom", bundle);

                // Volver sets common.finGetConfig and then finishes this activity; touches outside
                // the dialog do not close it.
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


            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // vacio, no se usa
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // vacio, no se usa
            }

            @Override
            public void onSeekProcessed() {
                // vacio, no se usa
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("artik2", "onResume");
        // Each resume builds and starts a new player, since onPause released the previous one.
        playMedia();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("artik2", "onStop");
        stopMedia();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("artik2", "onPause");
        // pauseMedia releases the player rather than pausing it, so resuming always reopens the
        // live stream from scratch.
        pauseMedia();
    }

    /**
     * stop followed by release frees the player's resources, and a released instance cannot be
     * prepared again, which is why playMedia always creates a new one.
     */
    private void stopMedia() {
        Log.d("artik2", "stopMedia");
        mSimpleExoPlayer.stop();
        mSimpleExoPlayer.release();
    }

    private void pauseMedia() {
        Log.d("artik2", "pauseMedia");
        stopMedia();
    }

    private void resumeMedia() {
        Log.d("artik2", "playMedia");
        playMedia();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting ad on each start lets a Google interstitial be shown again after the activity
        // comes back from the background.
        ad = 0;

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Launching another activity, such as an ad, also fires this hint. Group A therefore keeps
        // the activity while its interstitial is loaded; otherwise it stops the player and
        // finishes instead of playing in the background.
        if (common.grupo.equals("A") && !mInterstitialAd.isLoaded()) {
            stopMedia();
            homePressed = true;
            finish();

        }
        // Same rule for group B, keyed on whether a popup is present.
        if (common.grupo.equals("B") && !adPresent) {
            Log.d("artik2", "onUserLeaveHint: no hay un anuncio activo");
            stopMedia();
            homePressed = true;
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("artik2", "onBackPressed");
        finish();
    }

    /**
     * Requests an ad only when more than 60 000 ms have passed since t1. With t1 at 0 the first
     * call sees a huge difference, so an ad is requested and t1 becomes the current time; a call
     * 45 000 ms later only logs. Group A goes to viewAdMob and group B to viewDuAds; any other
     * group still updates t1 but requests nothing.
     */
    public void viewAds(Long tiempo) {

        Long diferencia = tiempo - t1;

        if (diferencia > 60000) {
            t1 = System.currentTimeMillis();

            if (common.grupo.equals("A")) {
                viewAdMob();
            }
            if (common.grupo.equals("B")) {
                viewDuAds();
            }
        } else {
            Log.d("artik2", "no ha pasado el tiempo " + diferencia.toString());
        }
    }

    public void viewDuAds() {
        showAsPopup();
    }

    /**
     * Creates and loads a new Google interstitial on every call; its listener decides whether to
     * show it once it loads.
     */
    public void viewAdMob() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(common.big_ad);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {


                // No group check is needed here because viewAds only calls this for group A; ad ==
                // 0 limits showing to once per onStart.
                if (common.publi && mInterstitialAd.isLoaded() && ad == 0) {
                    ad++;
                    mInterstitialAd.show();
                } else {
                    Log.d("artik2 ", "No se ha cargado el big ad: "+ad);

                }

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("artik2","onAdOpened "+ad);

            }

            @Override
            public void onAdClosed() {
                // ad is not decreased when the ad closes, so later ads wait until the next onStart
                // resets it.
                Log.d("artik2","onAdClosed "+ad);


            }

            @Override
            public void onAdClicked() {
                Log.d("artik2 ", "posible onAdClicked ");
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

                Log.d("artik2", "onAdLeftApplication");

            }

        });
    }


    /**
     * Lazily creates the popup interstitial from common.PID2 and returns the same instance on
     * later calls.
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

        // Each call replaces the listener on the reused ad before loading it again.
        getIAD().setInterstitialListener(new AbsInterstitialListener() {

            @Override
            public void onAdFail(int errorcode) {
                Log.d("artik2", "call to onAdFail, errorcode(" + errorcode + ")");
            }

            @Override
            public void onAdReceive() {
                // Se ha recibido el anuncio  y se muestra
                adPresent = true;
                // The stream keeps playing behind the popup. adPresent is set before show, so a
                // leave hint raised by the ad opening does not finish the activity.
                iad.show();
                ad2++;
                Log.d("artik2", "call to onAdReceive()!");

            }

            public void onAdDismissed() {
                Log.d("artik2", "call to onAdDismissed()!");
                // Only clears the flag; playback was never stopped for the popup, so there is
                // nothing to resume.
                adPresent = false;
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
