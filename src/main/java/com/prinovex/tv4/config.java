/*
 * Keeps server configuration values in static fields and saves the user's country. The constructor
 * writes those static fields, so the most recently built config decides what both the static and
 * the instance getters return. setCountry updates common.country and saves it under "pais" in the
 * same preferences file that MainActivity reads at startup.
 */
package com.prinovex.tv4;

import android.content.Context;
import android.content.SharedPreferences;

public class config
{
    private static String uid;
    private static String country;
    private static String grupo;
    private static String[] paises;
    private static String banner;
    private static String big_a;
    private static String big_b;
    private static String admob;

    public config(String uid, String grupo, String country, String[] paises, String admob, String banner, String big_a, String big_b)
    {
        this.uid = uid;
        this.grupo = grupo;
        this.paises = paises;

        // Upper-cased so that codes match the "ES"/"MX" form that about uses; a null country
        // throws here.
        this.country = country.toUpperCase();

        this.admob = admob;
        this.banner = banner;
        this.big_a = big_a;
        this.big_b = big_b;

    }

    public static String getGrupo()
    {
        return grupo;
    }
    public String getAdmob(){return admob;}
    public String getBanner(){return banner;}
    public String getBig_a(){return big_a;}
    public String getBig_b(){return big_b;}
    public static String getUid(){return uid;}
    public static String getCountry(){return country;}
    public static String[] getPaises(){return paises;}

    public static String setCountry(String cPais,Context context)
    {
        common.country=cPais;
        SharedPreferences prefs =context.getSharedPreferences( "PocketTVFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("pais", cPais);
        // commit writes synchronously, so the value is stored before about starts the MainActivity
        // that reads it. The method returns "ok" in every case.
        prefsEditor.commit();
        return "ok";
    }
}
