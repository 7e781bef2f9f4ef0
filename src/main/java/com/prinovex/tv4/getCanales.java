/*
 * Runs in the background to download the channel list as a JSON array and refill
 * MainActivity.canales with one canal per element. doInBackground builds the request from common
 * (country plus genre, or the debug flag), reads the body as UTF-8 text, then clears and rebuilds
 * the list. Callers override onPostExecute, which runs on the UI thread afterwards, to show the
 * result.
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

public class getCanales extends AsyncTask<String, Void, String>
{

    InputStream is = null;
    /**
     * Holds the raw response text after a read; it stays empty if nothing was read.
     */
    String result = "";

    @Override
    protected void onPreExecute()
    {

    }

    protected void onProgressUpdate(Void values)
    {

    }

    @Override
    protected String doInBackground(String... params)
    {

        String vUrlCanales=common.urlCanales+"&pais="+common.country+"&genero="+common.genero;
        // In debug mode the genre parameter is dropped and debug=true is sent in its place.
        if(common.debug){vUrlCanales=common.urlCanales+"&pais="+common.country+"&debug="+"true";}
        try
        {

            URL url = new URL(vUrlCanales);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            is=new BufferedInputStream(urlConnection.getInputStream());
        }
        catch (Exception e)
        {
            // A failed connection is only logged. is then stays null, so the read below throws and
            // the previous list is left untouched.
            Log.e("applog2 Exception", e.toString());
        }

        try
        {

            // Lines are rejoined with "\n". The 8-character buffer size only affects how the text
            // is read in chunks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();


            // The list is cleared only after the whole body has been read and parsed as an array,
            // so a network or top-level JSON error keeps the previous list. A missing key in any
            // element, by contrast, leaves it partly rebuilt.
            JSONArray jArray = new JSONArray(result);

//información de los canales
            MainActivity.canales.clear();
            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject jso = jArray.getJSONObject(i);
                String nombre = jso.getString("nombre");
                String url1 = jso.getString("url1");
                String url2 = jso.getString("url2");
                String logo = jso.getString("logo");
                String activo = jso.getString("activo1");
                String genero = jso.getString("genero");
                String tipo = jso.getString("tipo");
                String debug = jso.getString("debug");

                // A url2 of "-" means there is no second address, so url1 is reused and the second
                // address slot never holds the marker.
                if(url2.equals("-")){url2=url1;}
                canal canal = new canal(nombre,logo,url1,url2,activo,genero,tipo,debug);
                MainActivity.canales.add(canal);
            }
            return "OK";
        }
        catch (Exception e)
        {
            Log.e("applog2 json", "Error  "+e.toString()+"  "+e.getMessage());
        }
        // Returns "OK" on failure too, so the result string cannot tell callers whether the list
        // changed.
        return "OK";
    }


    @Override
    protected void onPostExecute(String result)
    {

    }

}
