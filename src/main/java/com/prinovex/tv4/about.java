/*
 * Settings screen: it logs an analytics view, downloads the about texts in the background, fills
 * the text views when done, and lets the user pick a country from a spinner. Picking position 1 or
 * 2 saves ES or MX through config.setCountry and reopens MainActivity with finGetConfig set, so
 * that screen skips its configuration download and uses the saved country.
 */
package com.prinovex.tv4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 Actividad de ajustes y referencia a textos
 Layout:about.xml
 */
public class about extends  AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Read in onPostExecute once getTextos finishes. If it is still null then, the first getter
     * throws and the catch leaves the views unchanged.
     */
    public static textos txt;
    public static boolean finGetTextos=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        Spinner paises = findViewById(R.id.paises);
        paises.setOnItemSelectedListener(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("uid", MainActivity.iid);
        bundle.putString("registrado","no");
        bundle.putString("grupo", common.grupo);
        bundle.putString("pantalla","about");
        mFirebaseAnalytics.logEvent("custom", bundle);
        mFirebaseAnalytics.setUserId(MainActivity.iid);

//los textos se muestran al terminar su descarga, sin bloquear la interfaz
        new getTextos(){
            @Override
            protected void onPostExecute(String result)
            {
                // Everything sits in one try, so a failure stops at the first view that fails, and
                // the later ones, including the version line, stay as the layout has them.
                super.onPostExecute(result);
        try
        {
            TextView titulo=findViewById(R.id.titulo);
            titulo.setText(txt.getTexto1());
            TextView parrafo1=findViewById(R.id.aboutText1);
            parrafo1.setText(txt.getTexto2());
            TextView parrafo2=findViewById(R.id.aboutText2);
            parrafo2.setText(txt.getTexto3());
            TextView parrafo3=findViewById(R.id.aboutText3);
            parrafo3.setText(txt.getTexto4());
            TextView firma1=findViewById(R.id.aboutTextFinal1);
            firma1.setText(txt.getFirma1());
            TextView firma2=findViewById(R.id.aboutTextFinal2);
            firma2.setText(txt.getFirma2());

            TextView version=findViewById(R.id.versionTV);
            version.setText("Versión "+common.version);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
            }
        }.execute();
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        Intent inicio = new Intent(this, MainActivity.class);
        // Position 0 does nothing. That also covers the call a Spinner makes when it first shows
        // its initial item, so opening the screen does not reset the country.
        switch (pos)
        {
            case 0:
                break;
            case 1:
                config.setCountry("ES", getApplicationContext());
                // Marking the configuration as loaded makes the new MainActivity skip getConfig
                // and go straight to fetching channels for the saved country.
                common.finGetConfig=true;
                startActivity(inicio);
                break;
            case 2:
                config.setCountry("MX", getApplicationContext());
                common.finGetConfig=true;
                startActivity(inicio);
                break;

                default:
                    break;
        }
    }

    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
