/*
 * Binds a channel list to ListView rows. getView reuses or inflates a row, loads the logo with
 * Picasso, shrinks the part of the name after a dash, shows or hides the online count by tipo, and
 * colours the genre line by the debug marker. The adapter holds the caller's list itself, so
 * clear() empties MainActivity.canales when that is the list it was given.
 */
package com.prinovex.tv4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class canalesListAdapter extends BaseAdapter
{
    protected Activity activity;
    protected ArrayList<canal> items;
    public View vista;
    public canalesListAdapter(Activity activity, ArrayList<canal> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids do not follow channels when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {

        vista=view;

        try
        {
            canal item = items.get(position);

            // A recycled row already has its child views; only a fresh one is inflated, with no
            // parent.
            if (view == null)
            {
                LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflator.inflate(R.layout.canales_item, null);
            }

//LOGO
            ImageView imagen = view.findViewById(R.id.canalLogo);
            Picasso.with(activity).load(item.getLogo()).fit().into(imagen);

//CANAL
            TextView nombreCanal = view.findViewById(R.id.canalNombre);
//En caso de ser canal regional que formatee cambiando el tamaño de letra
            if(item.getNombre().indexOf("-")>0)
            {
                // Example: for "TV3 - Catalunya" the dash is at index 4, so characters 4 to the
                // end draw at 80% size. A name with no dash, or with one at index 0, keeps the
                // plain text.
                try
                {
                    SpannableString ss = new SpannableString(item.getNombre());
                    ss.setSpan(new RelativeSizeSpan(0.8f), item.getNombre().indexOf("-"), item.getNombre().length(), 0);
                    nombreCanal.setText(ss);
                }
                catch (Exception e){Log.d("applog2", "error en regional");  nombreCanal.setText(item.getNombre());}
            }
            else
            {
                nombreCanal.setText(item.getNombre());
            }

//ONLINE
            TextView tVstats = view.findViewById(R.id.stats);
            // Types 1 and 7, which goVideo opens as a web view or a store link, hide the counter.
            // INVISIBLE keeps its space, so the rows stay aligned.
            if(item.getTipo().equals("1")||item.getTipo().equals("7"))
            {
                tVstats.setVisibility(View.INVISIBLE);
            }
            else
            {
                tVstats.setText("online "+item.getActivo());
                tVstats.setVisibility(View.VISIBLE);
            }

//GENERO
            TextView tVgenero=view.findViewById(R.id.genero);

            // Both branches set colour and typeface every time because rows are recycled;
            // otherwise a debug row's red would carry over to a normal channel.
            if(item.getDebug().equals("debug"))
            {
                tVgenero.setText("debug");
                tVgenero.setTypeface(tVgenero.getTypeface(), Typeface.BOLD_ITALIC);
                tVgenero.setTextColor(Color.RED);
                tVstats.setTextColor(Color.RED);
            }
            else
            {

                tVgenero.setTypeface(tVgenero.getTypeface(), Typeface.BOLD);
                tVgenero.setText(item.getGenero());
                tVgenero.setTextColor(Color.WHITE);
                tVstats.setTextColor(Color.WHITE);
            }
        }

        catch (Exception e)
        {
            // Errors are only logged, and the row is returned as it stands, possibly half filled.
            Log.e("applog2", e.getMessage());
            e.printStackTrace();
        }
        return view;
    }
}
