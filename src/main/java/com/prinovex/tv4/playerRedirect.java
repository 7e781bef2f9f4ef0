/*
 * Resolves a player URL to the address it redirects to, without following the redirect. The
 * Location header is stored in common.playerRedirect and also returned as the task result. On any
 * exception the error is logged, and the result field is returned as it stands, which starts out
 * empty.
 */
package com.prinovex.tv4;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class playerRedirect extends AsyncTask<String,Void,String> {

    InputStream inputStream = null;
    String result = "";

    @Override
    protected void onPreExecute() {

    }

    protected void onProgressUpdate(Void values) {

    }

    @Override
    protected String doInBackground(String... params) {



        String url=params[0];




        try {
            //Falla si no hay conexión a la red
            URL playerUrl = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) playerUrl.openConnection();
            //Sin seguir la redirección, para poder leer su cabecera Location
            urlConnection.setInstanceFollowRedirects(false);
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            //Guardamos la dirección de redirección
            common.playerRedirect=result=urlConnection.getHeaderField("Location");
            urlConnection.disconnect();



        } catch (Exception e) {

            Log.e("artik2 Exception",e.toString());
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {



    }
}
