/*
 * Keeps process-wide settings as static fields: ad identifiers, the country and genre used to
 * build channel requests, notice state, connection kind, flags and the backend addresses. logEvent
 * sends the same "custom" analytics event that MainActivity and about log, tagged with a channel
 * and a screen.
 */
package com.prinovex.tv4;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class common
{
//trucos avanzados
    public static String big_ad_a="YOUR_BIG_AD_UNIT_ID";
    public static String big_ad_b="YOUR_BIG_AD_B_ID";
    public static int PID2=0;

    /**
     * Takes big_ad_a's value once, when the class loads; reassigning big_ad_a later does not
     * change it.
     */
    public static String big_ad=big_ad_a;//escoger grupo a o b
    /**
     * Set by MainActivity.checkWifi to "wifi" or "mobile"; "-" means no check has run yet.
     */
    public static String conexion="-";

//Elección de país predeterminado en el arranque

    public static String country="ES";

    //Variables para el control de avisos del Servidor

    public static boolean aviso_visto = false;
    public static String aviso_titulo="";//si es no no aparece
    public static String aviso_texto="";

/**
 * When true, getCanales sends debug=true for the country in place of the genre.
 */
public static boolean debug=false;
    public static String grupo="A";


//autorización del uso de AdMob
    public static boolean publi=true;

//identificadores AdMob

    public static String urlGolTV="";
    public static  String playerRedirect;
    public static String admob ="YOUR_ADMOB_APP_ID";
    public static String banner_inferior ="YOUR_BANNER_AD_UNIT_ID";

//control de final de descargas

    public static boolean finGetConfig=false;

    /**
     * Reset to 0 by goVideo before the type 3 and cast players open.
     */
    public static int intentos=0;
    public static String version="3.13";//Usada para obtener los canales del servidor

// genero usado en la primera selección de canales
    public static String genero = "nacionales";

//urls donde hay que solicitar PHP de este proyecto

    static String urlTextosAbout = "https://tv-backend.example/pockettv/";
    static String urlTextosPoliticas = "https://tv-backend.example/pockettv/politica3alja.json";

    /**
     * Built once from version when the class loads, so changing version at run time leaves these
     * addresses as they were. getCanales appends pais and genero to urlCanales.
     */
    static String urlCanales = "https://tv-backend.example/pockettv/canales"+version+"alja.php?key=YOUR_API_KEY&app=android&version="+version;
    static String urlConfig = "https://tv-backend.example/pockettv/config"+version+"alja.php?key=YOUR_API_KEY&app=android&version="+version;

//Registra el evento "custom" en Firebase para una pantalla de reproducción
    static void logEvent(Context context, String canal, String pantalla)
    {
        // Takes its uid from MainActivity.iid, so events logged before MainActivity.onCreate carry
        // "0".
        Bundle bundle = new Bundle();
        bundle.putString("canal", canal);
        bundle.putString("uid", MainActivity.iid);
        bundle.putString("registrado", "no");
        bundle.putString("pantalla", pantalla);
        bundle.putString("grupo", grupo);
        bundle.putString("conexión", conexion);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setUserId(MainActivity.iid);
        mFirebaseAnalytics.logEvent("custom", bundle);
    }
}
