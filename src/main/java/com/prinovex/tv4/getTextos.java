/*
 * Downloads the about-screen texts on a background thread and stores them in about.txt as a textos
 * object. The JSON array is read as in getConfig, and each element builds a new textos, so the
 * last element is the one kept. onPostExecute runs on the UI thread after doInBackground and sets
 * about.finGetTextos. That tells the about screen the attempt finished, whether or not it
 * succeeded.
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

public class getTextos extends AsyncTask<String,Void,String> {

    InputStream inputStream = null;
    String result = "";

    @Override
    protected void onPreExecute() {

    }

    protected void onProgressUpdate(Void values) {

    }

    @Override
    protected String doInBackground(String... params) {

        //Seleccionar texto según país
        String url = "";
        // indexOf looks for common.country anywhere inside "ESMX": "ES" gives 0 and "MX" gives 2,
        // which both take the first branch, while "FR" gives -1.
        if ("ESMX".indexOf(common.country)>-1){
            url = common.urlTextosAbout + "about3alja.json";

        }else{
            url = common.urlTextosAbout + "about3alja.json";

        }


        try {
            //Falla si no hay conexión a la red
            URL textosUrl = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) textosUrl.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());


        } catch (Exception e) {

            Log.e("artik2 Exception",e.toString());
            e.printStackTrace();
        }

        // A failed connection leaves inputStream null, so this block throws at once and about.txt
        // keeps whatever value it had before.
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf-8"), 8);

            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");

            }

            inputStream.close();
            result = stringBuilder.toString();


            JSONArray jArray = new JSONArray(result);

            for(int i=0;i<jArray.length();i++){

                JSONObject json_data = jArray.getJSONObject(i);

                String texto1 =  json_data.getString("texto1");
                String texto2 =  json_data.getString("texto2");
                String texto3 =  json_data.getString("texto3");
                String texto4 =  json_data.getString("texto4");

                String firma1 =  json_data.getString("firma1");
                String firma2 =  json_data.getString("firma2");

                String logo = json_data.getString("logo");

                String lengua =  json_data.getString("lengua");
                String pais =  json_data.getString("pais");


                // Arguments must follow the constructor's order: lengua, pais, logo, the four
                // texts, then the two signatures; swapping them would silently show the wrong
                // text.
                about.txt=new textos(lengua,pais,logo,texto1, texto2, texto3, texto4,firma1,firma2 );



            }


        } catch (Exception e) {
            Log.e("artik2 json","Error  "+e.toString() + "  " + e.getMessage());
        }

        return "OK";
    }

    @Override
    protected void onPostExecute(String result) {
        about.finGetTextos=true;

    }
}
