/*
 * Downloads the remote configuration on a background thread and copies it into static fields of
 * common. doInBackground builds the request from common.urlConfig and MainActivity.iid, reads the
 * whole response as UTF-8 text and parses it as a JSON array. For each element it fills the ad
 * unit IDs, the notice title and text and the group, then picks common.big_ad from the group.
 * Failures are only logged, and the task returns "OK" in every case, so the result does not tell a
 * caller whether anything was applied.
 */
package com.prinovex.tv4;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class getConfig extends AsyncTask<String,Void,String> {

    InputStream inputStream = null;
    String result = "";

    @Override
    protected void onPreExecute() {

    }

    protected void onProgressUpdate(Void values) {

    }

    @Override
    protected String doInBackground(String... params) {

        // The user identifier is added as an extra query parameter; if MainActivity.iid is null,
        // string concatenation sends the text "null".
        String url = common.urlConfig + "&uid=" + MainActivity.iid;

        try {
            //Falla si no hay conexión a la red
            URL configUrl = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) configUrl.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());



        } catch (Exception e) {

            Log.e("artik2 Exception",e.toString());
            e.printStackTrace();
        }

        // If the connection failed, inputStream is still null here, so building the reader throws
        // and the catch at the end logs it before any field in common is touched.
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf-8"), 8);

            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            // readLine drops line endings, so each line gets a newline back; the JSON parser
            // treats them as whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");

            }

            inputStream.close();
            result = stringBuilder.toString();


            JSONArray jArray = new JSONArray(result);


            // Every element writes the same common fields, so with several elements the last one
            // parsed wins. A missing key throws and ends the loop, but assignments from earlier
            // elements stay in place.
            for(int i=0;i<jArray.length();i++){

                JSONObject json_data = jArray.getJSONObject(i);

                String uid =  json_data.getString("uid");
                String grupo =  json_data.getString("grupo");
                String country =  json_data.getString("country");
                JSONObject pJson = json_data.getJSONObject("paises");
                String[] paises = new String[pJson.length()];
                // paises is an object keyed by position strings: {"0":"ES","1":"MX"} gives paises
                // = ["ES","MX"]. A gap in the numbering makes getString throw JSONException.
                for (int pos=0;pos<pJson.length();pos++) {



                    paises[pos] = pJson.getString("" + pos);

                }

                String admob =  json_data.getString("admob");
                String banner_inferior =  json_data.getString("banner");
                String big_ad_a =  json_data.getString("big_a");
                String big_ad_b =  json_data.getString("big_b");

                String aviso_titulo =  json_data.getString("aviso_titulo");
                String aviso_texto =  json_data.getString("aviso_texto");

                // When common.debug is true, the ad IDs from the server are replaced with fixed
                // values before they are copied into common.
                if (common.debug==true){
                    //códigos de prueba
                    admob = "ca-app-pub-3940256099942544~3347511713";
                    banner_inferior = "ca-app-pub-3940256099942544/6300978111";
                    big_ad_a = "ca-app-pub-3940256099942544/4411468910";
                    big_ad_b= "YOUR_BIG_AD_B_ID";


                }


                new config(uid,grupo,country,paises,admob,banner_inferior,big_ad_a,big_ad_b);
                common.grupo=grupo;
                common.admob=admob;
                common.banner_inferior=banner_inferior;
                common.big_ad_a = big_ad_a;
                common.big_ad_b = big_ad_b;
                common.aviso_texto=aviso_texto;
                common.aviso_titulo = aviso_titulo;
                // Only the exact group "B" selects big_ad_b; any other group, including lowercase
                // "b", gets big_ad_a. The video screen reads common.big_ad for its interstitial.
                if (grupo.equals("B")){
                    common.big_ad=common.big_ad_b;
                }else{
                    common.big_ad=common.big_ad_a;
                }



           }


        } catch (Exception e) {
            Log.e("artik2 json","Error  "+e.toString() + "  " + e.getMessage());
        }

        return "OK";
    }

    @Override
    protected void onPostExecute(String result) {


    }
}
