/*
 * Loads the channel address from the "MESSAGE" extra into a WebView with JavaScript enabled, then
 * logs an analytics event with the channel name and the country.
 */
package com.prinovex.tv4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Muestra la web del canal (tipo 1). Recibe el array "MESSAGE": [0] dirección, [1] nombre del canal.
 */
public class webView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        final String[] message = getIntent().getStringArrayExtra("MESSAGE");

        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(message[0]);

        //Registramos el evento en Firebase
        common.logEvent(this, message[1] + " - " + common.country, "webView");
    }
}
