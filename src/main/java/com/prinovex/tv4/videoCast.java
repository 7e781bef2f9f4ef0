/*
 * Hands the channel from the intent's "MESSAGE" array to the connected Cast device through Casty,
 * with a mini controller. It then logs an analytics event. The activity stays open only until the
 * device disconnects.
 */
package com.prinovex.tv4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

/**
 * Envía el canal al dispositivo Cast conectado (cualquier tipo mientras hay Cast). Recibe el array
 * "MESSAGE": [0] dirección, [1] nombre del canal, [4] logo. Al desconectar el dispositivo se cierra.
 */
public class videoCast extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Indexes 0, 1 and 4 are read below, so the array must hold at least five entries.
        final String[] message = getIntent().getStringArrayExtra("MESSAGE");

        Casty casty = Casty.create(this).withMiniController();
        // The only action is on disconnect, which closes the activity. Connecting needs no
        // handling because the media is loaded right after this listener is set.
        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                finish();
            }
        });
        casty.getPlayer().loadMediaAndPlay(new MediaData.Builder(message[0])
                .setTitle(message[1])
                .addPhotoUrl(message[4])
                .build());

        //Registramos el evento en Firebase
        common.logEvent(this, message[1] + " - " + common.country, "videoCast");
    }
}
