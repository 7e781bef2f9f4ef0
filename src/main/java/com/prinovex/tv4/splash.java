/*
 * Intro screen that plays a bundled video and then hands over to MainActivity. While the video
 * plays it shows the app version and initialises the DU ad network with JSON read from the assets
 * file dujson.txt. On Android 4.4 only, it also asks Google Play services to update the security
 * provider so that TLS 1.2 connections work. Both the completion listener and the back button
 * start MainActivity and finish this activity, so the splash is not left on the back stack.
 */
package com.prinovex.tv4;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.VideoView;

import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.net.ssl.SSLContext;

public class splash extends AppCompatActivity {


    private VideoView videoview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_video);


        videoview = findViewById(R.id.splashVideo);
        // An android.resource URI addresses the raw video by its generated resource id inside this
        // app's package.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.intro_2);
        videoview.setVideoURI(uri);
        videoview.start();

        TextView vTV = findViewById(R.id.versionTV);
        vTV.setText("Versión: "+ common.version);

        //Inicializar DU Ad Network con la configuración de assets
        DuAdNetwork.init(this, getConfigJSON(getApplicationContext()));

        //Android 4.4: actualizar el proveedor de seguridad para TLSv1.2
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Errors here are logged and the splash carries on. A repairable Play services error
            // also posts a system notification the user can act on.
            try {
                SSLContext.getInstance("TLSv1.2");
                ProviderInstaller.installIfNeeded(this);
                Log.e("artik2", "splash 0 " + Build.VERSION.SDK_INT);
            } catch (GooglePlayServicesRepairableException e) {
                GoogleApiAvailability
                        .getInstance()
                        .showErrorNotification(this, e.getConnectionStatusCode());
                Log.e("artik2", "splash 1: " + e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e("artik2", "Google Play Services not available.");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("artik2", "splash 2: " + e.getMessage());
            }
        }

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent i = new Intent(splash.this,MainActivity.class);
                startActivity(i);
                finish();

            }
        });


    }

    /**
     * Reads the whole asset into memory in 4 KB chunks and returns it as text in the platform
     * default charset. If opening or reading fails, whatever bytes were read so far are returned.
     * The stream is closed quietly in every case, even when it was never opened.
     */
    private String getConfigJSON(Context context) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(context.getAssets().open("dujson.txt"));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = bufferedInputStream.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }

        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(bufferedInputStream);
        }

        return output.toString();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, but MainActivity is started anyway, so
        // pressing back skips the rest of the intro instead of leaving the app.
        super.onBackPressed();
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
        finish();
    }
}
